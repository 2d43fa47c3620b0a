#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar: their classes go to target/classes (androidx.test's to
# target/test-classes), their res/ to aapt, which builds the resource APK for Robolectric and the R classes
# of the library packages. The app's own R (src/main/java) keeps its ids through res/values/public.xml.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
rm -rf "$T/aar-unpacked" "$T/generated-sources/aapt"
mkdir -p "$T/aar-unpacked" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/aapt"
res=()
for aar in "$T"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$T/aar-unpacked/$name"
  unzip -qo "$aar" -d "$dir"
  case "$name" in androidx.test*) out="$T/test-classes" ;; *) out="$T/classes" ;; esac
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$out"
  done
  if [ -d "$dir/res" ]; then
    # aapt v1 reads neither aapt2's <id name="x"/> nor a format on a redeclared android: attr.
    find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i \
      -e 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' \
      -e 's|<attr format="[^"]*" name="android:\([^"]*\)"|<attr name="android:\1"|g' {} +
    res+=(-S "$dir/res")
  fi
done
aapt package -f --auto-add-overlay --non-constant-id \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -F "$T/resources.ap_" -J "$T/generated-sources/aapt" \
  --custom-package androidx.appcompat
# aapt v1 writes every package's R to the same file: copy it into each package whose R the libraries read.
for pkg in androidx.appcompat androidx.appcompat.resources androidx.constraintlayout.widget androidx.core \
    androidx.lifecycle.runtime androidx.lifecycle.viewmodel androidx.savedstate androidx.annotation.experimental; do
  mkdir -p "$T/generated-sources/aapt/${pkg//.//}"
  sed "s/^package .*;/package $pkg;/" "$T/generated-sources/aapt/R.java" > "$T/generated-sources/aapt/${pkg//.//}/R.java"
done
rm "$T/generated-sources/aapt/R.java"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.example.zcai_tv
PROPS
