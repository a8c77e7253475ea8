#!/bin/sh
# ./app.sh test   builds the app and runs every test.
# ./app.sh start  starts the app's launcher screen on Robolectric, prints its texts and saves
#                 a picture of it to target/screen.png.
set -e
cd "$(dirname "$0")"
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
    apt-get update -qq && apt-get install -y -qq aapt android-framework-res
fi
case "$1" in
    test)  mvn -B test ;;
    # Robolectric's native graphics ship for Linux x86_64 only; elsewhere its default graphics draw.
    start) shift; [ "$(uname -m)" = x86_64 ] && set -- -Drobolectric.graphicsMode=NATIVE "$@"
           mvn -q test -Dtest=Launch -Dsurefire.failIfNoSpecifiedTests=false "$@" ;;
    *)     echo "usage: $0 test|start" >&2; exit 2 ;;
esac
