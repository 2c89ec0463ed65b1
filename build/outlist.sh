#!/bin/bash
# Prints the out-list: the files under src/main/java and stubs/ that can't be built yet. It finds the largest
# set of sources that compiles together by dropping the files with errors (Kotlin with kotlinc, Java with
# javac, in turn) until none are left. Needs one `mvn -B compile` run first (libraries and R in target/).
# Usage: bash build/outlist.sh > list;  mvn -B test -Dcallshow.outlist="$(cat list)"
set -u
BASE=$(cd "$(dirname "$0")/.." && pwd)
cd "$BASE"
T=$BASE/target
R=~/.m2/repository
KV=1.9.24
[ -f "$T/cp.txt" ] || mvn -B -o -q dependency:build-classpath -Dmdep.outputFile="$T/cp.txt" -DincludeScope=compile >/dev/null
RC=$(ls -dt "$T"/r-classes-* 2>/dev/null | grep -v '\.tmp$' | head -1)
[ -n "$RC" ] || { bash build/check.sh >/dev/null; RC=$(ls -dt "$T"/r-classes-* | grep -v '\.tmp$' | head -1); }
CP="$RC:$T/classes:$(cat "$T/cp.txt")"
KCP=$R/org/jetbrains/kotlin/kotlin-compiler/$KV/kotlin-compiler-$KV.jar:$R/org/jetbrains/kotlin/kotlin-stdlib/$KV/kotlin-stdlib-$KV.jar:$R/org/jetbrains/kotlin/kotlin-script-runtime/$KV/kotlin-script-runtime-$KV.jar:$(ls $R/org/jetbrains/kotlin/kotlin-reflect/*/kotlin-reflect-*.jar | tail -1):$R/org/jetbrains/intellij/deps/trove4j/1.0.20200330/trove4j-1.0.20200330.jar:$R/org/jetbrains/annotations/13.0/annotations-13.0.jar
W=$(mktemp -d)
find src/main/java stubs -name '*.java' 2>/dev/null | sort > "$W/java"
find src/main/java stubs -name '*.kt' 2>/dev/null | sort > "$W/kt"
cat "$W/java" "$W/kt" | sort > "$W/all"
while :; do
  before=$(cat "$W/java" "$W/kt" | md5sum)
  while [ -s "$W/kt" ]; do
    rm -rf "$W/kout"
    java -cp "$KCP" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler -no-stdlib -no-reflect -nowarn -jvm-target 17 \
      -cp "$CP" -d "$W/kout" $(cat "$W/kt" "$W/java") > "$W/klog" 2>&1
    grep -oE '^[^ :]+\.kt:[0-9]+:[0-9]+: error' "$W/klog" | cut -d: -f1 | sort -u > "$W/kbad"
    [ -s "$W/kbad" ] || break
    comm -23 "$W/kt" "$W/kbad" > "$W/k2"; mv "$W/k2" "$W/kt"
  done
  [ -s "$W/kt" ] || rm -rf "$W/kout"
  while :; do
    rm -rf "$W/jout"
    javac -nowarn -proc:none --release 17 -encoding UTF-8 -Xmaxerrs 100000 -implicit:none \
      -cp "$W/kout:$CP" -d "$W/jout" @"$W/java" > "$W/jlog" 2>&1
    grep -oE '^[^ :]+\.java:[0-9]+: error' "$W/jlog" | cut -d: -f1 | sort -u > "$W/jbad"
    [ -s "$W/jbad" ] || break
    comm -23 "$W/java" "$W/jbad" > "$W/j2"; mv "$W/j2" "$W/java"
  done
  [ "$(cat "$W/java" "$W/kt" | md5sum)" = "$before" ] && break
done
cat "$W/java" "$W/kt" | sort | comm -23 "$W/all" -
rm -rf "$W"
