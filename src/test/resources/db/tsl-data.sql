-- Example TSL rows: three open incidents, one with no support id, and one closed. Group 71 and user
-- 82 carry older names than the Zendesk API gives them (stubs/data/zendesk.json). Load after
-- tsl-schema.sql; edit or add rows as you like.
INSERT INTO zendesk_group VALUES (71, 'Cloud Team');
INSERT INTO category VALUES (1, 'Hosting'), (2, 'Mail');
INSERT INTO zendesk_user VALUES (1, 81, 'Linus Cloud', 'linus@example.com', '2026-12-01T10:00:00Z', '2026-12-24T11:00:00Z');
INSERT INTO zendesk_user VALUES (2, 82, 'Margaret H.', 'margaret@example.com', '2026-12-01T10:00:00Z', '2026-12-10T11:00:00Z');
INSERT INTO INCIDENT VALUES (6001, 'TSL: mail bounced', '2026-12-10T10:00:00Z', '2026-12-11T10:00:00Z', 71, 'OPEN', 1, 'HIGH', 'linux', 'X3003', 2, 'linus@example.com', 'Linus Cloud', 2);
INSERT INTO INCIDENT VALUES (6002, 'TSL: slow site', '2026-12-12T10:00:00Z', '2026-12-13T10:00:00Z', 71, 'PENDING', 1, 'NORMAL', 'windows', 'X4004', 1, 'margaret@example.com', 'Margaret H.', 1);
INSERT INTO INCIDENT VALUES (6003, 'TSL: old closed', '2026-12-01T10:00:00Z', '2026-12-02T10:00:00Z', 71, 'CLOSED', 1, 'LOW', 'linux', 'X3003', 1, NULL, NULL, 1);
INSERT INTO INCIDENT VALUES (6004, 'TSL: no support id', '2026-12-14T10:00:00Z', '2026-12-15T10:00:00Z', 71, 'OPEN', 1, 'LOW', 'linux', NULL, 1, NULL, NULL, NULL);
