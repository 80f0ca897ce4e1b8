#!/usr/bin/env bash
# Starts the app under Robolectric, its host here: the catalog server's files (stubs/server) are
# served on 127.0.0.1:8765, the address that stubs/remote_config.json gives the app.
set -e
cd "$(dirname "$0")/.."
python3 -m http.server 8765 --bind 127.0.0.1 --directory stubs/server > /dev/null 2>&1 &
trap 'kill $!' EXIT
mvn -q test -Dtest=AppStart
