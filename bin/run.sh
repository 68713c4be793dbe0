#!/usr/bin/env bash
# 启动程序：MariaDB、CAS替身(http://localhost:8081/cas)及Jetty(http://localhost:8080/)
set -e
cd "$(dirname "$0")/.."
bash bin/db.sh
java stubs/cas/CasServer.java 8081 &
CAS_PID=$!
trap 'kill $CAS_PID' EXIT
mvn -B jetty:run
