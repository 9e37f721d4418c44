#!/bin/sh
# Test stand-in for the wizard's install-configure.sh: says that it ran.
echo "install-configure.sh ran"
