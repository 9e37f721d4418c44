#!/bin/sh
# Stand-in for WebSphere's wasprofile (not the real product): -getName -profilePath P prints
# the profile name recorded in P/properties/profileName.
while [ $# -gt 0 ]; do
  [ "$1" = "-profilePath" ] && profile=$2
  shift
done
cat "$profile/properties/profileName"
