#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the AARs that copy-dependencies left in target/aar onto the
# class paths, makes R (aapt) and the resource package, and tells Robolectric where they are.
set -euo pipefail
cd "$(dirname "$0")"
B=$PWD/target
X=$B/aarx
rm -rf "$X" "$B/generated-sources/r"
mkdir -p "$X" "$B/classes" "$B/test-classes/com/android/tools" "$B/generated-sources/r"
res=() pkgs=gov.app.main:gov.wgcgt.bqlgnp
for aar in "$B"/aar/*/*.aar; do
  scope=$(basename "$(dirname "$aar")")
  d=$X/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$d"
  out=$B/classes
  [ "$scope" = test ] && out=$B/test-classes
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$out"
  done
  if [ "$scope" != test ] && [ -d "$d/res" ]; then
    find "$d/res" -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#(<attr [^>]*name="android:[^"]*"[^>]*) format="[^"]*"#\1#g' \
      -e 's#(<attr[^>]*) format="[^"]*"([^>]*name="android:)#\1\2#g' \
      -e 's#"@id/#"@+id/#g' {} +
    res+=(-S "$d/res")
    if [ -s "$d/R.txt" ]; then
      pkgs+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    fi
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
  -J "$B/generated-sources/r" -F "$B/resources.ap_" --extra-packages "$pkgs"
cat > "$B/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$B/resources.ap_
android_custom_package=com.brimetia.qidu
EOF
rm -rf "$B/aar"
