# Does what the Android build would: puts the AARs' classes in target/classes, makes R with
# Debian's aapt from the app's and the AARs' resources, and tells Robolectric where they are.
set -e
t=$PWD/target
res= packages=
mkdir -p $t/aar $t/r $t/classes/com/android/tools
for aar in $t/aars/*.aar; do
  d=$t/aar/$(basename $aar .aar)
  unzip -qo $aar -d $d
  [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d $t/classes
  [ -d $d/res ] && res="$res -S $d/res"
  packages=$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
  --extra-packages ${packages#:} -I /usr/share/android-framework-res/framework-res.apk -J $t/r -F $t/resources.apk
javac -nowarn -d $t/classes $(find $t/r -name '*.java')
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=%s\n' \
  $t/resources.apk $PWD/src/main/AndroidManifest.xml com.talvoro.barcodescanner_barcodereader \
  > $t/classes/com/android/tools/test_config.properties
