#!/bin/sh
# Stand-in for WebSphere's wsadmin (not the real product):
#   wsadmin.sh [-conntype T] [-host H] [-port P] [-user U] [-password W] -f SCRIPT args...
# runs SCRIPT under tclsh with AdminConfig and AdminControl over config/cell.tcl (see wsadmin.tcl).
bin=$(cd "$(dirname "$0")" && pwd)
exec tclsh "$bin/wsadmin.tcl" "$bin/.." "$@"
