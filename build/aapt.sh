#!/bin/sh
# Unpacks the support library's AARs, puts their classes into the class output folder, and has Debian's aapt
# make R (for the app and each AAR package) and the resources apk that Robolectric loads.
# Usage: aapt.sh <aar folder> <classes folder> <R source folder> <resources apk>
set -e
aars=$1; classes=$2; gen=$3; apk=$4
mkdir -p "$classes" "$gen"
res=""; pkgs=""
for aar in "$aars"/*.aar; do
    dir=${aar%.aar}
    if [ ! -f "$dir/AndroidManifest.xml" ]; then
        mkdir -p "$dir" && (cd "$dir" && jar xf "$aar")
    fi
    [ -f "$dir/classes.jar" ] && (cd "$classes" && jar xf "$dir/classes.jar")
    [ -d "$dir/res" ] && res="$res -S $dir/res"
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    [ -n "$pkg" ] && pkgs="$pkgs${pkgs:+:}$pkg"
done
rm -rf "$classes/META-INF"
assets=""
[ -d src/main/assets ] && assets="-A src/main/assets"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res $assets \
    -I /usr/share/android-framework-res/framework-res.apk -J "$gen" -F "$apk" --extra-packages "$pkgs"
