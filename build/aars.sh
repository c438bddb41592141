#!/bin/bash
# Unpacks the AARs that Maven copied to target/aars: their classes go to target/classes (the androidx
# lifecycle classes to target/androidx.jar, which the pom relocates to android.arch), and aapt makes
# R.java for the app's packages and every AAR package, and packs the resources for Robolectric.
set -e
target="$1"; app="$2"; packages="$3"
base="$(cd "$target/.." && pwd)"
rm -rf "$target/aar" "$target/aar-classes" "$target/androidx"
mkdir -p "$target/aar" "$target/aar-classes" "$target/classes" "$target/generated-sources/r"
res_args=()
for aar in "$target"/aars/*.aar; do
  name="$(basename "$aar" .aar)"
  mkdir -p "$target/aar/$name"
  unzip -q -o "$aar" -d "$target/aar/$name"
  for jar in "$target/aar/$name/classes.jar" "$target/aar/$name"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/aar-classes" -x 'META-INF/*'
  done
  if [ -d "$target/aar/$name/res" ] && [ -n "$(ls -A "$target/aar/$name/res")" ]; then
    res_args+=(-S "$target/aar/$name/res")
    pkg="$(grep -o 'package="[^"]*"' "$target/aar/$name/AndroidManifest.xml" | head -1 | cut -d'"' -f2)"
    packages="$packages:$pkg"
  fi
done
mkdir -p "$target/androidx"
for jar in "$target"/aars/*.jar; do
  [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/aar-classes" -x 'META-INF/*'
done
if [ -d "$target/aar-classes/androidx" ]; then
  mv "$target/aar-classes/androidx" "$target/androidx/"
fi
(cd "$target/androidx" && jar cf "$target/androidx.jar" .)
cp -r "$target/aar-classes/." "$target/classes/"
# AARs that only the tests use (Robolectric's androidx.test) go to the test classes.
mkdir -p "$target/test-classes"
for aar in "$target"/test-aars/*.aar; do
  [ -f "$target/aars/$(basename "$aar")" ] && continue
  mkdir -p "$target/test-aar"
  unzip -q -o "$aar" classes.jar -d "$target/test-aar" && unzip -q -o "$target/test-aar/classes.jar" -d "$target/test-classes" -x 'META-INF/*'
done
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" \
  "${res_args[@]}" "${assets[@]}" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" -F "$target/resources.ap_" --extra-packages "$packages"
# Robolectric reads the manifest and the packed resources from this file on the test classpath.
mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=$app
PROPS
