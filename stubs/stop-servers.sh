#!/bin/bash
# Stops the servers that start-servers.sh started, by the pids it recorded in .run/ (or $RUN_DIR).
root=$(cd "$(dirname "$0")/.." && pwd)
run=${RUN_DIR:-$root/.run}
for name in php prosody; do
  f="$run/$name.pid"
  [ -f "$f" ] || continue
  pid=$(cat "$f")
  if grep -q "$name" "/proc/$pid/cmdline" 2>/dev/null && kill "$pid" 2>/dev/null; then
    for i in $(seq 50); do kill -0 "$pid" 2>/dev/null || break; sleep 0.1; done
  fi
  rm -f "$f"
done
