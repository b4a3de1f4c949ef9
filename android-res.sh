#!/bin/sh
# Run by Maven (exec-maven-plugin, generate-sources) after maven-dependency-plugin copied the libraries
# to target/aar/compile and the test AARs to target/aar/test.
#  1. each library jar, and each AAR's classes.jar (+ libs/*.jar) -> target/classes (test AARs -> target/test-classes)
#  2. AAR res made acceptable to aapt (v1) and the API 29 framework-res.apk, then one aapt run writes
#     R.java for the app and every AAR package (one id space) and target/resources.ap_
#  3. com/android/tools/test_config.properties tells Robolectric where that resources apk is
set -e
cd "$(dirname "$0")"
T=$PWD/target X=$PWD/target/aar-x
rm -rf "$X" "$T/generated-sources/r"
mkdir -p "$X" "$T/generated-sources/r" "$T/classes" "$T/test-classes/com/android/tools"
RES= PKGS=
for j in "$T"/aar/compile/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$T/classes"; done
rm -rf "$T/classes/META-INF/versions" "$T/classes/module-info.class"
for aar in "$T"/aar/compile/*.aar "$T"/aar/test/*.aar; do
  [ -f "$aar" ] || continue
  d="$X/$(basename "$aar" .aar)"
  unzip -qo "$aar" -d "$d"
  case "$aar" in */test/*) out="$T/test-classes" ;; *) out="$T/classes" ;; esac
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$out"; done
  rm -rf "$d"/res/*-v[3-9][0-9]*   # API 30+ folders use attrs/colours that framework-res.apk (API 29) lacks
  [ -d "$d/res" ] && RES="$RES -S $d/res"
  PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
done
# aapt2-only syntax -> aapt: inline <macro>s; <id> -> <item type="id">; no format= on android: attrs;
# n% in <dimen> -> <item type="dimen">; android:lStar (API 31) in a styleable -> a local attr that keeps
# the R field name (ColorStateListItem_android_lStar); forward @id references in layouts -> @+id.
grep -rhs '<macro name=' "$X"/*/res/values/ |
  sed 's|.*<macro name="\([^"]*\)">\([^<]*\)</macro>.*|s#@macro/\1\\b#\2#g|' > "$X/macros.sed"
find "$X" -path '*/res/*' -name '*.xml' | xargs -r sed -i -f "$X/macros.sed" -e '/<macro name=/d' \
  -e 's/<id name=/<item type="id" name=/g' \
  -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' \
  -e 's|<dimen name="\([^"]*\)">\([^<]*%\)</dimen>|<item type="dimen" name="\1">\2</item>|' \
  -e 's|<attr name="android:lStar"/>|<attr name="android_lStar" format="float"/>|'
find "$X" -path '*/res/layout*' -name '*.xml' | xargs -r sed -i 's/"@id\//"@+id\//g'
# App res first: with several -S, the first definition of a resource wins.
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $RES \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "${PKGS#:}" -J "$T/generated-sources/r" -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml | head -1)
EOF
