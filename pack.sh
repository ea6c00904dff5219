#!/bin/sh
# Packs the app into target/crm.ap_ under R.java's own ids; $1 is Maven's local repository.
set -e
r=$PWD/target/res
rj=$PWD/src/main/java/xyz/obnevo/crm/R.java
rm -rf "$r" target/npm
mkdir -p "$r/values" "$r/raw" "$r/drawable-mdpi" target/npm target/monitor
# One <public> a field of R.java; in a style's name R's _ stands for .
awk '/ class /{t=$5} / int /{n=$4; if (t == "style") gsub("_", ".", n)
  printf "  <public type=\"%s\" name=\"%s\" id=\"0x%x\" />\n", t, n, $6}
  BEGIN{print "<resources>"} END{print "</resources>"}' "$rj" > "$r/values/public.xml"
# The packages' fonts and art, named as React Native's bundler names them; only R.java's names are kept.
cd target/npm
for p in @expo/vector-icons@14.1.0 expo-router@5.1.9 @react-navigation/elements@2.9.47; do
  mkdir -p "node_modules/${p%@*}"
  tar xzf "$(npm pack --silent "$p")" -C "node_modules/${p%@*}" --strip-components=1
done
find node_modules -name '*.ttf' -o -name '*.png' | while read -r f; do
  n=$(echo "${f%.*}" | tr A-Z/ a-z_ | tr -cd a-z0-9_)
  grep -q " $n = " "$rj" || continue
  case $f in *.ttf) cp "$f" "$r/raw/$n.ttf" ;; *) cp "$f" "$r/drawable-mdpi/$n.png" ;; esac
done
cd ../..
aapt package -f --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res -S "$r" \
  -I /usr/share/android-framework-res/framework-res.apk -F target/crm.ap_
# Robolectric's androidx.test:monitor is an AAR: its classes.jar goes on the tests' class path.
cd target/monitor && jar xf "$1/androidx/test/monitor/1.8.0/monitor-1.8.0.aar" classes.jar
