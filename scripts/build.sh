#!/usr/bin/env bash
# Compiles the app the way an Android build would, from the artifacts Maven fetched into target/:
#   build.sh main [excluded files]  - unpacks the AARs, links resources with aapt (R for each package),
#                                     compiles Kotlin (Compose, serialization and Realm plugins) and Java
#   build.sh resources DIR          - links the resources only, R sources into DIR
#   build.sh test                   - compiles the Kotlin tests and writes Robolectric's test_config.properties
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
KOTLINC=(java -Xmx6g -Xss8m -cp "$T/tools/kotlinc/*" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler
  -no-stdlib -no-reflect -jvm-target 17 -nowarn -Xsuppress-version-warnings
  -opt-in=kotlin.RequiresOptIn
  -Xplugin="$(ls $T/tools/plugins/kotlin-compose-compiler-plugin-embeddable-*.jar)"
  -Xplugin="$(ls $T/tools/plugins/kotlin-serialization-compiler-plugin-embeddable-*.jar)"
  -Xplugin="$(ls $T/tools/plugins/plugin-compiler-*.jar)")

# unpack AAR ($1) into target/aar/<name>; its classes go into $2
unpack() {
  local name dir
  name=$(basename "$1" .aar); dir=$T/aar/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"; unzip -q -o "$1" -d "$dir" 'classes.jar' 'res/*' 'AndroidManifest.xml' 'libs/*' 'jni/*' 2>/dev/null || true
  fi
  for j in "$dir/classes.jar" "$dir"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$2" -x 'META-INF/*.kotlin_module' 2>/dev/null || true; done
  for j in "$dir/classes.jar" "$dir"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$2" 'META-INF/*.kotlin_module' 2>/dev/null || true; done
}

# links the app's res with every AAR's into target/resources.ap_; R sources go to $1
resources() {
  local resdirs=() pkgs=()
  for d in $T/aar/*/; do
    [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] || continue
    grep -q "$(basename "$d")" <(ls $T/aars/main) || continue
    # aapt (1) knows ids only in the <item type="id"> form
    grep -rl '<id ' "$d/res"/values* 2>/dev/null | xargs -r sed -i 's/<id name=/<item type="id" name=/g' || true
    resdirs+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  done
  for p in com.fenletix.android.ui.compose com.fenletix.android.feature.cash com.fenletix.android.feature.contacts com.fenletix.logbook \
           com.fenletix.logbook.feature.billing com.fenletix.logbook.feature.synchronization com.fenletix.logbook.feature.help com.fenletix.android.splash_screen com.fenletix.android.auth \
           com.fenletix.android.fs com.fenletix.android.interaction com.fenletix.android.network com.fenletix.android.services com.fenletix.android.units; do pkgs+=("$p"); done
  rm -rf "$1"; mkdir -p "$1"
  aapt package -f -m --auto-add-overlay --non-constant-id -M src/main/AndroidManifest.xml -S src/main/res "${resdirs[@]}" \
    -I $T/tools/android-14.jar -J "$1" -F $T/resources.ap_ --extra-packages "$(IFS=:; echo "${pkgs[*]}")"

}

main() {
  local excluded=${1:-}
  mkdir -p $T/classes $T/aar-classes $T/gen/r $T/native
  for a in $T/aars/main/*.aar; do unpack "$a" $T/aar-classes; done
  cp -a $T/aar-classes/. $T/classes/
  # Realm's native library for the JVM (System.loadLibrary("realmc"))
  unzip -q -o -j "$(tr : "\n" < $T/classpath-main.txt | grep cinterop-jvm)" 'jni/linux/librealmc.so' -d $T/native 2>/dev/null || true

  resources $T/gen/r

  # sources, less the excluded ones
  printf '%s\n' $excluded | sed '/^$/d; s|^|src/main/java/|' | sort > $T/excluded.txt
  find src/main/java stubs/android -name '*.kt' -o -name '*.java' | sort | comm -23 - $T/excluded.txt > $T/sources.txt
  find $T/gen/r -name '*.java' >> $T/sources.txt
  local cp="$T/classes:$(cat $T/classpath-main.txt)"
  "${KOTLINC[@]}" -classpath "$cp" -d $T/classes $(cat $T/sources.txt) 2>&1 | tee $T/kotlinc.log | grep -E ': error: |^exception' | head -300 || true
  if grep -qE ': error: |^exception' $T/kotlinc.log; then echo "Kotlin compilation failed ($(grep -c ': error: ' $T/kotlinc.log) errors)"; exit 1; fi
  local java=$(grep '\.java$' $T/sources.txt)
  [ -z "$java" ] || javac -nowarn -encoding UTF-8 -source 17 -target 17 -proc:none -cp "$cp" -d $T/classes $java
}

test() {
  mkdir -p $T/test-classes/com/android/tools
  ls $T/aars/main > $T/aars-main.txt
  for a in $T/aars/all/*.aar; do grep -qx "$(basename "$a")" $T/aars-main.txt || unpack "$a" $T/test-classes; done
  cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.fenletix.cash
EOF
  # the stub server the tests start on 127.0.0.1
  javac -nowarn -encoding UTF-8 -d $T/test-classes $(find stubs/server -name '*.java')
  [ -d src/test/java ] || return 0
  local cp="$T/classes:$T/test-classes:$(cat $T/classpath-test.txt)"
  "${KOTLINC[@]}" -Xskip-metadata-version-check -classpath "$cp" -d $T/test-classes $(find src/test/java -name '*.kt') 2>&1 | tee $T/kotlinc-test.log | grep -E ': error: |^exception' | head -300 || true
  if grep -qE ': error: |^exception' $T/kotlinc-test.log; then exit 1; fi
}

"$@"
