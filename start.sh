#!/bin/bash
# Builds the program when needed and starts ui.MainUI in work/, with the stand-ins of stubs/ on PATH.
set -e
cd "$(dirname "$0")"
mvn -q -B compile dependency:build-classpath -DincludeScope=runtime -Dmdep.outputFile=target/classpath.txt
cd work
PATH="$PWD/../stubs:$PATH" exec java -cp "../target/classes:$(cat ../target/classpath.txt)" ui.MainUI "$@"
