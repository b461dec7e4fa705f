#!/bin/bash
# The start command: builds the app, then runs it on the phone stand-in (phone.Phone), which starts the
# backend stand-in on a loopback port. Commands come from standard input (see README).
set -e
cd "$(dirname "$0")/.."
mvn -q -B test-compile dependency:build-classpath -Dmdep.includeScope=test \
	-Dmdep.outputFile=target/classpath.txt </dev/null >&2
exec java -Drobolectric.usePreinstrumentedJars=false -Dkuailao.location="${KUAILAO_LOCATION-杭州市,西湖区,30.27,120.13}" \
	-cp "target/test-classes:target/classes:$(cat target/classpath.txt)" phone.Phone
