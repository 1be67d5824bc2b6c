#!/usr/bin/env bash
# Starts the stand-in backend (stubs/backend: backend.StubServer, data in stubs/backend/data.json)
# on 127.0.0.1 and prints its address; the app reaches it with -Dapp.backend=<that address>.
# Usage: build/start-backend.sh [-Dapp.backend.name=value ...] [port]     (no port or 0 = a free port).
#   -D settings are the backend's own (e.g. -Dapp.backend.filePace=65536). Stop it with Ctrl-C.
# The server needs only the JDK and Gson: Maven names Gson's jar, javac builds the server alone.
set -e
cd "$(dirname "$0")/.."
settings=()
while [ "${1#-D}" != "${1:-}" ]; do
    settings+=("$1")
    shift
done
mkdir -p target/backend-classes
mvn -q dependency:build-classpath -DincludeArtifactIds=gson -Dmdep.outputFile=target/backend.classpath
CP="$(cat target/backend.classpath)"
javac -nowarn -encoding UTF-8 -cp "$CP" -d target/backend-classes stubs/backend/*.java
exec java "${settings[@]}" -cp "target/backend-classes:$CP" backend.StubServer "${1:-0}"
