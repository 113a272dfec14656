#!/usr/bin/env bash
# Brings the local Parse backend up: PostgreSQL, the role and database, parse-server in the
# background (log in server/parse-server.log), then the sample rows of data.json, loaded once.
set -euo pipefail
cd "$(dirname "$0")"

health() { curl -sf http://localhost:1337/parse/health >/dev/null 2>&1; }

if ! health; then
    [ -d node_modules ] || npm ci --no-audit --no-fund >npm.log 2>&1
    pg_lsclusters -h | grep -q . || pg_createcluster 15 main >/dev/null
    pg_ctlcluster 15 main start >/dev/null 2>&1 || true
    as_postgres() { runuser -u postgres -- psql -qtA -c "$1"; }
    [ "$(as_postgres "SELECT 1 FROM pg_roles WHERE rolname = 'chatter'")" = 1 ] \
        || as_postgres "CREATE ROLE chatter LOGIN PASSWORD 'chatter'"
    [ "$(as_postgres "SELECT 1 FROM pg_database WHERE datname = 'chatter'")" = 1 ] \
        || as_postgres "CREATE DATABASE chatter OWNER chatter"
    nohup node_modules/.bin/parse-server config.json >parse-server.log 2>&1 &
    for _ in $(seq 120); do health && break; sleep 1; done
    health || { echo "parse-server did not start; see server/parse-server.log" >&2; exit 1; }
fi
node load.js
