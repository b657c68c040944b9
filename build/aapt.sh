#!/usr/bin/env bash
# Links src/main/res with the unpacked AARs' resources (aars/target/aar/*) and writes R.java for
# the app, for the second R package the code imports and for each library package; also writes
# the Robolectric test_config.properties that points at the linked resources.
set -euo pipefail
cd "$(dirname "$0")/.."
AAR=aars/target/aar
OUT=target/generated-sources/r
mkdir -p "$OUT" target/test-classes/com/android/tools
res=() pkgs=(com.caltevan.xzp.ticket)
for d in "$AAR"/*/; do
    if [ -d "$d/res" ]; then
        # aapt (v1) knows ids only as <item type="id">, not the newer <id> tag
        { grep -rl '<id name=' "$d/res" || true; } | xargs -r sed -i 's|<id name="\([^"]*\)"[^>]*/>|<item type="id" name="\1"/>|g'
        res+=(-S "$d/res")
    fi
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && pkgs+=("$p")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I "$AAR/android-framework.jar" \
    -J "$OUT" -F target/resources.ap_ --extra-packages "$extra"
cat > target/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/target/resources.ap_
android_custom_package=com.zh.carbyticket
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
PROPS
