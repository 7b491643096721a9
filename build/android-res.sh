#!/usr/bin/env bash
# Build step (generate-sources): unpacks the AAR dependencies (classes onto the class path,
# resources into the link), links the app's resources with Debian's aapt v1 into
# target/resources.ap_ and the R sources, and writes Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FW=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || [ ! -f $FW ] || ! command -v unzip >/dev/null; then
  apt-get update -q && apt-get install -y -q aapt android-framework-res unzip
fi
mkdir -p $T/aar $T/classes $T/test-classes $T/generated-sources/r
unpack() { # $1 aar path, $2 classes dir
  local name; name=$(basename "$1" .aar); local d=$T/aar/$name
  if [ ! -f $d/.done ]; then
    rm -rf $d; mkdir -p $d; unzip -q -o "$1" -d $d
    if [ -d $d/res ]; then
      find $d/res -path '*values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#<font name="([^"]*)"#<item type="font" name="\1"#g' \
        -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' {} +
      find $d/res -name '*.xml' -not -path '*values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
    fi
    touch $d/.done
  fi
  [ -f $d/classes.jar ] && unzip -q -o $d/classes.jar -d "$2" -x 'META-INF/*'
  for j in $d/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$2" -x 'META-INF/*'; done
  true
}
RES=(-S src/main/res); PKGS=()
for a in $(tr ':' ' ' < $T/aar-main.txt); do
  unpack "$a" $T/classes
  d=$T/aar/$(basename "$a" .aar)
  if [ -d $d/res ] && [ -n "$(ls -A $d/res)" ]; then
    RES+=(-S $d/res)
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)")
  fi
done
for a in $(tr ':' ' ' < $T/aar-test.txt); do
  grep -q "$a" $T/aar-main.txt || unpack "$a" $T/test-classes
done
echo "$(cat $T/jar-cp.txt):$PWD/$T/classes" > $T/cp.txt
ASSETS=(); [ -d src/main/assets ] && ASSETS=(-A src/main/assets)
EXTRA=(); [ ${#PKGS[@]} -gt 0 ] && EXTRA=(--extra-packages "$(IFS=:; echo "${PKGS[*]}")")
rm -rf $T/generated-sources/r/*
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  "${RES[@]}" "${ASSETS[@]}" -I $FW -J $T/generated-sources/r -F $T/resources-raw.ap_ "${EXTRA[@]}"
if [ -f build/SwapResTypes.java ]; then
  java build/SwapResTypes.java $T/resources-raw.ap_ $T/resources.ap_ 0x01 0x04 --java $T/generated-sources/r
else
  cp $T/resources-raw.ap_ $T/resources.ap_
fi
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=co.lorsalin.hookup
P
