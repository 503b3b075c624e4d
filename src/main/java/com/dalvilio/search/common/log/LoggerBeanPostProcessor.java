/*
 * Fills every field marked with InjectLogger on each Spring bean with an SLF4J logger named after
 * the bean's runtime class. The work happens in the before-initialization hook, so the logger is
 * already set when init callbacks such as PostConstruct methods run. The after-initialization hook
 * returns the bean unchanged.
 */
package com.dalvilio.search.common.log;

import com.dalvilio.search.common.annotation.InjectLogger;

import java.lang.reflect.Field;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.config.BeanPostProcessor;
import org.springframework.stereotype.Component;
import org.springframework.util.ReflectionUtils;

@Component
public class LoggerBeanPostProcessor  implements BeanPostProcessor{
    @Override
    public Object postProcessBeforeInitialization(final Object bean, String s) {
        // Spring's doWithFields also visits fields declared in superclasses, so a marked field
        // inherited from a base class is filled too.
        ReflectionUtils.doWithFields(bean.getClass(), new ReflectionUtils.FieldCallback() {
            @Override
            public void doWith(Field field) {
                ReflectionUtils.makeAccessible(field);
                if(field.getAnnotation(InjectLogger.class)!= null){
                    // The logger takes the bean's actual class, not the declaring class, so a
                    // subclass or proxy class name appears in log output.
                    Logger log = LoggerFactory.getLogger(bean.getClass());
                    try {
                        field.set(bean, log);
                    }
                    catch(Throwable ex) {
                        ex.printStackTrace();
                    }
                }
            }
        });
        return bean;
    }

    @Override
    public Object postProcessAfterInitialization(Object o, String s) {
        return o;
    }
}
