#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars (classes into target/classes) and makes R with
# aapt from src/main/res and every AAR's res, for the app's package, com.dalvitec.data and each
# AAR's package; the test-only AARs' classes go to target/test-classes. Maven runs it in generate-sources.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p "$T/classes" "$T/aar-unpacked" "$T/generated-sources/r"
res_args=()
[ -d src/main/assets ] && res_args+=(-A src/main/assets)
pkgs="com.dalvitec.data"
for aar in "$T"/aars/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    dir="$T/aar-unpacked/$name"
    if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
        rm -rf "$dir"; mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        if [ -f "$dir/classes.jar" ]; then
            unzip -q -o "$dir/classes.jar" -d "$T/classes" -x 'META-INF/*' || [ $? -eq 11 ]
        fi
        touch "$dir"
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
    fi
    if [ -f "$dir/AndroidManifest.xml" ]; then
        p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
        [ -n "$p" ] && pkgs="$pkgs:$p"
    fi
done
# AARs that only the tests use (Robolectric's androidx.test): classes into target/test-classes.
mkdir -p "$T/test-classes"
for aar in "$T"/test-aars/*.aar; do
    [ -e "$aar" ] || continue
    [ -e "$T/aars/$(basename "$aar")" ] && continue
    dir="$T/aar-unpacked-test/$(basename "$aar" .aar)"
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        unzip -q -o "$aar" classes.jar -d "$dir"
        unzip -q -o "$dir/classes.jar" -d "$T/test-classes" -x 'META-INF/*' || [ $? -eq 11 ]
    fi
done
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    --extra-packages "$pkgs" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$T/generated-sources/r" -F "$T/resources.ap_"
# The app keeps its own Manifest class (src/main/java/.../Manifest.java).
rm -f "$T/generated-sources/r/com/pelderio/smartvideophone/tianan/Manifest.java"
