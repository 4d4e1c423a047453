#!/usr/bin/env bash
# Unpacks every AAR of $1/aar into a folder of its own under $1/aars, then compiles the app's
# resources with those of every AAR into $1/resources.ap_ and writes R for the app and for each
# library package into $1/generated-sources/r. Debian's aapt and framework-res.apk do the work.
set -euo pipefail
target=$1
rm -rf "$target/aars"
args=()
paquetes=()
for archivo in "$target"/aar/*.aar; do
    aar="$target/aars/$(basename "$archivo" .aar)"
    mkdir -p "$aar"
    (cd "$aar" && jar xf "$archivo")
    [ -d "$aar/res" ] && args+=(-S "$aar/res")
    if [ -s "$aar/R.txt" ]; then
        paquetes+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)")
    fi
done
mkdir -p "$target/generated-sources/r"
extra=$(IFS=:; echo "${paquetes[*]}")
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" \
    -A src/main/assets \
    --extra-packages "$extra" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"
