#!/usr/bin/env bash
# One command: installs the Debian packages the build needs (if missing), then builds and runs all tests.
#   aapt (Android resource compiler, v10), android-framework-res (framework-res.apk for aapt -I), unzip
set -euo pipefail
cd "$(dirname "$0")"
if ! command -v aapt >/dev/null || ! command -v unzip >/dev/null \
   || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  apt-get update -qq
  DEBIAN_FRONTEND=noninteractive apt-get install -y -qq aapt android-framework-res unzip >/dev/null
fi
exec mvn -B -ntp test "$@"
