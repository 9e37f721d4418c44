#!/bin/sh
# Run by the wizard in its working folder, which holds userInput.properties and templates/:
# makes each selected server's concrete configuration in config/. java runs with the CLASSPATH
# that the wizard was started with.
cd "$(dirname "$0")" || exit 1
java com.welnomex.genconcreteconfig.GenConcreteConfig userInput.properties templates config
