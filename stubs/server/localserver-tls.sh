#!/bin/bash
# Makes the local test CA that localserver.ApiServer signs its per-host TLS certificates with, and the
# trust store the test JVM uses (the JDK's CA certificates and this CA), when they are not there yet.
# Run by Maven before the tests: localserver-tls.sh <folder> <java home>.
set -e
dir="$1"
java_home="$2"
[ -f "$dir/trust.p12" ] && [ -f "$dir/ca.p12" ] && exit 0
rm -rf "$dir"
mkdir -p "$dir"
keytool() { "$java_home/bin/keytool" -storetype PKCS12 -storepass changeit -keypass changeit "$@"; }
keytool -genkeypair -alias ca -keyalg EC -dname "CN=localserver test CA" -ext bc:c -validity 3650 \
    -keystore "$dir/ca.p12" 2>/dev/null
keytool -exportcert -rfc -alias ca -keystore "$dir/ca.p12" -file "$dir/ca.pem" 2>/dev/null
"$java_home/bin/keytool" -importkeystore -noprompt -srckeystore "$java_home/lib/security/cacerts" \
    -srcstorepass changeit -destkeystore "$dir/trust.p12" -deststoretype PKCS12 -deststorepass changeit >/dev/null 2>&1
keytool -importcert -noprompt -alias localserver-ca -file "$dir/ca.pem" -keystore "$dir/trust.p12" 2>/dev/null
