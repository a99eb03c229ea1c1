#!/bin/bash
# Run by Maven at generate-sources, after it copied the AARs to target/aar: puts each AAR's
# classes on the class path (test-only ones on the tests'), links the resources with aapt into
# R.java and an apk, and tells Robolectric where that apk is.
set -e
cd "$(dirname "$0")/target"
rm -rf aar-res && mkdir -p aar-res classes test-classes/com/android/tools generated-sources/r
res=() packages=()
for aar in aar/*.aar; do
    name=$(basename "$aar" .aar)
    case $name in androidx.test.*) out=test-classes ;; *) out=classes ;; esac
    unzip -p "$aar" classes.jar > aar/classes.jar
    unzip -qqo aar/classes.jar -x 'META-INF/*' -d $out
    if unzip -qo "$aar" 'res/*/*' -d aar-res/$name 2>/dev/null; then
        res+=(-S aar-res/$name/res)
        packages+=($(unzip -p "$aar" AndroidManifest.xml | sed -n 's/.*package="\([^"]*\)".*/\1/p'))
    fi
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -I /usr/share/android-framework-res/framework-res.apk \
    -J generated-sources/r -F resources.apk
echo "android_resource_apk=$PWD/resources.apk" > test-classes/com/android/tools/test_config.properties
