#!/usr/bin/env bash
# Build step run by Maven (generate-sources): puts the AARs' classes on the class path, compiles the
# app's and the libraries' resources with Debian's aapt into target/resources.ap_, writes the
# libraries' R classes, and tells Robolectric where the manifest and the resources are.
set -euo pipefail
T=target
rm -rf $T/aar-x $T/gen
mkdir -p $T/aar-x $T/classes $T/test-aar-classes $T/gen $T/test-config/com/android/tools
for aar in $T/aars/*.aar $T/test-aars/*.aar; do
  [ -f "$aar" ] || continue
  d=$T/aar-x/$(basename "$aar" .aar)
  dest=$T/classes
  case "$aar" in $T/test-aars/*) dest=$T/test-aar-classes ;; esac
  unzip -qo "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$dest"
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$dest" ; done
done

# What aapt 1 rejects in these libraries' resources
find $T/aar-x -path '*/res/values*' -name '*.xml' -exec sed -i \
  -e 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' \
  -e 's|<attr format="[^"]*" name="android:|<attr name="android:|g' {} +
find $T/aar-x/material/res -path '*/layout*' -name '*.xml' -exec sed -i 's|"@id/|"@+id/|g' {} +

libs=(material constraintlayout appcompat appcompat-resources viewpager2 recyclerview transition fragment
      coordinatorlayout cardview core lifecycle-runtime lifecycle-viewmodel savedstate)
res=()
for l in "${libs[@]}"; do res+=(-S "$T/aar-x/$l/res"); done
aapt package -f -m --auto-add-overlay --non-constant-id --no-version-vectors \
  -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res "${res[@]}" \
  --extra-packages androidx.appcompat:androidx.appcompat.resources:androidx.cardview:androidx.constraintlayout.widget:androidx.coordinatorlayout:androidx.core:androidx.fragment:androidx.lifecycle.runtime:androidx.lifecycle.viewmodel:androidx.recyclerview:androidx.savedstate:androidx.transition:androidx.viewpager2:com.google.android.material \
  -J $T/gen -F $T/resources.ap_
# The app's own R is src/main/java/.../R.java; aapt's copy only checks the ids
rm $T/gen/nortavan/com/motorinspection/R.java

cat > $T/test-config/com/android/tools/test_config.properties <<CONF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=nortavan.com.motorinspection
CONF

# The stand-in server's TLS key and certificate for 127.0.0.1; the tests trust it
[ -f $T/server.p12 ] || keytool -genkeypair -alias server -keyalg RSA -keysize 2048 -dname CN=127.0.0.1 \
  -ext SAN=ip:127.0.0.1,dns:localhost -validity 3650 -storetype PKCS12 -keystore $T/server.p12 \
  -storepass changeit -keypass changeit 2>/dev/null
