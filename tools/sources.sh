#!/usr/bin/env bash
# Called by Maven (generate-sources): copies src/main/java into target/app-src, leaving out the
# files listed in tools/build-exclude.txt (or the list given as 3rd argument; one path under
# src/main/java a line; # starts a comment).
set -euo pipefail
BASE="$1"; OUT="${2:-$BASE/target/app-src}"; EXCLUDE="${3:-$BASE/tools/build-exclude.txt}"
rm -rf "$OUT"; mkdir -p "$OUT"
cd "$BASE/src/main/java"
find . -type f \( -name '*.kt' -o -name '*.java' \) | sed 's|^\./||' | sort \
  | { grep -vxF -f <(sed -e 's/#.*//' -e 's/[[:space:]]*$//' -e '/^$/d' "$EXCLUDE") || true; } \
  | while read -r f; do mkdir -p "$OUT/$(dirname "$f")"; cp "$f" "$OUT/$f"; done
