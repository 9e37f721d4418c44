# Stand-in WebSphere cell (not the real product's), read and written back by bin/wsadmin.tcl.
# obj NUMBER TYPE PARENT ATTRIBUTE-OF-PARENT ATTRIBUTES; mbean NAME ATTRIBUTES (running servers)
# The sample: a deployment manager node and an application node, both on this machine's host
# name, with a plain server, a portal server and a cluster member that does not run.
obj 1 Cell 0 {} {name sampleCell}
obj 2 Security 1 {} {enabled true serverId wasadmin serverPassword wasadmin}
obj 3 Library 1 {} {name SharedUtilLib classPath /opt/shared/util.jar;/opt/shared/log.jar}
obj 4 ServerCluster 1 {} {name AppCluster}
obj 5 ClusterMember 4 members {memberName server2 nodeName appNode}
obj 10 Node 1 {} {name dmgrNode}
obj 11 ServerIndex 10 {} [list hostName [info hostname]]
obj 12 ServerEntry 11 serverEntries {serverName dmgr serverType DEPLOYMENT_MANAGER}
obj 13 NamedEndPoint 12 specialEndpoints {endPointName BOOTSTRAP_ADDRESS}
obj 14 EndPoint 13 endPoint [list host [info hostname] port 9809]
obj 15 NamedEndPoint 12 specialEndpoints {endPointName SOAP_CONNECTOR_ADDRESS}
obj 16 EndPoint 15 endPoint [list host [info hostname] port 8879]
obj 17 Server 10 {} {name dmgr}
obj 18 JavaProcessDef 17 processDefinitions {}
obj 19 JavaVirtualMachine 18 jvmEntries {genericJvmArguments {}}
obj 20 Node 1 {} {name appNode}
obj 21 ServerIndex 20 {} [list hostName [info hostname]]
obj 22 ServerEntry 21 serverEntries {serverName nodeagent serverType NODE_AGENT}
obj 23 NamedEndPoint 22 specialEndpoints {endPointName BOOTSTRAP_ADDRESS}
obj 24 EndPoint 23 endPoint [list host [info hostname] port 2810]
obj 25 ServerEntry 21 serverEntries {serverName server1 serverType APPLICATION_SERVER}
obj 26 NamedEndPoint 25 specialEndpoints {endPointName BOOTSTRAP_ADDRESS}
obj 27 EndPoint 26 endPoint [list host [info hostname] port 9810]
obj 28 ServerEntry 21 serverEntries {serverName portal1 serverType APPLICATION_SERVER}
obj 29 NamedEndPoint 28 specialEndpoints {endPointName BOOTSTRAP_ADDRESS}
obj 30 EndPoint 29 endPoint [list host [info hostname] port 9811]
obj 31 ServerEntry 21 serverEntries {serverName server2 serverType APPLICATION_SERVER}
obj 32 NamedEndPoint 31 specialEndpoints {endPointName BOOTSTRAP_ADDRESS}
obj 33 EndPoint 32 endPoint [list host [info hostname] port 9812]
obj 40 Server 20 {} {name nodeagent}
obj 41 JavaProcessDef 40 processDefinitions {}
obj 42 JavaVirtualMachine 41 jvmEntries {genericJvmArguments {}}
obj 50 Server 20 {} {name server1}
obj 51 JavaProcessDef 50 processDefinitions {}
obj 52 JavaVirtualMachine 51 jvmEntries {genericJvmArguments {-client -Dcom.example.trace=off}}
obj 53 Property 52 systemProperties {name com.example.mode value production}
obj 54 Property 51 environment {name LD_LIBRARY_PATH value /opt/was/lib}
obj 55 OutputRedirect 51 ioRedirect {stdoutFilename /opt/was/logs/server1/native_stdout.log stderrFilename /opt/was/logs/server1/native_stderr.log}
obj 56 PMIService 50 services {enable true initialSpecLevel beanModule=H:jvmRuntimeModule=N}
obj 60 Server 20 {} {name portal1}
obj 61 JavaProcessDef 60 processDefinitions {}
obj 62 JavaVirtualMachine 61 jvmEntries {genericJvmArguments -Xmx1024m}
obj 63 Property 62 systemProperties {name pzn.root.dir value /opt/portal/pzn}
obj 64 OutputRedirect 61 ioRedirect {stdoutFilename /opt/was/logs/portal1/native_stdout.log stderrFilename /opt/was/logs/portal1/native_stderr.log}
obj 65 PMIService 60 services {enable true initialSpecLevel {}}
obj 70 Server 20 {} {name server2}
obj 71 JavaProcessDef 70 processDefinitions {}
obj 72 JavaVirtualMachine 71 jvmEntries {genericJvmArguments {}}
obj 73 OutputRedirect 71 ioRedirect {stdoutFilename /opt/was/logs/server2/native_stdout.log stderrFilename /opt/was/logs/server2/native_stderr.log}
obj 74 PMIService 70 services {enable true initialSpecLevel {}}
mbean WebSphere:name=dmgr,process=dmgr,type=Server,node=dmgrNode {processType DeploymentManager platformVersion 6.1.0.0}
mbean WebSphere:name=JVM,process=dmgr,type=JVM,node=dmgrNode {javaVersion 1.5.0_06 javaVendor {Sun Microsystems Inc.}}
mbean WebSphere:name=nodeagent,process=nodeagent,type=Server,node=appNode {processType NodeAgent platformVersion 6.1.0.0}
mbean WebSphere:name=JVM,process=nodeagent,type=JVM,node=appNode {javaVersion 1.5.0_06 javaVendor {Sun Microsystems Inc.}}
mbean WebSphere:name=server1,process=server1,type=Server,node=appNode {processType ManagedProcess platformVersion 6.1.0.0}
mbean WebSphere:name=JVM,process=server1,type=JVM,node=appNode {javaVersion 1.5.0_06 javaVendor {Sun Microsystems Inc.}}
mbean WebSphere:name=portal1,process=portal1,type=Server,node=appNode {processType ManagedProcess platformVersion 6.1.0.0}
mbean WebSphere:name=JVM,process=portal1,type=JVM,node=appNode {javaVersion 1.5.0_06 javaVendor {Sun Microsystems Inc.}}
