#!/bin/sh
# Run by the wizard in its working folder, which holds userInput.properties and templates/:
# makes each selected server's concrete configuration in config/ and applies it to the servers,
# with this folder as the data collector's home. java runs with the CLASSPATH that the wizard
# was started with.
cd "$(dirname "$0")" || exit 1
mkdir -p logs bin
java com.welnomex.genconcreteconfig.GenConcreteConfig userInput.properties templates config &&
java com.welnomex.applyconfig.ApplyConfig userInput.properties config .
