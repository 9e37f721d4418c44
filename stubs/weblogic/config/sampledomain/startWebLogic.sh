#!/bin/sh
# Stand-in start script of the sample domain: the installer reads its JAVA_HOME line.
JAVA_HOME=/usr
echo "The stand-in domain is not started by this script."
