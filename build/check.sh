#!/bin/bash
# Developer's quick compile check (not part of the Maven build): javac over ALL Java files of src/main/java and
# stubs/ (the pom's out-list ignored), against the libraries and the R classes of the last `mvn compile`
# (R recompiled only when src/main/res or the manifest changed). Prints the error count per file, then the
# errors of the files named as arguments (all errors with -a). Kotlin files are compiled first (when one
# changed; see target/kt-last.log). Needs one `mvn -B compile` run first.
# Usage: bash build/check.sh [-a] [path-substring ...]
set -u
BASE=$(cd "$(dirname "$0")/.." && pwd)
T=$BASE/target
ALL=0; [ "${1:-}" = -a ] && { ALL=1; shift; }
[ -f "$T/cp.txt" ] || (cd "$BASE" && mvn -B -o -q dependency:build-classpath -Dmdep.outputFile="$T/cp.txt" -DincludeScope=compile >/dev/null)
HASH=$(cd "$BASE" && find src/main/res src/main/AndroidManifest.xml -type f -print0 | sort -z | xargs -0 md5sum | md5sum | cut -c1-12)
RC=$T/r-classes-$HASH
if [ ! -d "$RC" ]; then
  (
    flock 9
    if [ ! -d "$RC" ]; then
      RG=$(mktemp -d); PK=$(mktemp -d)
      PKGS=com.obraren.callshow.base:com.beauty.callshow:com.obraren.sceneadsdk:com.talsalin.something
      RES=(); for d in "$T"/aars/unpacked/main/*; do [ -d "$d/res" ] && RES+=(-S "$d/res"); done
      aapt package -f -m --auto-add-overlay -M "$BASE/src/main/AndroidManifest.xml" -S "$BASE/src/main/res" "${RES[@]}" \
        -I /usr/share/android-framework-res/framework-res.apk -J "$RG" --extra-packages "$PKGS" >"$PK/aapt.log" 2>&1 \
        || { echo "aapt failed (src/main/res is mid-change?): using the last good R classes" >&2; rm -rf "$RG" "$PK"; exit 0; }
      mkdir -p "$RC.tmp" && javac -nowarn -proc:none --release 17 -encoding UTF-8 -d "$RC.tmp" $(find "$RG" -name R.java) && mv "$RC.tmp" "$RC"
      rm -rf "$RG" "$PK"
    fi
  ) 9>"$T/.check.lock" || exit 1
  [ -d "$RC" ] || RC=$(ls -dt "$T"/r-classes-* 2>/dev/null | grep -v '\.tmp$' | head -1)
fi
# Kotlin classes, remade when a .kt file changes (files that don't compile are left out)
KH=$(cd "$BASE" && find src/main/java stubs -name '*.kt' -print0 2>/dev/null | sort -z | xargs -0 md5sum | md5sum | cut -c1-12)
KC=$T/kt-classes-$KH
if [ ! -d "$KC" ]; then
  (
    flock 8
    if [ ! -d "$KC" ]; then
      R=~/.m2/repository; KV=1.9.24
      KCP=$R/org/jetbrains/kotlin/kotlin-compiler/$KV/kotlin-compiler-$KV.jar:$R/org/jetbrains/kotlin/kotlin-stdlib/$KV/kotlin-stdlib-$KV.jar:$R/org/jetbrains/kotlin/kotlin-script-runtime/$KV/kotlin-script-runtime-$KV.jar:$(ls $R/org/jetbrains/kotlin/kotlin-reflect/*/kotlin-reflect-*.jar | tail -1):$R/org/jetbrains/intellij/deps/trove4j/1.0.20200330/trove4j-1.0.20200330.jar:$R/org/jetbrains/annotations/13.0/annotations-13.0.jar
      KT=$(cd "$BASE" && find src/main/java stubs -name '*.kt' 2>/dev/null)
      for try in 1 2 3 4 5 6 7 8; do
        [ -n "$KT" ] || break
        rm -rf "$KC.tmp"
        (cd "$BASE" && java -cp "$KCP" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler -no-stdlib -no-reflect -nowarn -jvm-target 17 \
          -cp "$RC:$T/classes:$(cat "$T/cp.txt")" -d "$KC.tmp" $KT $(find src/main/java stubs -name "*.java")) > "$T/kt-last.log" 2>&1 && break
        BAD=$(grep -oE '^[^ :]+\.kt:[0-9]+:[0-9]+: error' "$T/kt-last.log" | cut -d: -f1 | sort -u)
        [ -n "$BAD" ] || break
        KT=$(echo "$KT" | grep -vxF "$BAD")
      done
      mkdir -p "$KC.tmp" && mv "$KC.tmp" "$KC"
    fi
  ) 8>"$T/.kt.lock"
fi
OUT=$(mktemp -d)
find "$BASE/src/main/java" "$BASE/stubs" -name '*.java' 2>/dev/null > "$OUT/files"
javac -nowarn -proc:none --release 17 -encoding UTF-8 -Xmaxerrs 100000 -implicit:none \
  -cp "$KC:$RC:$T/classes:$(cat "$T/cp.txt")" -d "$OUT/cls" @"$OUT/files" > "$OUT/log" 2>&1
grep -oE '^/[^:]+\.java:[0-9]+: error' "$OUT/log" | sed "s|^$BASE/||;s|:[0-9]*: error||" | sort | uniq -c | sort -rn > "$OUT/count"
echo "errors: $(grep -c ': error:' "$OUT/log"), files with errors: $(wc -l < "$OUT/count")"
if [ $ALL = 1 ]; then cat "$OUT/log"
elif [ $# -gt 0 ]; then
  for p in "$@"; do grep -F "$p" "$OUT/count"; done
  for p in "$@"; do awk -v p="$p" '/^\/.*\.java:[0-9]+: error/{show=index($0,p)>0} show' "$OUT/log"; done
fi
cp "$OUT/log" "$T/check-last.log" 2>/dev/null; cp "$OUT/count" "$T/check-count.txt" 2>/dev/null
rm -rf "$OUT"
