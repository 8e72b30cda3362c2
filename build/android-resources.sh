#!/usr/bin/env bash
# Builds the app's resources with Debian's aapt, as the Android build would: unpacks each AAR
# that Maven copied to target/aar, puts its classes on the class path (target/classes), links the
# app's res/ with the AARs' res/ into target/resources.ap_ and writes the libraries' R classes.
# The app's own R.java stays as committed: res/values/public.xml gives aapt the same ids.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
rm -rf "$T/aar-x" "$T/generated-sources/r"
mkdir -p "$T/aapt" "$T/aar-x" "$T/classes" "$T/generated-sources/r"
res=() pkgs=()
for aar in "$T"/aar/*.aar; do
    d="$T/aar-x/$(basename "$aar" .aar)"
    unzip -q -o "$aar" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$T/classes"
    # aapt (version 1) knows ids only in the form <item type="id">.
    [ -d "$d/res" ] && find "$d/res" -path '*/values*/*.xml' -exec \
        sed -i -E -e 's|<id name="([^"]*)"[^/]*/>|<item type="id" name="\1"/>|g' \
            -e 's|<attr name="android:lStar"/>||g' {} +
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        res+=(-S "$d/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
done
# Debian's framework-res is API 29: it lacks the newer manifest attribute dataExtractionRules,
# which Robolectric reads from the manifest itself.
grep -v 'dataExtractionRules' src/main/AndroidManifest.xml > "$T/aapt/AndroidManifest.xml"
aapt package -f -m --auto-add-overlay --non-constant-id \
    -M "$T/aapt/AndroidManifest.xml" -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
    -J "$T/generated-sources/r" -F "$T/resources.ap_"
rm -f "$T/generated-sources/r/com/teltalia/signage/R.java"
# android:lStar (API 31) is not in that framework-res either: androidx.core's colour state lists
# read it under the index of its own attribute lStar, which means the same.
find "$T/generated-sources/r" -name R.java -exec sed -i -E \
    's/^( *public static int ColorStateListItem)_lStar = ([0-9]+);/&\n\1_android_lStar = \2;/' {} +
mkdir -p "$T/classes/com/android/tools"
cat > "$T/classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.teltalia.signage
PROPS
