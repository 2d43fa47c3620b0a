#!/usr/bin/env bash
# Settings for the stand-ins (StubServers): a hosts file that maps the code's host names and each host
# folder of SITES to this machine, and a certificate naming them (a key store for the stand-in, a trust
# store for the app's JVM). Usage: stubs/setup.sh SITES OUT
set -euo pipefail
sites=$1 out=$2
mkdir -p "$out"
names="update.tvmap.example update.tvmap-backup.example www.tvmap.example time.google.com"
for dir in "$sites"/*/; do [ -d "$dir" ] && names="$names $(basename "$dir")"; done
names=$(printf '%s\n' $names | sort -u)
printf '127.0.0.1 %s\n' $names > "$out/hosts"
san=$(printf 'dns:%s,' $names)
rm -f "$out/keystore.p12" "$out/truststore.p12" "$out/stub.crt"
keytool -genkeypair -noprompt -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname CN=stubs \
  -ext "SAN=${san%,}" -storetype PKCS12 -keystore "$out/keystore.p12" -storepass stubpass >/dev/null 2>&1
keytool -exportcert -alias stub -keystore "$out/keystore.p12" -storepass stubpass -file "$out/stub.crt" >/dev/null 2>&1
keytool -importcert -noprompt -alias stub -file "$out/stub.crt" -storetype PKCS12 \
  -keystore "$out/truststore.p12" -storepass stubpass >/dev/null 2>&1
