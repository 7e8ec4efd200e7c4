#!/usr/bin/env bash
# Build step that Maven runs in generate-sources: puts the AARs' classes on the class paths and has
# Debian's aapt make R (the app's and the libraries') and the resources apk that Robolectric loads.
# $1: the app's AARs, $2: the test class path's AARs, each in resolution order, ':' between them.
set -euo pipefail
t=target
rm -rf "$t/aar" "$t/generated-sources/r"
mkdir -p "$t/aar" "$t/classes" "$t/test-aar-classes" "$t/generated-sources/r" "$t/test-classes/com/android/tools"
IFS=: read -ra app <<< "$1"
IFS=: read -ra all <<< "$2"
res=() pkgs=() i=0
for a in "${all[@]}"; do
  i=$((i + 1))
  d="$t/aar/$i-$(basename "$a" .aar)"
  unzip -qo "$a" -d "$d"
  out="$t/test-aar-classes"
  if [[ ":$1:" == *":$a:"* ]]; then
    out="$t/classes"
    [ -d "$d/res" ] && res+=(-S "$d/res")
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
    # android.support.viewpager's R.java is part of the sources, with its own numbers.
    [ "$p" != android.support.viewpager ] && pkgs+=("$p")
  fi
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$out"
  done
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" -A src/main/assets \
  -J "$t/generated-sources/r" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=ir.zalvirel.dastan
PROPS
