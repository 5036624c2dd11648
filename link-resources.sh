#!/bin/sh
# Unpacks the AARs that Maven copied to target/aar: their classes go to the class path (the test
# libraries' to the test classes), and Debian's aapt links their resources with the app's into R
# sources (target/r) and a resources apk, which Robolectric finds through test_config.properties.
set -e
cd "$(dirname "$0")/target"
main=$(cd ../src/main && pwd)
res= packages=
for aar in aar/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir"
    unzip -qo "$aar" -d "$dir"
    classes=classes
    case $aar in */monitor-* | */espresso-*) classes=test-classes ;; esac
    [ ! -f "$dir/classes.jar" ] || unzip -qo "$dir/classes.jar" -d $classes
    if [ -d "$dir/res" ]; then
        # Debian's aapt takes an id only in the long form.
        find "$dir/res" -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
        res="$res -S $dir/res"
        packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")"
    fi
done
mkdir -p r test-classes/com/android/tools
aapt package -f --auto-add-overlay -M "$main/AndroidManifest.xml" -S "$main/res" $res -A "$main/assets" \
    -I /usr/share/android-framework-res/framework-res.apk -m -J r -F app.apk --extra-packages "${packages#:}"
printf 'android_resource_apk=%s/app.apk\nandroid_merged_manifest=%s/AndroidManifest.xml\n' "$PWD" "$main" \
    > test-classes/com/android/tools/test_config.properties
