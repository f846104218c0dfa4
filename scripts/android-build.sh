#!/usr/bin/env bash
# Unpacks the AARs, makes R and the resource APK with aapt, the socket protocol classes with protoc,
# and Robolectric's test_config.properties. Called by Maven (generate-sources) with the build folder.
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
build=$1
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$build/aar" "$build/classes" "$build/generated-sources/r" "$build/generated-sources/proto" "$build/test-config/com/android/tools"
res_args=() packages=()
for aar in "$build"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$build/aar/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -qo "$aar" 'res/*' AndroidManifest.xml classes.jar -d "$dir" 2>/dev/null || true
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$build/classes"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
for aar in "$build"/aars-test/*.aar; do
  unzip -qo "$aar" classes.jar -d "$build/aar/test-$(basename "$aar" .aar)" && unzip -qo "$build/aar/test-$(basename "$aar" .aar)/classes.jar" -d "$build/test-config"
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${res_args[@]}" \
  -I "$framework" --extra-packages "$extra" -J "$build/generated-sources/r" -F "$build/resources.ap_"
protoc --proto_path="$root/src/main/proto" --java_out="$build/generated-sources/proto" "$root"/src/main/proto/*.proto
cat > "$build/test-config/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$build/resources.ap_
android_custom_package=com.meltetec.kerme
PROPS
