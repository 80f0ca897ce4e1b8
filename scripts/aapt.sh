#!/usr/bin/env bash
# Puts each AAR's classes on the class path (main AARs into target/classes, test AARs into
# target/test-classes) and runs aapt over the app's and the AARs' resources: R sources and the
# resources apk that Robolectric reads.
set -euo pipefail
framework=$1
cd "$(dirname "$0")/.."
t=target
rm -rf $t/aar-unpacked $t/generated-sources/aapt
mkdir -p $t/classes $t/test-classes $t/generated-sources/aapt $t/aar-unpacked
res=() packages=()
for scope in main test; do
    [ "$scope" = main ] && out=$t/classes || out=$t/test-classes
    for aar in $t/aars/$scope/*.aar; do
        [ -e "$aar" ] || continue
        [ "$scope" = test ] && [ -e "$t/aars/main/$(basename "$aar")" ] && continue
        dir=$t/aar-unpacked/$(basename "$aar" .aar)
        unzip -qo "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -e "$jar" ] && unzip -qo "$jar" -d $out
        done
        if [ "$scope" = main ] && [ -d "$dir/res" ]; then
            find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E 's/(<attr) format="[^"]*" (name="android:)/\1 \2/g' {} +
            res+=(-S "$dir/res")
            if [ -s "$dir/R.txt" ]; then
                packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
            fi
        fi
    done
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -I "$framework" \
    -S src/main/res "${res[@]}" -m -J $t/generated-sources/aapt --extra-packages "$extra" -F $t/resources.ap_
