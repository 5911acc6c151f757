#!/usr/bin/env bash
# Called by Maven (generate-sources): copies src/main/java into target/app-src, leaving out the
# files listed in tools/build-exclude.txt (one path under src/main/java a line; # starts a comment).
set -euo pipefail
BASE="$1"; OUT="$BASE/target/app-src"
rm -rf "$OUT"; mkdir -p "$OUT"
cd "$BASE/src/main/java"
find . -type f \( -name '*.kt' -o -name '*.java' \) | sed 's|^\./||' | sort \
  | { grep -vxF -f <(sed -e 's/#.*//' -e 's/[[:space:]]*$//' -e '/^$/d' "$BASE/tools/build-exclude.txt") || true; } \
  | while read -r f; do mkdir -p "$OUT/$(dirname "$f")"; cp "$f" "$OUT/$f"; done
