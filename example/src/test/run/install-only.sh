#!/bin/sh
# Test stand-in for the wizard's install-only.sh: says that it ran, after filling its error
# stream as a script with many warnings does.
head -c 70000 /dev/zero | tr '\0' w >&2
echo "install-only.sh ran"
