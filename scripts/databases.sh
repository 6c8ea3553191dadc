#!/usr/bin/env bash
# Starts PostgreSQL and MariaDB on loopback (5432 and 3306) and creates in each the database
# "schemascan" and its user "schemascan" (password "schemascan"). Installs Debian's mariadb-server
# when it is missing. Run it as root; running it again leaves what is there.
set -euo pipefail

# PostgreSQL: Debian's, in a cluster of its own, run by the postgres user.
PG_BIN=$(ls -d /usr/lib/postgresql/*/bin | sort -V | tail -n 1)
PG_DATA=/var/lib/postgresql/schemascan
install -d -o postgres -g postgres /var/run/postgresql
if ! "$PG_BIN/pg_isready" -q -h 127.0.0.1 -p 5432; then
  if [ ! -s "$PG_DATA/PG_VERSION" ]; then
    install -d -o postgres -g postgres "$PG_DATA"
    runuser -u postgres -- "$PG_BIN/initdb" -D "$PG_DATA" --auth-local=peer --auth-host=scram-sha-256 >/dev/null
  fi
  runuser -u postgres -- "$PG_BIN/pg_ctl" -D "$PG_DATA" -l "$PG_DATA/server.log" -w \
    -o "-c listen_addresses=127.0.0.1 -p 5432 -c unix_socket_directories=/var/run/postgresql" start >/dev/null
fi
pg() { runuser -u postgres -- psql -h /var/run/postgresql -p 5432 -v ON_ERROR_STOP=1 -qtAc "$1"; }
[ "$(pg "SELECT 1 FROM pg_roles WHERE rolname = 'schemascan'")" = 1 ] || pg "CREATE ROLE schemascan LOGIN PASSWORD 'schemascan'"
[ "$(pg "SELECT 1 FROM pg_database WHERE datname = 'schemascan'")" = 1 ] || pg "CREATE DATABASE schemascan OWNER schemascan"

# MariaDB: Debian's, reached by the tests through MySQL Connector/J.
if ! command -v mariadbd >/dev/null; then
  apt-get update -qq
  DEBIAN_FRONTEND=noninteractive apt-get install -y -qq mariadb-server >/dev/null
fi
if ! mariadb-admin --protocol=tcp -h 127.0.0.1 -P 3306 ping >/dev/null 2>&1; then
  [ -d /var/lib/mysql/mysql ] || mariadb-install-db --user=mysql --datadir=/var/lib/mysql >/dev/null
  install -d -o mysql -g mysql /run/mysqld
  setsid mariadbd --user=mysql --bind-address=127.0.0.1 --port=3306 >/var/tmp/schemascan-mariadb.log 2>&1 < /dev/null &
  for _ in $(seq 60); do
    mariadb-admin --protocol=tcp -h 127.0.0.1 -P 3306 ping >/dev/null 2>&1 && break
    sleep 1
  done
fi
mariadb -uroot -e "CREATE DATABASE IF NOT EXISTS schemascan;
  CREATE USER IF NOT EXISTS 'schemascan'@'localhost' IDENTIFIED BY 'schemascan';
  CREATE USER IF NOT EXISTS 'schemascan'@'127.0.0.1' IDENTIFIED BY 'schemascan';
  GRANT ALL ON schemascan.* TO 'schemascan'@'localhost';
  GRANT ALL ON schemascan.* TO 'schemascan'@'127.0.0.1';"
