#!/bin/sh
# Test stand-in for the wizard's install-only.sh: says that it ran.
echo "install-only.sh ran"
