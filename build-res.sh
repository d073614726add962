#!/usr/bin/env bash
# $1 = basedir, $2 = target. Unpack the AARs listed in target/aars-{main,test}.txt, put their classes
# into target/classes (test AARs: target/test-classes), link resources with Debian's aapt, write R classes.
set -euo pipefail
base=$1; out=$2; rgen="$out/generated-sources/r"
app_pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$base/src/main/AndroidManifest.xml" | head -1)
mkdir -p "$out/aar" "$out/classes" "$out/test-classes"; rm -rf "$rgen"; mkdir -p "$rgen"
res_args=(-S "$base/src/main/res"); pkgs=()
unpack() {  # $1 = list file, $2 = where classes go, $3 = 1 to use its resources
  [ -s "$1" ] || return 0
  IFS=':' read -r -a aars < "$1" || true  # no final newline
  for a in "${aars[@]}"; do
    d="$out/aar/$(basename "$a" .aar)"; rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$a" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do if [ -f "$j" ]; then unzip -q -o "$j" -d "$2"; fi; done
    [ "$3" = 1 ] || continue
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
      # aapt2-isms that aapt 1 rejects: <id name=".."/>; a format on an android: attr inside a styleable;
      # forward "@id/x" references (aapt 1 wants them declared: make them "@+id/x")
      find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
        -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
      find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
      res_args+=(-S "$d/res")
    fi
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    if [ -n "$p" ] && [ "$p" != "$app_pkg" ] && [ -s "$d/R.txt" ]; then pkgs+=("$p=$d/R.txt"); fi
  done
}
unpack "$out/aars-main.txt" "$out/classes" 1
unpack "$out/aars-test.txt" "$out/test-classes" 0

aapt package -f -m --auto-add-overlay --no-version-vectors -M "$base/src/main/AndroidManifest.xml" \
  "${res_args[@]}" -A "$base/src/main/assets" -I /usr/share/android-framework-res/framework-res.apk \
  --min-sdk-version 21 --target-sdk-version 34 -J "$rgen" --output-text-symbols "$out" -F "$out/resources.ap_"

# R of each library package = the symbols its AARs' R.txt name, with the ids the app got (as AGP does)
for e in "${pkgs[@]}"; do p=${e%%=*}; mkdir -p "$rgen/${p//.//}"; cat "${e#*=}" >> "$rgen/${p//.//}/R.txt.in"; done
find "$rgen" -name R.txt.in | while read -r f; do
  awk -v pkg="$(dirname "${f#$rgen/}" | tr / .)" '
    FNR == NR { k = $2 " " $3; $1 = $2 = $3 = ""; v[k] = substr($0, 4); next }
    { k = $2 " " $3; if (!(k in v) || (k in done)) next; done[k] = 1
      if (!($2 in seen)) { seen[$2] = 1; types[++n] = $2 }
      body[$2] = body[$2] "    public static final " $1 " " $3 " = " v[k] ";\n" }
    END { print "package " pkg ";\npublic final class R {"
          for (i = 1; i <= n; i++) printf "  public static final class %s {\n%s  }\n", types[i], body[types[i]]
          print "}" }' "$out/R.txt" "$f" > "${f%.txt.in}.java"
  rm "$f"
done
