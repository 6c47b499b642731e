#!/usr/bin/env bash
# Run by Maven before compiling: unpacks the AARs that Maven copied to target/aars (their classes go
# into target/classes), makes R and the resource apk with aapt, writes the file through which
# Robolectric loads them, and makes the certificate and trust store of the notice server stand-in.
set -euo pipefail
cd "$(dirname "$0")"
target=$PWD/target
mkdir -p "$target/aar" "$target/classes" "$target/generated-sources/r" "$target/stub" \
  "$target/test-classes/com/android/tools"
res=() packages=()
for aar in "$target"/aars/*.aar; do
  dir=$target/aar/$(basename "$aar" .aar)
  rm -rf "$dir" && unzip -q "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/classes"
  done
  if [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
    res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$target/generated-sources/r" \
  -F "$target/resources.ap_" --extra-packages "$(IFS=:; echo "${packages[*]}")"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$target/resources.ap_
android_custom_package=com.rallerel.promax
PROPS
cd "$target/stub"
if [ ! -f trust.p12 ]; then
  keytool -genkeypair -alias notice-server -keyalg RSA -keysize 2048 -validity 3650 -storetype PKCS12 \
    -keystore server.p12 -storepass changeit -dname CN=notice-server.example -ext SAN=dns:notice-server.example
  keytool -exportcert -alias notice-server -keystore server.p12 -storepass changeit -file server.cer
  keytool -importcert -noprompt -alias notice-server -file server.cer -storetype PKCS12 \
    -keystore trust.p12 -storepass changeit
fi
