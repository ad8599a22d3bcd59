#!/usr/bin/env bash
# Run by the build (pom.xml, initialize phase) after the AARs are copied to <target>/aar:
# unpacks them, puts each AAR's classes on the class path, makes R for the app and every library package and the
# resource APK with Debian's aapt, and writes Robolectric's test_config.properties.
set -euo pipefail
out=$1
base=$(cd "$(dirname "$0")/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$out/classes" "$out/test-classes/com/android/tools" "$out/generated-sources/r"

res=()
packages=()
for aar in "$out"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$out/aar/$name"
  [ -d "$dir" ] || unzip -qo "$aar" -d "$dir"
  dest="$out/classes"
  case "$name" in monitor-*) dest="$out/test-classes" ;; esac
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$dest"
  for jar in "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$dest"
  done
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  # The support library's resources clash with androidx's: only its R classes are made.
  case "$name" in appcompat-v7-*|recyclerview-v7-*|support-*|animated-vector-drawable-*|monitor-*) continue ;; esac
  if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" \
  -I "$framework" -J "$out/generated-sources/r" -F "$out/resources.ap_" --extra-packages "$extra"

cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$out/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.norvazo.wallpaper
PROPS
