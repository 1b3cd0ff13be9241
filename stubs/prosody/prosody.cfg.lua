-- The project's own config for Debian's prosody (the real XMPP server the app chats through); data, log and pid go in <repo>/.run/prosody or $RUN_DIR/prosody.
local src = debug.getinfo(1, "S").source:sub(2)
if src:sub(1, 1) ~= "/" then src = require "lfs".currentdir() .. "/" .. src end
local run = (os.getenv("RUN_DIR") or src:gsub("/%./", "/"):match("^(.*)/[^/]+/[^/]+/[^/]+$") .. "/.run") .. "/prosody"

run_as_root = true
data_path = run
pidfile = run .. "/prosody.pid"
certificates = run
log = { { levels = { min = "info" }, to = "file", filename = run .. "/prosody.log" } }
c2s_ports = { 15222 }
c2s_interfaces = { "127.0.0.1" }
modules_enabled = { "roster"; "saslauth"; "disco"; "register"; "vcard"; "private"; "offline"; "ping"; "posix"; "admin_shell" }
modules_disabled = { "s2s"; "s2s_auth_certs"; "tls" }
authentication = "internal_hashed"
storage = "internal"
allow_registration = true
c2s_require_encryption = false
allow_unencrypted_plain_auth = true
c2s_stanza_size_limit = 1024 * 1024

VirtualHost "localhost"
