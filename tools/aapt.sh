#!/usr/bin/env bash
# Build step (called by pom.xml in generate-sources): puts the unpacked AARs' classes on the
# class paths, makes R with Debian's aapt, and writes Robolectric's test_config.properties.
set -euo pipefail
base="$1"; target="$2"
aars="$target/aars"
classes="$target/classes"; testclasses="$target/test-classes"
gen="$target/generated-sources/r"
mkdir -p "$classes" "$testclasses" "$gen"
res_args=(); pkgs=()
for aar in "$target"/aar-files/*.aar; do
  dir="$aars/$(basename "$aar" .aar)"
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir"; mkdir -p "$dir"; (cd "$dir" && unzip -qo "$aar")
  fi
done
for dir in "$aars"/*/; do
  dir="${dir%/}"
  if [ -f "$dir/classes.jar" ]; then
    # Test-only AARs (androidx.test) go to the test class path, the others to the main one.
    case "$(basename "$dir")" in androidx.test*) out="$testclasses" ;; *) out="$classes" ;; esac
    stamp="$out/.aar-$(basename "$dir")"
    if [ ! -f "$stamp" ] || [ "$dir/classes.jar" -nt "$stamp" ]; then
      (cd "$out" && unzip -qo "$dir/classes.jar") && touch "$stamp"
    fi
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    [ -n "$pkg" ] && pkgs+=("$pkg")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$gen" --extra-packages "$extra" -F "$target/resources.ap_"
mkdir -p "$testclasses/com/android/tools"
cat > "$testclasses/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.example.nft.nftongapp
PROPS
