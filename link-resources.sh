#!/bin/sh
# Called by Maven (antrun) with every AAR dependency: puts their classes into target/classes, then
# links their resources and src/main/res with aapt2 into target/app.apk and the R classes.
set -e
out=target/aar
rm -rf "$out" target/generated-sources/r
mkdir -p "$out" target/classes target/generated-sources/r
libs=""
packages=""
for aar in "$@"; do
  dir="$out/$(basename "$aar" .aar)"
  unzip -qo "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d target/classes -x 'META-INF/*'
  packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")"
  if [ -d "$dir/res" ]; then
    aapt2 compile --dir "$dir/res" -o "$dir/res.zip"
    libs="$libs -R $dir/res.zip"
  fi
done
aapt2 compile --dir src/main/res -o "$out/app.zip"
aapt2 link -o target/app.apk -I /usr/share/android-framework-res/framework-res.apk \
  --manifest src/main/AndroidManifest.xml --java target/generated-sources/r \
  --custom-package com.example.surahrehmanradientappsbyfahad --auto-add-overlay \
  --extra-packages "${packages#:}" $libs -R "$out/app.zip"
