#!/usr/bin/env bash
# Run by Maven in generate-sources: puts the classes of the AARs that maven-dependency-plugin copied
# on the class paths, makes R and the resource package with Debian's aapt, and tells Robolectric
# where they are.
set -euo pipefail
t=$PWD/target
res=() packages=()
unpack() { # $1: the AARs' folder, $2: the class folder they go to
  for aar in $(cd "$1" && find . -name '*.aar' | sort); do
    d=$t/aar/${aar#./}
    rm -rf "$d" && mkdir -p "$d" && unzip -qo "$1/$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -qo "$jar" -d "$2"; fi
    done
    if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
    if [ -s "$d/R.txt" ]; then packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"); fi
  done
}
mkdir -p "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r" "$t/aapt"
unpack "$t/aars/main" "$t/classes"
unpack "$t/aars/test" "$t/test-classes"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -F "$t/aapt/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$t/aapt/resources.ap_
android_custom_package=com.obnolio.baladprivateschools
PROPS
