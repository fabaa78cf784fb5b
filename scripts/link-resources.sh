#!/usr/bin/env bash
# Unpacks each AAR that Maven copied under $1 (main/ and test/) into its own folder, puts its classes
# into $2 (main AARs) or $3 (test AARs), then links the app's and the AARs' resources with Debian's
# aapt, writing every R into $4 and the linked resources into $5.
set -e
aars=$1 classes=$2 test_classes=$3 r_dir=$4 apk=$5
app=$(cd "$(dirname "$0")/.." && pwd)/src/main
res=() packages=()
for aar in $(cd "$aars" && find main test -name '*.aar' | sort); do
  dir=$aars/unpacked/${aar%.aar}
  mkdir -p "$dir"
  unzip -qo "$aars/$aar" -d "$dir"
  case $aar in main/*) out=$classes ;; *) out=$test_classes ;; esac
  mkdir -p "$out"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$out"; fi
  done
  if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
mkdir -p "$r_dir"
aapt package -f -m --auto-add-overlay -M "$app/AndroidManifest.xml" -S "$app/res" "${res[@]}" \
  -A "$app/assets" -I /usr/share/android-framework-res/framework-res.apk -J "$r_dir" -F "$apk" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")"
