#!/usr/bin/env bash
# Build step run by Maven in generate-sources: unpacks the AARs that maven-dependency-plugin copied,
# puts their classes on the class path (test-only AARs apart) and has aapt make R and resources.ap_.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
rm -rf $t/aar-x
mkdir -p $t/aar-x $t/classes $t/test-aar-classes $t/generated-sources/r
x() {
    if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"; else (cd "$2" && jar xf "$OLDPWD/$1"); fi
    rm -f "$2/META-INF/MANIFEST.MF"
}
res=(); pkgs=()
for scope in main test; do
    out=$t/classes; [ $scope = test ] && out=$t/test-aar-classes
    for a in $t/aars/$scope/*.aar; do
        [ -e "$a" ] || continue
        d=$t/aar-x/$scope-$(basename "$a" .aar)
        mkdir -p "$d"; x "$a" "$d"
        for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -e "$j" ] && x "$j" $out; done
        if [ $scope = main ]; then
            [ -d "$d/res" ] && res+=(-S "$d/res")
            [ -s "$d/R.txt" ] && pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
        fi
    done
done
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S src/main/res "${res[@]}" "${assets[@]}" --extra-packages "$extra" \
    -J $t/generated-sources/r -F $t/resources.ap_
