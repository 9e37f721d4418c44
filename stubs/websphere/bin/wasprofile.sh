#!/bin/sh
# Stand-in for WebSphere's wasprofile (not the real product): -getName -profilePath P prints
# the profile name recorded in P/properties/profileName (its lines that are no comment).
while [ $# -gt 0 ]; do
  [ "$1" = "-profilePath" ] && profile=$2
  shift
done
grep -v "^#" "$profile/properties/profileName"
