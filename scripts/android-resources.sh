#!/usr/bin/env bash
# Unpacks the AAR libraries (classes into target/classes) and compiles the app's resources with Debian's aapt,
# writing target/resources.ap_ and the R classes into target/generated-sources/r.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p "$T/classes" "$T/generated-sources/r"
res_args=()
packages="cloud.zentetro.base:cloud.zentetro.common:cloud.zentetro.compat:cloud.zentetro.core:com.free.iab.vip:com.telsavio.telsavio"
for aar in "$T"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$T/aar/$name"
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir"
    mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$T/classes" -x 'META-INF/*'
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    packages="$packages:$pkg"
  fi
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --non-constant-id \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$packages" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"
# The app's own R has constant ids, as in an app module (its code switches on them); same inputs, same ids.
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$T/generated-sources/r"
# AIDL interfaces (a parcelable that crosses an interface has a one-line `parcelable X;` file beside it)
aidl_roots=(); for r in src/main/aidl stubs/aidl; do [ -d "$r" ] && aidl_roots+=("-I$r"); done
if [ ${#aidl_roots[@]} -gt 0 ]; then
  mkdir -p "$T/generated-sources/aidl"
  for f in $(find src/main/aidl stubs/aidl -name '*.aidl' 2>/dev/null | xargs -r grep -L '^parcelable'); do
    aidl --lang=java "${aidl_roots[@]}" -o "$T/generated-sources/aidl" "$f"
  done
fi
