-- Stand-in for Microsoft SQL Server's catalog over PostgreSQL: what MssqlHandler's SQL reads.
-- The ids of sys.check_constraints are the table's and the schema's names, so OBJECT_NAME and
-- SCHEMA_NAME return their argument. All of it lies in the schema sys, out of the scanned one.
CREATE SCHEMA IF NOT EXISTS sys;
CREATE OR REPLACE VIEW sys.check_constraints AS SELECT con.conname::text AS name, cls.relname::text AS parent_object_id, nsp.nspname::text AS schema_id, pg_get_constraintdef(con.oid) AS definition FROM pg_constraint con JOIN pg_class cls ON cls.oid = con.conrelid JOIN pg_namespace nsp ON nsp.oid = cls.relnamespace WHERE con.contype = 'c';
CREATE OR REPLACE FUNCTION sys.object_name(id text) RETURNS text LANGUAGE sql AS 'SELECT id';
CREATE OR REPLACE FUNCTION sys.schema_name(id text) RETURNS text LANGUAGE sql AS 'SELECT id';
