#!/usr/bin/env bash
# Runs in generate-sources: lays out the sources that the build compiles (all but those in
# left-out.txt), unpacks the AARs onto the class paths and makes R and resources.ap_ with aapt.
set -euo pipefail
framework=$1
cd "$(dirname "$0")/.."
t=target

# 1. sources: every file of src/main/java and stubs/ not named in left-out.txt
rm -rf $t/src-in && mkdir -p $t/src-in/src_main_java $t/src-in/stubs
out=$( { [ -f left-out.txt ] && sed -E 's/[[:space:]].*//; /^#/d; /^$/d' left-out.txt; } || true)
declare -A skip=()
for f in $out; do skip[$f]=1; done
for root in src/main/java stubs; do
  [ -d $root ] || continue
  while IFS= read -r f; do
    [ -n "${skip[$f]:-}" ] && continue
    d=$t/src-in/${root//\//_}/$(dirname "${f#$root/}")
    mkdir -p "$d" && cp -p "$f" "$d/"
  done < <(find $root -name '*.kt' -o -name '*.java' | sort)
done

# 2. AARs: classes onto the class paths, res/ rewritten for aapt v1
mkdir -p $t/aars $t/classes $t/test-classes
IFS=: read -r -a main_aars < $t/aars.txt || true
IFS=: read -r -a all_aars < $t/aars-test.txt || true
unpack() { # aar, classes dir
  local aar=$1 dest=$t/aars/$(basename "$1" .aar)
  if [ ! -f "$dest/.done" ]; then
    rm -rf "$dest" && mkdir -p "$dest" && unzip -qo "$aar" -d "$dest"
    [ -d "$dest/res" ] && python3 build/fixres.py "$dest/res"
    touch "$dest/.done"
  fi
  for j in "$dest/classes.jar" "$dest"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$2" -x "META-INF/MANIFEST.MF" 2>/dev/null || true
  done
  return 0
}
res_args=()
packages=()
for a in "${main_aars[@]}"; do
  [ -n "$a" ] || continue
  unpack "$a" $t/classes
  d=$t/aars/$(basename "$a" .aar)
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res_args+=(-S "$d/res")
  if [ -s "$d/R.txt" ] || [ -d "$d/res" ]; then
    packages+=("$(sed -nE 's/.*package="([^"]+)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
for a in "${all_aars[@]}"; do
  [ -n "$a" ] || continue
  case " ${main_aars[*]} " in *" $a "*) continue ;; esac
  unpack "$a" $t/test-classes
done

# 3. resources: the app's R, a copy for each library package, and the binary package
gen=$t/generated-sources
rm -rf $gen/r $gen/lib-r $t/r-tmp && mkdir -p $gen/r $gen/lib-r $t/r-tmp
app_res=()
[ -d src/main/res ] && app_res=(-S src/main/res)
[ -d src/main/assets ] && app_res+=(-A src/main/assets)
aapt package -f -m -M src/main/AndroidManifest.xml "${app_res[@]}" "${res_args[@]}" --auto-add-overlay \
  -I "$framework" -J $t/r-tmp -F $t/resources.ap_
app_r=$(find $t/r-tmp -name R.java)
sed -i -E 's/^(\s*)public static final int ColorStateListItem_lStar\s*=\s*(.*);/&\n\1public static final int ColorStateListItem_android_lStar = \2;/' "$app_r"
app_pkg=$(sed -nE 's/^package ([^;]+);/\1/p' "$app_r")
mkdir -p "$gen/r/${app_pkg//.//}" && cp "$app_r" "$gen/r/${app_pkg//.//}/R.java"
for p in $(printf '%s\n' "${packages[@]}" | sort -u); do
  [ "$p" = "$app_pkg" ] && continue
  mkdir -p "$gen/lib-r/${p//.//}"
  sed "s/^package .*;/package $p;/" "$app_r" > "$gen/lib-r/${p//.//}/R.java"
done
