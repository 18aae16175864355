#!/usr/bin/env bash
# Links the app's resources together with the AndroidX and Material libraries' resources using
# Debian's aapt, writes the libraries' R classes, and unpacks the libraries' classes into
# target/classes, where javac, kotlinc and surefire all look (Maven puts no AAR on a class path).
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
rm -rf "$t/aar" "$t/framework" "$t/generated-sources/r"
mkdir -p "$t/aar" "$t/framework" "$t/classes" "$t/generated-sources/r"

# aapt reads the resource table of android-all 14 (API 34), not the android-all 15 jar.
unzip -qo "$t/android-link.jar" resources.arsc AndroidManifest.xml -d "$t/framework"

res=()
for aar in $(ls "$t"/aars/*.aar | sort); do
  d="$t/aar/$(basename "$aar" .aar)"
  unzip -qo "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$t/classes"; fi
  done
  if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
done

# aapt v1 does not know five forms that aapt2 takes; the unpacked copies are rewritten.
xml=$(find "$t/aar" -path '*/res/*' -name '*.xml')
perl -pi -e '
  s/<id name=/<item type="id" name=/g;
  s/(<attr) format="[^"]*"( name="android:)/$1$2/g;
  s/<dimen name="([^"]*)">([0-9.]+%)<\/dimen>/<item type="dimen" name="$1">$2<\/item>/g;
' $xml
perl -pi -e 's/="\@id\//="\@+id\//g' $(find "$t/aar" -path '*/res/layout*' -name '*.xml')
# Material's macros are all ?attr references: each use takes the macro's value, then they go.
MACROS=$(grep -rhoE '<macro name="[^"]*">[^<]*</macro>' "$t/aar" | sed -E 's/<macro name="([^"]*)">([^<]*)<\/macro>/\1 \2/') \
  perl -pi -e 'BEGIN { %m = map { split / / } split /\n/, $ENV{MACROS} }
    s/\@macro\/(\w+)/$m{$1}/g; s/^\s*<macro name=.*<\/macro>\s*\n//' $(grep -rlE '<macro|@macro/' "$t/aar")

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$t/framework" \
  -S src/main/res "${res[@]}" -J "$t/generated-sources/r" -F "$t/resources.ap_" \
  --extra-packages com.google.android.material:androidx.appcompat:androidx.appcompat.resources:androidx.activity:androidx.cardview:androidx.constraintlayout.widget:androidx.coordinatorlayout:androidx.core:androidx.customview.poolingcontainer:androidx.drawerlayout:androidx.fragment:androidx.lifecycle.runtime:androidx.lifecycle.viewmodel:androidx.recyclerview:androidx.savedstate:androidx.startup:androidx.transition:androidx.viewpager2
# The app's own R.java is checked in with these same ids.
rm "$t/generated-sources/r/com/example/momomessagesanalyzer/R.java"
