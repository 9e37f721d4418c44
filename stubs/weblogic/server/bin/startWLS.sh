#!/bin/sh
# Stand-in server start script: the installer reads its JAVA_HOME line.
JAVA_HOME="/usr"
echo "The stand-in server is not started by this script."
