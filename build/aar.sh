#!/usr/bin/env bash
# Unpacks the AAR dependencies (classes onto the class path, res/ to aapt) and runs
# Debian's aapt to make R for the app's packages and each AAR's package.
set -euo pipefail
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
# The project's own R packages beside the manifest's (one merged res/ serves them all).
OWN_PACKAGES=com.jc.libs_login:com.libs.baselibs:com.libs.base_mvp:com.norvavel.course_xiti:com.norvavel.libs_download:com.libs.pay:com.jc.libs_mobshare:com.caltavan.word:com.easefun.polyv.livecloudclass

unpack() { # $1 = folder of .aar files, $2 = where their classes go
    local aar name dir
    mkdir -p "$2"
    for aar in "$1"/*.aar; do
        [ -e "$aar" ] || continue
        name=$(basename "$aar" .aar)
        dir="$T/aar/$name"
        if [ ! -f "$dir/.done" ] || [ ! -f "$2/.$name" ]; then
            rm -rf "$dir" && mkdir -p "$dir"
            unzip -q -o "$aar" -d "$dir"
            [ -f "$dir/classes.jar" ] && { unzip -q -o "$dir/classes.jar" -d "$2" -x 'META-INF/*' || [ $? = 11 ]; }
            for jar in "$dir"/libs/*.jar; do
                [ -e "$jar" ] && { unzip -q -o "$jar" -d "$2" -x 'META-INF/*' || [ $? = 11 ]; }
            done
            touch "$dir/.done" "$2/.$name"
        fi
    done
}
unpack "$T/aars/main" "$T/classes"
unpack "$T/aars/test" "$T/test-classes"

res_args=()
extra="$OWN_PACKAGES"
for aar in "$T"/aars/main/*.aar; do
    dir="$T/aar/$(basename "$aar" .aar)"
    [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    [ -n "$pkg" ] && extra="$extra:$pkg"
done
mkdir -p "$T/generated-sources/r"
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res -A src/main/assets "${res_args[@]}" \
    -I "$FRAMEWORK" -J "$T/generated-sources/r" -F "$T/resources.ap_" --custom-package com.norvavel.jcpx \
    --extra-packages "$extra"
