// Build step, not a stand-in: Elasticsearch 0.90's JvmInfo reads RuntimeMXBean.getBootClassPath() in its
// static initialiser, which throws on Java 9 and later, so the embedded node can't start on this machine's
// Java 17. This copies JvmInfo from the Elasticsearch jar into target/classes with that one call replaced
// by an empty string; the web app's own classes are loaded before its libraries.
import groovyjarjarasm.asm.*
import java.util.zip.ZipFile

def jar = project.artifacts.find { it.artifactId == 'elasticsearch' }.file
def name = 'org/elasticsearch/monitor/jvm/JvmInfo.class'
def zip = new ZipFile(jar)
def reader = new ClassReader(zip.getInputStream(zip.getEntry(name)).bytes)
zip.close()
def writer = new ClassWriter(0)
reader.accept(new ClassVisitor(Opcodes.ASM5, writer) {
    MethodVisitor visitMethod(int access, String n, String desc, String sig, String[] exceptions) {
        new MethodVisitor(Opcodes.ASM5, super.visitMethod(access, n, desc, sig, exceptions)) {
            void visitMethodInsn(int opcode, String owner, String method, String mdesc, boolean itf) {
                if (owner == 'java/lang/management/RuntimeMXBean' && method == 'getBootClassPath') {
                    super.visitInsn(Opcodes.POP)
                    super.visitLdcInsn('')
                } else {
                    super.visitMethodInsn(opcode, owner, method, mdesc, itf)
                }
            }
        }
    }
}, 0)
def out = new File(project.build.outputDirectory, name)
out.parentFile.mkdirs()
out.bytes = writer.toByteArray()
