#!/usr/bin/env bash
# Starts the app here, on its host Robolectric: first the stand-in backend (build/start-backend.sh),
# then the app from its manifest - the Application class, then the launcher activity - with its
# main looper running (src/test/java/com/norvavel/jcpx/AppWalk.java, run only by this script).
# It prints what the screen shows (top activity, windows and dialogs with their texts, the last
# toast) after the start and after each step, saves the window as a PNG, and stops the backend.
# The walk plays the device's part (frames, services, storage, device id, wifi, calendar, launch modes).
# Usage: build/start-app.sh [-Dname=value ...] ["step; step; ..."] [screenshot.png]
#   steps: tap <id-name or shown text> | touch <...> (finger down and up) | press <...> (long press)
#          | type <id-name> <text> | back | wait [ms]
#          | allow <permission> | code <id-name> (types the last SMS code the backend printed)
#   -D settings reach the app as system properties (e.g. -Dsecverify.operator=CMCC); app.backend.*
#   ones reach the backend instead (e.g. -Dapp.backend.filePace=262144, bytes a second)
#   e.g.   build/start-app.sh "tap btn_protocol_ok; wait"
set -e
cd "$(dirname "$0")/.."
settings=()
backendSettings=()
args=()
for a in "$@"; do
    case "$a" in
        -Dapp.backend.*) backendSettings+=("$a") ;;
        -D*) settings+=("$a") ;;
        *) args+=("$a") ;;
    esac
done
steps="${args[0]:-}"
png="$(realpath -m "${args[1]:-target/walk/screen.png}")"
mkdir -p target/walk
log=target/walk/backend.log
bash build/start-backend.sh "${backendSettings[@]}" > "$log" 2>&1 &
backend=$!
trap 'kill "$backend" 2>/dev/null || true' EXIT
addr=""
for _ in $(seq 1 600); do
    addr="$(grep -m1 -o 'http://127\.0\.0\.1:[0-9]*' "$log" || true)"
    [ -n "$addr" ] && break
    kill -0 "$backend" 2>/dev/null || { cat "$log"; exit 1; }
    sleep 0.2
done
[ -n "$addr" ] || { echo "the backend did not start"; cat "$log"; exit 1; }
echo "backend: $addr"
mvn -B -q test -Dtest=AppWalk -Dsurefire.failIfNoSpecifiedTests=false \
    -Dapp.backend="$addr" -Dwalk.steps="$steps" -Dwalk.png="$png" -Dwalk.backendLog="$(realpath "$log")" \
    "${settings[@]}" 2>&1 \
    | grep -v '^Invalid ID 0x00000000\.$'
exit "${PIPESTATUS[0]}"
