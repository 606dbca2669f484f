#!/usr/bin/env bash
# Unpacks the AAR dependencies (copied to target/aar-files by the build) into target/classes,
# then links the app's resources with each AAR's res/ through Debian's aapt: writes R.java for
# the app package, com.basic.modular, com.netease.nim.uikit and each AAR package (same ids),
# and the resources apk that Robolectric reads.
set -euo pipefail
target="$1"; rdir="$2"
base="$(cd "$(dirname "$0")/.." && pwd)"
framework=/usr/share/android-framework-res/framework-res.apk
aars="$target/aar"; classes="$target/classes"
rm -rf "$aars" "$rdir"; mkdir -p "$aars" "$classes" "$rdir" "$target/android"
res_args=(); asset_args=(); packages="com.basic.modular:com.netease.nim.uikit"
for f in "$target"/aar-files/*.aar; do
    name="$(basename "$f" .aar)"; dir="$aars/$name"
    unzip -qo "$f" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$classes"
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d "$classes"; done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        pkg="$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)"
        packages="$packages:$pkg"
    fi
    [ -d "$dir/assets" ] && asset_args+=(-A "$dir/assets")
done
rm -rf "$target/aar-files"
mkdir -p "$base/src/main/res" "$base/src/main/assets"
aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" \
    -S "$base/src/main/res" "${res_args[@]}" \
    -A "$base/src/main/assets" "${asset_args[@]}" \
    -I "$framework" -J "$rdir" --extra-packages "$packages" \
    -F "$target/android/resources.ap_"
