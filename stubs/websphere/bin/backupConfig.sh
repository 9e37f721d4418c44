#!/bin/sh
# Stand-in for WebSphere's backupConfig (not the real product): backupConfig.sh FILE [options]
# archives the configuration folder into FILE; the options are accepted and not used.
home=$(cd "$(dirname "$0")/.." && pwd)
tar -cf "$1" -C "$home" config && echo "The configuration is saved in $1"
