#!/usr/bin/env bash
# Prepares Android bits for a plain Maven (packaging jar) build:
#  1. unzips every AAR that maven-dependency-plugin:copy-dependencies put into
#     target/aar-files/<scope>/ into target/aar/<groupId.artifactId>/
#  2. extracts classes.jar (+ libs/*.jar) of main-scope AARs into target/classes and
#     of test-scope AARs into target/test-classes (this is how they reach javac/surefire)
#  3. runs aapt (v1) once over app res + all AAR res -> resources.ap_ + R.java for the
#     app package, extra app packages and every library package that has an R.txt
#  4. writes com/android/tools/test_config.properties for Robolectric
# usage: android-prep.sh <basedir> <builddir> <extra-app-packages (colon separated, may be empty)>
set -euo pipefail

BASEDIR=$1
TARGET=$2
EXTRA_APP_PKGS=${3:-}
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}

MANIFEST=$BASEDIR/src/main/AndroidManifest.xml
APP_RES=$BASEDIR/src/main/res
APP_ASSETS=$BASEDIR/src/main/assets
AAR_FILES=$TARGET/aar-files
AAR_DIR=$TARGET/aar
OUT=$TARGET/android
GEN=$TARGET/generated-sources/aapt
CLASSES=$TARGET/classes
TEST_CLASSES=$TARGET/test-classes
APK=$OUT/resources.ap_

command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "missing $FRAMEWORK_RES: apt-get install -y android-framework-res" >&2; exit 1; }
command -v unzip >/dev/null || { echo "unzip not found: apt-get install -y unzip" >&2; exit 1; }

mkdir -p "$AAR_DIR" "$OUT" "$GEN" "$CLASSES" "$TEST_CLASSES"

# unzip a jar into a class directory, without its META-INF
extract_classes() {
  local rc=0
  unzip -qq -o "$1" -d "$2" -x 'META-INF/*' 2>"$OUT/unzip.err" || rc=$?
  grep -v 'excluded filename not matched' "$OUT/unzip.err" >&2 || true
  # exit code 11 = nothing to extract (support-v4's classes.jar only holds META-INF)
  [ $rc -eq 0 ] || [ $rc -eq 11 ]
}

# ---- 1+2: unzip AARs, extract their classes -------------------------------------------
for scopedir in "$AAR_FILES"/*/; do
  [ -d "$scopedir" ] || continue
  scope=$(basename "$scopedir")
  if [ "$scope" = test ]; then dest=$TEST_CLASSES; else dest=$CLASSES; fi
  for aar in "$scopedir"*.aar; do
    [ -f "$aar" ] || continue
    name=$(basename "$aar" .aar)
    dir=$AAR_DIR/$name
    stamp=$dir/.extracted
    # (re-)extract when the AAR is new/changed or the destination dir was recreated
    if [ ! -f "$stamp" ] || [ "$aar" -nt "$stamp" ] || [ "$dest" -nt "$stamp" ]; then
      rm -rf "$dir"; mkdir -p "$dir"
      unzip -q -o "$aar" -d "$dir"
      for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] || continue
        extract_classes "$jar" "$dest"
      done
      touch "$stamp"
    fi
  done
done

# ---- 3: aapt ------------------------------------------------------------------------------
# Library res dirs, highest priority first. An AAR's R.txt lists its own symbols plus those of
# all its dependencies, so sorting by R.txt size puts consumers (design) before the libraries
# they depend on (appcompat-v7, support-compat), like the Android Gradle plugin's merge order.
LIB_RES=()
LIB_ASSETS=()
LIB_PKGS=()
while read -r _ name; do
  d=$AAR_DIR/$name
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then LIB_RES+=("$d/res"); fi
  if [ -d "$d/assets" ] && [ -n "$(ls -A "$d/assets")" ]; then LIB_ASSETS+=("$d/assets"); fi
  if [ -s "$d/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    LIB_PKGS+=("$pkg")
  fi
done < <(for d in "$AAR_DIR"/*/; do n=$(basename "$d"); echo "$(cat "$d/R.txt" 2>/dev/null | wc -l) $n"; done | sort -k1,1nr -k2,2)

EXTRA_PKGS=$( (tr ':' '\n' <<<"$EXTRA_APP_PKGS"; printf '%s\n' "${LIB_PKGS[@]}") | grep -v '^$' | sort -u | paste -sd: -)

# up-to-date check: skip aapt when nothing changed since the last run
if [ -f "$APK" ] && [ -z "$(find "$MANIFEST" "$APP_RES" "$AAR_FILES" $( [ -d "$APP_ASSETS" ] && echo "$APP_ASSETS") "$0" -newer "$APK" -print -quit)" ]; then
  echo "android-prep: resources up to date"
else
  rm -rf "$GEN"; mkdir -p "$GEN"
  S_ARGS=(-S "$APP_RES")
  for r in "${LIB_RES[@]}"; do S_ARGS+=(-S "$r"); done
  # assets go INTO the .ap_: Robolectric (binary mode) reads assets from the resource apk only
  A_ARGS=()
  [ -d "$APP_ASSETS" ] && A_ARGS=(-A "$APP_ASSETS")
  for a in "${LIB_ASSETS[@]}"; do A_ARGS+=(-A "$a"); done
  set -x
  # constant (final) ids for every package: app code may use switch(R.id.x); the support
  # libraries were compiled against non-final R fields and read them with getstatic at run time
  "$AAPT" package -f -m --auto-add-overlay --no-version-vectors \
    -M "$MANIFEST" \
    -I "$FRAMEWORK_RES" \
    "${S_ARGS[@]}" "${A_ARGS[@]}" \
    --extra-packages "$EXTRA_PKGS" \
    -J "$GEN" \
    --output-text-symbols "$OUT" \
    -F "$APK.tmp"
  { set +x; } 2>/dev/null
  mv "$APK.tmp" "$APK"
  cp "$MANIFEST" "$OUT/AndroidManifest.xml"
fi

# ---- 4: Robolectric build-system config ------------------------------------------------
# Robolectric 4.18.1 (binary resources) only needs android_resource_apk: manifest (application
# class, activities, theme), resources.arsc and assets are all read from that .ap_ file.
# The other keys are what the Android Gradle plugin writes; they are informational here.
mkdir -p "$TEST_CLASSES/com/android/tools"
{
  echo "android_resource_apk=$APK"
  echo "android_merged_manifest=$OUT/AndroidManifest.xml"
  echo "android_custom_package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)"
} > "$TEST_CLASSES/com/android/tools/test_config.properties"
