#!/usr/bin/env bash
# Build step: puts the unpacked AARs' classes on the class path and runs aapt, which makes R.java
# (for the app and every library package that has resources) and the resource APK that Robolectric loads.
set -euo pipefail
target="$1"; base="$(cd "$(dirname "$0")/.." && pwd)"
aars="$target/aar"; gen="$target/generated-sources/r"; classes="$target/classes"
mkdir -p "$gen" "$classes" "$target/test-classes/com/android/tools"
res_args=(); packages=()
for file in "$aars"/*.aar; do
    aar="${file%.aar}"; [ -d "$aar" ] || unzip -qo "$file" -d "$aar"
    into="$classes"; case "$aar" in */androidx.test*) into="$target/test-classes";; esac
    for jar in "$aar"/classes.jar "$aar"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qo "$jar" -d "$into" -x 'META-INF/*' || [ $? = 11 ]; fi
    done
    if [ -f "$aar/R.txt" ] && [ -s "$aar/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)")
    fi
    [ -d "$aar/res" ] && res_args+=(-S "$aar/res")
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$base/src/main/AndroidManifest.xml" \
    -S "$base/src/main/res" "${res_args[@]}" -A "$base/src/main/assets" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$extra" -J "$gen" -F "$target/resources.apk"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.apk
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
PROPS
