#!/usr/bin/env bash
# Unpacks the AARs Maven copied into target/aar-files, puts their classes on the class path,
# and runs Debian's aapt over the app's res plus each AAR's res: R.java and target/resources.ap_.
# Then builds the app's JNI library (src/main/c) into target/native, and writes Robolectric's
# test_config.properties.   Usage: android-res.sh <basedir> <builddir>
set -euo pipefail
base=$1; out=$2
fw=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$fw" ] || { echo "$fw missing: apt-get install -y android-framework-res" >&2; exit 1; }
mkdir -p "$out/aar" "$out/classes" "$out/test-classes" "$out/generated-sources/r" "$out/merged-assets"
res_args=(); pkgs=()
for scope in compile provided runtime test; do
  for aar in "$out/aar-files/$scope"/*.aar; do
    [ -f "$aar" ] || continue
    name=$(basename "$aar" .aar); dir="$out/aar/$name"
    if [ ! -d "$dir" ]; then
      mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"
      dest="$out/classes"; [ "$scope" = test ] && dest="$out/test-classes"
      for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qqo "$jar" -d "$dest" -x 'META-INF/*' 'module-info.class'
      done
      if [ -d "$dir/res" ]; then
        find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i 's#<id name="\([^"]*\)"/>#<item type="id" name="\1"/>#g' {} +
      fi
    fi
    [ "$scope" = test ] && continue
    [ -d "$dir/assets" ] && cp -rn "$dir/assets/." "$out/merged-assets/" 2>/dev/null || true
    if [ -d "$dir/res" ]; then res_args+=(-S "$dir/res"); fi
    if [ -s "$dir/R.txt" ]; then
      p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
      [ -n "$p" ] && pkgs+=("$p")
    fi
  done
done
# android:lStar (API 31) is missing from Debian's API 29 framework-res: a tiny include supplies it.
stub="$out/android-stub"
if [ ! -f "$stub/android-stub.apk" ]; then
  mkdir -p "$stub/res/values"
  echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' > "$stub/AndroidManifest.xml"
  cat > "$stub/res/values/attrs.xml" <<'XML'
<resources>
  <attr name="lStar" format="float"/>
  <public type="attr" name="lStar" id="0x01010647"/>
</resources>
XML
  aapt package -f -x -M "$stub/AndroidManifest.xml" -S "$stub/res" -F "$stub/android-stub.apk" >/dev/null
fi
[ -d "$base/src/main/assets" ] && cp -r "$base/src/main/assets/." "$out/merged-assets/"
app_res=(); [ -d "$base/src/main/res" ] && app_res=(-S "$base/src/main/res")
extra=$(IFS=:; echo "com.jalnolor.shecare.base:com.jalnolor.papersdk:${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" \
  "${app_res[@]}" "${res_args[@]}" -A "$out/merged-assets" \
  -I "$fw" -I "$stub/android-stub.apk" \
  -J "$out/generated-sources/r" --extra-packages "$extra" \
  -F "$out/resources.ap_" 2>&1 | grep -v -e 'entry count inconsistent' -e 'beyond type entryCount' -e 'libpng warning' || true
[ -f "$out/resources.ap_" ] || { echo "aapt failed" >&2; exit 1; }
# The cycle algorithm's JNI library (issue: cycle prediction), built for this machine's architecture.
if [ -d "$base/src/main/c" ]; then
  mkdir -p "$out/native"
  jh=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
  for d in "$base"/src/main/c/*/; do
    lib=$(basename "$d")
    gcc -shared -fPIC -O2 -I"$jh/include" -I"$jh/include/linux" -o "$out/native/lib$lib.so" "$d"*.c
  done
fi
mkdir -p "$out/test-classes/com/android/tools"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$out/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
PROPS
