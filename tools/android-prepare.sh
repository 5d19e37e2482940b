#!/usr/bin/env bash
# Runs in generate-sources, after maven-dependency-plugin copied every AAR to target/aars/. It
# 1. unzips each AAR and puts its classes.jar (and libs/*.jar) into target/classes, so javac and
#    surefire see them (Maven itself puts no AAR on a class path);
# 2. runs aapt over src/main/res plus every library's res/ to write R.java for com.quanozo.rqdr and
#    for each library package (android.support.v7.appcompat.R, android.support.design.R, ...) and
#    the binary resource APK target/resources.ap_;
# 3. writes com/android/tools/test_config.properties, which tells Robolectric (binary resources
#    mode, its default) where that APK and the manifest are.
set -euo pipefail
T=$1; B=$(cd "$T/.." && pwd)
FW=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f $FW ] || { echo "need: apt-get install aapt android-framework-res" >&2; exit 1; }
rm -rf "$T/generated-sources/r"
mkdir -p "$T/classes" "$T/generated-sources/r"
RES=(); PKGS=()
for a in "$T"/aars/*.aar; do
  d=${a%.*}; rm -rf "$d"; unzip -qo "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$T/classes"; fi
  done
  if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then RES+=(-S "$d/res"); fi
  PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
EXTRA=$(printf '%s\n' "${PKGS[@]}" | grep . | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay -M "$B/src/main/AndroidManifest.xml" -S "$B/src/main/res" "${RES[@]}" \
  -I $FW --extra-packages "$EXTRA" -J "$T/generated-sources/r" -F "$T/resources.ap_"
mkdir -p "$T/classes/com/android/tools"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' "$B/src/main/AndroidManifest.xml" "$T/resources.ap_" \
  > "$T/classes/com/android/tools/test_config.properties"
