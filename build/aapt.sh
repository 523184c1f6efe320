#!/usr/bin/env bash
# Unpacks the AARs that Maven copied, puts their classes where javac and surefire see them,
# runs Debian's aapt for R (the app's and each library's) and the resources apk, and points
# Robolectric at both. Args: aar dir, R sources dir, classes dir, test classes dir, framework-res.apk.
set -euo pipefail
aar=$1 gen=$2 classes=$3 testclasses=$4 framework=$5
mkdir -p "$gen" "$classes" "$testclasses/com/android/tools"
res=() pkgs=()
for kind in main test; do
  out=$classes
  [ "$kind" = test ] && out=$testclasses
  for f in "$aar/$kind"/*.aar; do
    d=${f%.aar}
    rm -rf "$d"
    unzip -q -o "$f" -d "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -q -o "$j" -d "$out" -x 'META-INF/*'
    done
    if [ "$kind" = main ]; then
      [ -d "$d/res" ] && res+=(-S "$d/res")
      pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
    fi
  done
done
apk=$(dirname "$classes")/resources.ap_
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" \
  -S src/main/res "${res[@]}" -A src/main/assets \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J "$gen" -F "$apk"
cat > "$testclasses/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$apk
android_custom_package=com.braredex
PROPS
