#!/usr/bin/env bash
# Run by Maven before compiling: unpacks each aar dependency's classes onto the class path, then
# compiles src/main/res with every aar's resources into R classes and the resource package that
# Robolectric loads (named by com/android/tools/test_config.properties).
set -euo pipefail
cd "$(dirname "$0")/target"
res=() packages=()
for aar in aar/*.aar; do
    dir="${aar%.aar}"
    rm -rf "$dir" && unzip -qo "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d classes; fi
    if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
    packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | cut -d'"' -f2)")
done
mkdir -p generated-sources/r classes/com/android/tools
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -F resources.ap_
echo "android_resource_apk=$PWD/resources.ap_" > classes/com/android/tools/test_config.properties
