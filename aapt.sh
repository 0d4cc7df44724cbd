#!/usr/bin/env bash
# Packages the manifest and resources into target/app.ap_ under R.java's ids.
# $1: Maven's local repository, where android-all and androidx.test:monitor are resolved.
set -e
r=src/main/java/com/lorviro/edonfarmers/R.java
mkdir -p target/res/values target/res/drawable target/res/raw
awk -F'[ =;]+' 'BEGIN{print "<resources>"} /class/{t=$6} / int /{print "<public type=\""t"\" name=\""$5"\" id=\""$6"\"/>"} END{print "</resources>"}' $r >target/res/values/public.xml

# The library images and fonts, each under its node_modules path as R.java names it; the first of a file's scales wins.
npm install --omit=peer --ignore-scripts --no-package-lock --no-audit --no-fund
find node_modules -name '*.png' -o -name '*.ttf' | LC_ALL=C sort | while read -r f; do
  n=$(echo "$f" | sed 's/@[^/]*$//; s/\.[a-z]*$//' | tr A-Z/ a-z_ | tr -cd a-z0-9_)
  case $f in *.ttf) d=raw ;; *) d=drawable ;; esac
  if grep -q " $n=" $r; then cp -n "$f" target/res/$d/$n.${f##*.}; fi
done

aapt package -f -M src/main/AndroidManifest.xml -S target/res -S src/main/res --auto-add-overlay \
  -I "$1"/org/robolectric/android-all/14-robolectric-10818077/android-all-14-robolectric-10818077.jar -F target/app.ap_
unzip -p "$1"/androidx/test/monitor/1.8.0/monitor-1.8.0.aar classes.jar >target/monitor.jar
