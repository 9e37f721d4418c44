#!/bin/sh
# Test data: start script of the 6.1 domain, read for its JAVA_HOME line
JAVA_HOME=/usr
