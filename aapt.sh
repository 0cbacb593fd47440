#!/bin/sh
# Packages src/main/res, the manifest and the assets, with the resources of the AARs, into one
# resource APK (Debian's aapt2, against Debian's framework-res.apk), and writes the R classes of
# the AAR packages whose classes use their R. The tree's own R classes stay as they are:
# res/values/public.xml pins the ids that they hold. Writes the Robolectric test config too.
# usage: aapt.sh <aar dir> <build dir> <test classes dir> <jar tool>
set -e
aar=$(cd "$1" && pwd) out=$2/aapt tests=$3 jar=$4
framework=/usr/share/android-framework-res/framework-res.apk
rm -rf "$out" && mkdir -p "$out/flat" "$out/java" "$tests/com/android/tools"
aapt2 compile --dir src/main/res -o "$out/flat/app.zip"
overlays= packages=
for a in "$aar"/*.aar; do
  n=$(basename "$a" .aar)
  mkdir -p "$out/$n" && (cd "$out/$n" && "$jar" xf "$a" res R.txt AndroidManifest.xml)
  [ -n "$(ls -A "$out/$n/res" 2>/dev/null)" ] && [ -s "$out/$n/R.txt" ] || continue
  # android:lStar is of API 31, which Debian's framework-res (API 29) doesn't declare
  sed -i '/<attr name="android:lStar"\/>/d' "$out/$n/res/values/values.xml" 2>/dev/null || true
  aapt2 compile --dir "$out/$n/res" -o "$out/flat/$n.zip"
  overlays="$overlays -R $out/flat/$n.zip"
  packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$out/$n/AndroidManifest.xml" | head -1)"
done
packages=${packages#:}
# aapt2 writes the R of the first package under --custom-package, and of the rest under --extra-packages;
# the manifest's <queries> (API 30) is newer than Debian's aapt2 and passes with a warning
aapt2 link --warn-manifest-validation --auto-add-overlay -o "$out/resources.apk" -I "$framework" \
  --manifest src/main/AndroidManifest.xml -A src/main/assets $overlays -R "$out/flat/app.zip" \
  --java "$out/java" --custom-package "${packages%%:*}" --extra-packages "${packages#*:}"
cat > "$tests/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$out/resources.apk
android_custom_package=com.obtevia.mocdiep
PROPS
