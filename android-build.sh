#!/usr/bin/env bash
# Android build steps that Maven has no plugin for here (run by exec-maven-plugin in generate-sources):
# unpack the AAR dependencies, make R with aapt, and make the stand-in push cloud's TLS key and trust store.
set -euo pipefail
cd "$(dirname "$0")"
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/generated-sources/r" "$T/classes" "$T/test-classes" "$T/tmp" "$T/stubs"

res_args=() packages=()
for scope in main test; do
    out="$T/classes"; [ "$scope" = test ] && out="$T/test-classes"
    for aar in "$T/aars/$scope"/*.aar; do
        [ -e "$aar" ] || continue
        name=$(basename "$aar" .aar)
        dir="$T/aar/$name"
        [ -d "$dir" ] && continue
        unzip -qo "$aar" -d "$dir"
        for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -qn "$jar" -x 'META-INF/*' -d "$out"
        done
        if [ -d "$dir/res" ]; then
            # aapt v1 reads <item type="id"> where aapt2 writes <id>.
            find "$dir/res" -path '*/values*' -name '*.xml' -exec \
                sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item name="\1" type="id"/>#g' {} +
            res_args+=(-S "$dir/res")
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
        fi
    done
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    -I "$FRAMEWORK" --extra-packages "$extra" -J "$T/generated-sources/r" -F "$T/resources.ap_"

cp stubs/hosts "$T/stubs/hosts"
if [ ! -f "$T/stubs/trust.p12" ]; then
    keytool -genkeypair -alias push-cloud -keyalg RSA -keysize 2048 -validity 3650 \
        -dname "CN=push.service.example" \
        -ext "SAN=dns:auth.service.example,dns:auth2.service.example,dns:push.service.example" \
        -keystore "$T/stubs/push-cloud.p12" -storetype PKCS12 -storepass changeit -keypass changeit
    keytool -exportcert -alias push-cloud -keystore "$T/stubs/push-cloud.p12" -storepass changeit \
        -file "$T/stubs/push-cloud.crt"
    keytool -importcert -noprompt -alias push-cloud -file "$T/stubs/push-cloud.crt" \
        -keystore "$T/stubs/trust.p12" -storetype PKCS12 -storepass changeit
fi
