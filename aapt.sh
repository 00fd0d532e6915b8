# Run by the pom at generate-sources: puts the classes of each AAR on the class path (the
# androidx.test ones on the test class path) and links the app's resources with the AARs' into
# target/r (R.java) and target/res.apk (read by Robolectric).
set -e
cd target
res= pkgs=
for aar in aar/*.aar; do
  d=${aar%.aar}
  unzip -qo $aar -d $d
  case $aar in aar/androidx*) out=test-classes ;; *) out=classes ;; esac
  unzip -qo $d/classes.jar -d $out
  [ -d $d/res ] && res="$res -S $d/res" && pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)"
done
mkdir -p r
aapt package -f --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $res \
  --extra-packages ${pkgs#:} -I /usr/share/android-framework-res/framework-res.apk -m -J r -F res.apk
