#!/bin/sh
# Prints every IPv4 address of this machine, one a line, loopback included.
if command -v ip >/dev/null 2>&1; then
  ip -4 -o addr show | awk '{ split($4, address, "/"); print address[1] }'
else
  echo 127.0.0.1
  hostname -I | tr ' ' '\n' | grep -F .
fi
