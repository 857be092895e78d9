#!/bin/bash
# Unpacks the AARs that Maven copied to target/aar, puts their classes on the class path (target/classes),
# makes R for the app and each library with Debian's aapt, and the resource APK that Robolectric reads.
set -e
cd target
res=() packages=()
for aar in aar/*.aar; do
  dir=${aar%.aar}
  unzip -qo "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d classes
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  packages+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml"))
done
rm -rf r && mkdir r
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -J r -F resources.apk
javac -nowarn -d classes $(find r -name R.java)
