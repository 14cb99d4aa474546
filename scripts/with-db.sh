#!/usr/bin/env bash
# Runs a command against a throwaway MariaDB: installs mariadb-server with apt-get where it is missing,
# starts a server in a temp folder on a loopback port (DB_PORT, default 3307), creates database `braredor`,
# loads src/main/resources/schema.sql, runs the command, and stops the server.
#   scripts/with-db.sh mvn -B verify
# With no command it keeps the server up until Ctrl-C (for running the program by hand).
set -euo pipefail
cd "$(dirname "$0")/.."
port="${DB_PORT:-3307}"
if ! command -v mariadbd >/dev/null 2>&1; then
  apt-get update -q && DEBIAN_FRONTEND=noninteractive apt-get install -y -q mariadb-server
fi
dir=$(mktemp -d /tmp/herald-db.XXXXXX)
user_opt=()
[ "$(id -u)" = 0 ] && user_opt=(--user=root)
mariadb-install-db --no-defaults "${user_opt[@]}" --datadir="$dir/data" --auth-root-authentication-method=normal \
  --skip-test-db >"$dir/install.log" 2>&1
mariadbd --no-defaults "${user_opt[@]}" --datadir="$dir/data" --socket="$dir/sock" --pid-file="$dir/pid" \
  --bind-address=127.0.0.1 --port="$port" --skip-name-resolve --default-time-zone=+00:00 \
  --character-set-server=utf8mb4 >"$dir/server.log" 2>&1 &
server=$!
stop() { kill "$server" 2>/dev/null || true; wait "$server" 2>/dev/null || true; rm -rf "$dir"; }
trap stop EXIT
for _ in $(seq 1 60); do
  mariadb --no-defaults -uroot --socket="$dir/sock" -e 'select 1' >/dev/null 2>&1 && break
  sleep 0.5
done
mariadb --no-defaults -uroot --socket="$dir/sock" -e 'CREATE DATABASE braredor CHARACTER SET utf8mb4'
mariadb --no-defaults -uroot --socket="$dir/sock" braredor < src/main/resources/schema.sql
export DB_URL="jdbc:mysql://127.0.0.1:$port/braredor?connectionTimeZone=UTC&forceConnectionTimeZoneToSession=true&useSSL=false"
echo "MariaDB on 127.0.0.1:$port, database braredor, user root without password" >&2
if [ $# -eq 0 ]; then
  wait "$server"
else
  "$@"
fi
