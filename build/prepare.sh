#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, generate-sources) with the build directory and the list of
# excluded sources (build.excludes in pom.xml). It
#  1. unpacks the AARs that the dependency plugin copied to target/aar: their classes into
#     target/classes (the compilers' class path), their resources for aapt;
#  2. compiles src/main/res with those resources through Debian's aapt into the R classes (for the
#     manifest's package and each package the code imports R from) and target/resources.ap_,
#     which Robolectric loads through com/android/tools/test_config.properties;
#  3. links src/main/java and stubs/ into target/src-main, leaving out the excluded files.
set -euo pipefail
out=$1
excludes=${2:-}
base=$(cd "$(dirname "$0")/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
# The packages that the code imports R from, beside the manifest's.
app_packages="pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf:com.imagetopdf.tools"

command -v aapt >/dev/null || { echo "prepare.sh: aapt is missing (apt-get install aapt android-framework-res)" >&2; exit 1; }
[ -f "$framework" ] || { echo "prepare.sh: $framework is missing (apt-get install android-framework-res)" >&2; exit 1; }

# 1. AARs
unpacked=$out/aar-unpacked
mkdir -p "$unpacked"
attrs=$unpacked/framework-attrs.txt
[ -f "$attrs" ] || aapt dump resources "$framework" | sed -n 's/.*android:attr\/\([A-Za-z0-9_]*\).*/\1/p' | sort -u > "$attrs"
classes=$out/classes
mkdir -p "$unpacked" "$classes"
res_args=()
packages=$app_packages
for aar in "$out"/aar/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$unpacked/$name
    if [ ! -f "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ]; then
        rm -rf "$dir"
        mkdir -p "$dir"
        unzip -qo "$aar" -d "$dir"
        if [ -f "$dir/classes.jar" ]; then
            unzip -qo "$dir/classes.jar" -d "$classes" -x 'META-INF/MANIFEST.MF' 2>/dev/null || true
        fi
        if [ -d "$dir/res" ]; then
            python3 "$base/build/aar_res.py" "$dir/res" "$dir/res1" "$attrs"
        fi
        touch "$dir/.done"
    fi
    if [ -d "$dir/res1" ] && [ -n "$(find "$dir/res1" -type f -print -quit)" ]; then
        res_args+=(-S "$dir/res1")
        package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
        packages=$packages:$package
    fi
done

# 2. Resources
gen=$out/generated-sources/r
rm -rf "$gen"
mkdir -p "$gen"
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" \
    -S "$base/src/main/res" "${res_args[@]}" "${assets[@]}" \
    -I "$framework" \
    --extra-packages "$packages" \
    -J "$gen" -F "$out/resources.ap_"

config=$out/android-test-config/com/android/tools
mkdir -p "$config"
cat > "$config/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_resource_apk=$out/resources.ap_
android_custom_package=pdf.converter.imagetopdf.jpgtopdf.createpdf
EOF

# 3. Sources
farm=$out/src-main
rm -rf "$farm"
mkdir -p "$farm"
cp -as "$base/src/main/java/." "$farm/"
cp -as "$base/stubs/." "$farm/"
rm -f "$farm/README.md"
cp -r "$gen/." "$farm/"
for path in $excludes; do
    rm -f "$farm/$path"
done
