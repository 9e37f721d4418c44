#!/bin/sh
# Starts the wizard example: example/run.sh was|wps|wls [KEY=value ...]
# Lays out example/target/run-<kind> with copies of the stand-in WebSphere and WebLogic homes,
# the wizard's scripts and the templates, and plays the wizard there with the answers of
# example/answers/<kind>.properties; a KEY=value argument overrides one answer.
# Build first with mvn -B verify (or mvn -B package -DskipTests).
set -e
kind=${1:?usage: example/run.sh was|wps|wls [KEY=value ...]}
shift
here=$(cd "$(dirname "$0")" && pwd)
root=$(dirname "$here")
run=$here/target/run-$kind
rm -rf "$run"
mkdir -p "$run"
cp -Rp "$root/stubs/websphere" "$root/stubs/weblogic" "$here/templates" "$run"
cp -p "$root"/event/scripts/*.sh "$run"
export CLASSPATH="$here/target/classes:$here/target/lib/*:$root/installer/jacl"
export WAS_HOME="$run/websphere" WL_HOME="$run/weblogic"
cd "$run"
exec java -DCYN_APPSERVER="$kind" com.welnomex.example.WizardHost "$here/answers/$kind.properties" "$@"
