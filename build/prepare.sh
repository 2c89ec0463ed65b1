#!/bin/bash
# Build step run by Maven (generate-sources): copies the sources that are built (src/main/java and stubs/,
# less the pom's out-list) to $OUT/included-src, unpacks the .aar libraries (classes to the class dirs,
# res/ rewritten for Debian's aapt1) and runs aapt to make R.java and the resource package for Robolectric.
set -eu
BASE=$1
OUT=$2
OUTLIST=${3:-}

# 1. sources
rm -rf "$OUT/included-src"
mkdir -p "$OUT/included-src"
(cd "$BASE/src/main/java" && cp -r . "$OUT/included-src/")
if [ -d "$BASE/stubs" ]; then (cd "$BASE/stubs" && cp -r . "$OUT/included-src/"); fi
for f in $OUTLIST; do
  f=${f#src/main/java/}; rm -f "$OUT/included-src/${f#stubs/}"
done

# 2. aars
AARS=$OUT/aars
STAMP=$AARS/unpacked/stamp
LIST=$(ls "$AARS/main" "$AARS/test" 2>/dev/null | sort | tr '\n' ' ')
if [ ! -f "$STAMP" ] || [ "$(cat "$STAMP")" != "$LIST" ]; then
  rm -rf "$AARS/unpacked"
  mkdir -p "$AARS/unpacked" "$OUT/classes" "$OUT/test-classes"
  for scope in main test; do
    dest=$OUT/classes; [ $scope = test ] && dest=$OUT/test-classes
    for aar in "$AARS/$scope"/*.aar; do
      [ -f "$aar" ] || continue
      name=$(basename "$aar" .aar)
      dir=$AARS/unpacked/$scope/$name
      mkdir -p "$dir"
      (cd "$dir" && jar xf "$aar")
      for j in "$dir/classes.jar" "$dir"/libs/*.jar; do
        [ -f "$j" ] && (cd "$dest" && jar xf "$j")
      done
      rm -rf "$dest/META-INF/MANIFEST.MF"
      res=$dir/res
      [ -d "$res" ] || continue
      # aapt1 rewrites (see shared/BUILD-FACTS.md)
      find "$res" -maxdepth 1 -type d -regex '.*-v\(3[0-9]\)\b.*' -exec rm -rf {} +
      find "$res" -maxdepth 1 -type d -name '*-v3[0-9]*' -exec rm -rf {} +
      find "$res" -name '*.xml' -print0 | xargs -0 -r perl -0pi -e '
        s/<id name="([^"]+)"\s*\/>/<item type="id" name="$1"\/>/g;
        s/<attr format="[^"]*" name="(android:[^"]+)"/<attr name="$1"/g;
        s/<attr name="(android:[^"]+)" format="[^"]*"/<attr name="$1"/g;
        s/\s*<attr name="android:lStar"\s*\/>//g;
        s/<dimen name="([^"]+)">([0-9.]+%)<\/dimen>/<item type="dimen" format="fraction" name="$1">$2<\/item>/g;'
      # macros: inline @macro/x, drop <macro>
      macros=$(grep -rhoP '<macro name="[^"]+">[^<]*</macro>' "$res" || true)
      if [ -n "$macros" ]; then
        echo "$macros" > "$dir/macros.txt"
        find "$res" -name '*.xml' -print0 | xargs -0 -r perl -0pi -e '
          BEGIN { open(M, "<", "'"$dir/macros.txt"'"); my $t = do { local $/; <M> }; while ($t =~ /<macro name="([^"]+)">([^<]*)<\/macro>/g) { $m{$1} = $2 } close M }
          s/\s*<macro name="[^"]+">[^<]*<\/macro>//g;
          s/\@macro\/([A-Za-z0-9_]+)/exists $m{$1} ? $m{$1} : "\@macro\/$1"/ge;'
      fi
      # forward @id references: declare every id name up front
      ids=$(grep -rhoP '@\+?id/\K[A-Za-z0-9_]+' "$res" | sort -u || true)
      if [ -n "$ids" ]; then
        mkdir -p "$res/values"
        { echo '<?xml version="1.0" encoding="utf-8"?><resources>'
          for i in $ids; do echo "<item type=\"id\" name=\"$i\"/>"; done
          echo '</resources>'; } > "$res/values/aapt1_ids.xml"
      fi
    done
  done
  echo "$LIST" > "$STAMP"
fi

# 3. aapt
RES_ARGS=()
PKGS=com.obraren.callshow.base:com.beauty.callshow:com.obraren.sceneadsdk:com.talsalin.something
for dir in "$AARS"/unpacked/main/* "$AARS"/unpacked/test/*; do
  [ -d "$dir/res" ] || continue
  RES_ARGS+=(-S "$dir/res")
  pkg=$(grep -oP 'package="\K[^"]+' "$dir/AndroidManifest.xml" | head -1)
  PKGS=$PKGS:$pkg
done
ASSETS=()
[ -d "$BASE/src/main/assets" ] && ASSETS=(-A "$BASE/src/main/assets")
rm -rf "$OUT/generated-sources/r"
mkdir -p "$OUT/generated-sources/r"
aapt package -f -m --auto-add-overlay -M "$BASE/src/main/AndroidManifest.xml" -S "$BASE/src/main/res" "${RES_ARGS[@]}" \
  "${ASSETS[@]}" -I /usr/share/android-framework-res/framework-res.apk -J "$OUT/generated-sources/r" \
  --extra-packages "$PKGS" -F "$OUT/resources.ap_"
# core >= 1.7 reads ColorStateListItem_android_lStar, dropped above for aapt1: alias it
find "$OUT/generated-sources/r" -name R.java -print0 | xargs -0 -r perl -pi -e \
  's/^(\s*public static final int ColorStateListItem_lStar\s*=\s*(\d+);)/$1 public static final int ColorStateListItem_android_lStar=$2;/'
