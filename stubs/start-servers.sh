#!/bin/bash
# Starts the stand-in backend (stubs/server: PHP + SQLite, 127.0.0.1:18080) and prosody (127.0.0.1:15222), both fresh; pids, data and logs in .run/ (or $RUN_DIR).
set -e
root=$(cd "$(dirname "$0")/.." && pwd)
export RUN_DIR=$(realpath -m "${RUN_DIR:-$root/.run}")
"$root/stubs/stop-servers.sh"
for port in 18080 15222; do
  if (exec 3<>/dev/tcp/127.0.0.1/$port) 2>/dev/null; then echo "port $port is already in use" >&2; exit 1; fi
done
rm -rf "$RUN_DIR/backend.sqlite" "$RUN_DIR/upload" "$RUN_DIR/prosody"
mkdir -p "$RUN_DIR/prosody"
# the server's default carousel images (plain placeholders): /upload/scroll/1-4.jpg, /upload/ad/_1-_3.jpg
cp -r "$root/stubs/server/upload" "$RUN_DIR/upload"
cd "$root/stubs/server"
nohup php -d upload_max_filesize=64M -d post_max_size=64M -S 127.0.0.1:18080 router.php >"$RUN_DIR/php.log" 2>&1 </dev/null &
echo $! >"$RUN_DIR/php.pid"
nohup prosody --config "$root/stubs/prosody/prosody.cfg.lua" -F >"$RUN_DIR/prosody.out" 2>&1 </dev/null &
echo $! >"$RUN_DIR/prosody.pid"
for pair in php:18080 prosody:15222; do
  name=${pair%:*} port=${pair#*:}
  for i in $(seq 100); do (exec 3<>/dev/tcp/127.0.0.1/$port) 2>/dev/null && break; sleep 0.1; done
  if ! kill -0 "$(cat "$RUN_DIR/$name.pid")" 2>/dev/null || ! (exec 3<>/dev/tcp/127.0.0.1/$port) 2>/dev/null; then
    echo "$name did not start; see $RUN_DIR" >&2; "$root/stubs/stop-servers.sh"; exit 1
  fi
done
echo "backend on http://127.0.0.1:18080, prosody on 127.0.0.1:15222"
