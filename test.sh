#!/usr/bin/env bash
# Clean build and tests; extra arguments go to Maven (bash test.sh -Dtest=StartApp starts the app).
# Needs Debian's aapt, the framework-res.apk it links against, and unzip: installed when missing.
set -euo pipefail
cd "$(dirname "$0")"
if ! command -v aapt >/dev/null || ! command -v unzip >/dev/null \
    || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq aapt android-framework-res unzip
fi
exec mvn -B -q clean test "$@"
