/*
 * Parses a flat properties description of a cell topology into lookups for cells, clusters, nodes,
 * servers and cluster membership. Each property value has the form short(fullpath:file#id), and
 * the part between the opening parenthesis and the colon becomes the key used everywhere, such as
 * cells/c1/nodes/n1/servers/s1. parseTopology sorts keys by how many dot-separated parts they have
 * and fills the vectors and tables, then calls parseClusterMembers, which depends on the cluster
 * vectors it has just created. The query methods only read that state, finding a server's node by
 * cutting its path at /servers/ and falling back from server data to node data for versions and
 * process types.
 */
package com.welnomex.installer.ws5;

import java.io.FileInputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Topology parser for the probe.
 */

public class TopologyParser {

        public static final String COPYRIGHT =
        "Licensed Materials - Property of Examplesoft\n\n" +
        "\n" +
        "(C) Copyright Examplesoft 2005 All Rights Reserved.\n\n" +
        "US Government Users Restricted Rights - Use, duplication or\n" +
        "disclosure restricted by GSA ADP Schedule Contract with Examplesoft.\n\n"+
		"@(#)74   1.5   ppe.probe/src/java/com/welnomex/installer/ws5/TopologyParser.java, am_ppe.probe, claret 1/6/05 22:12:13\n";


  
		// holds the properties that have been parsed.
		private Properties properties;
		
		// contains all the clusters.
		Vector clusters = new Vector();
		
		// contains all the nodes.
		Vector nodes = new Vector();
		
		// contains all the servers.
		Vector servers = new Vector();

		// contains all cells.
		Vector cells = new Vector();		

		// contains keys that are used to search for cluster member properties.	
		Vector clusterpropName = new Vector();
		
		// maps the full names (cell, cluster, node, server) to their complete property values.
		Hashtable maps = new Hashtable(); 
		
		// holds the cluster server properties.
		Properties clusterprops = new Properties();
		
		 // holds the servers in clusters.
		Vector clusterServers  = new Vector();
		
		// holds the vectors of all servers in the cluster.		
		Hashtable clusterMembers = new Hashtable(); 
		
		// key is server name, value is the cluster member property value.
		Hashtable clustermembermaps = new Hashtable();
		
		// just one cell name.
		String cellName = null;
		
		//holds the versions for nodes.
		Hashtable nodeversions = new Hashtable();

		// holds version for servers
		Hashtable serverversions = new Hashtable();		

		//holds the process types for nodes.
		Hashtable nodeprocessType = new Hashtable();
		
		// holds process types for server.
		Hashtable serverprocessType = new Hashtable();			
			
		//holds node host mapping
		Hashtable nodeHosts = new Hashtable();


		/**
		 * The three OS fields are filled from JVM system properties in parseTopology, so they
		 * describe the machine running the parser rather than any listed server.
		 */
		private String osVersion = null;
		
		private String osName = null;
		
		private String osArchitecture = null;
		
		/**
		 * Becomes true once any server's processtype value equals NodeAgent or DeploymentManager;
		 * it enables the name-based guess at the end of getAppServerProcessType.
		 */
		private boolean isNDSetUP = false;
		
		/**
		 * These process type strings are compared with property values, and the two server names
		 * with the first token of a server's raw value.
		 */
		private static String MANAGED_SERVER_PROCESSTYPE = "ManagedProcess";
		
		private static String NODE_AGENT_PROCESSTYPE = "NodeAgent";

		private static String DEPLOYMENT_MGR_PROCESSTYPE = "DeploymentManager";

		private static String UNMANAGED_SERVER_PROCESSTYPE = "UnManagedProcess";

		private static String NODE_AGENT_SERVER_NAME = "nodeagent";
		
		private static String DMGR_AGENT_SERVER_NAME = "dmgr";
						
	
		/**
		 * Parsing happens right away, so every query method can be used as soon as the constructor
		 * returns.
		 */
		public TopologyParser(Properties p){	
			properties = p;
			parseTopology();
		}		
		private TopologyParser(){
		}		
		/**
		 * Any failure while reading or parsing is printed and swallowed, leaving an object whose
		 * collections may be empty or only partly filled.
		 */
		public TopologyParser(String fileName){
			try {
				properties = new Properties();
				FileInputStream in = new FileInputStream(fileName);
				try {
					// The stream is closed in the finally block even when loading fails; parsing
					// only runs after a successful load.
					properties.load(in);
				} finally {
					in.close();
				}
				parseTopology();
			}catch (Exception e){
				e.printStackTrace();
			}
		}
		/**
		 * Loads a fixed properties file, prints the node of one server and dumps every lookup
		 * through testCalls.
		 */
		public static void main(String[] args){
			TopologyParser config = new TopologyParser("/nfs/home/jdoe/topology.properties");
			config.parseTopology();
			System.out.println("ffddfgdgfdfd " + config.getNodeForServer("cells/qaaixportal/nodes/qaapp-aix-s06_node2/servers/WebSphere_Portal2"));
			config.testCalls();
		}		
		/**
		 * Prints each query result in turn: nodes, all servers, non-cluster servers, each
		 * cluster's members, then the servers, versions, process types and host of each node.
		 */
		public void testCalls(){
			System.out.println("  nodes  -----------------");
			Vector n = getNodes();
			printVector(n);
			System.out.println("  all servers  -----------------");
			printVector(getAllApplicationServers());		
			System.out.println("  all non cluster servers  -----------------");
			printVector(getAllNonClusterApplicationServers());
			System.out.println("  clusters  -----------------");
			Vector c= getClusters();
			printVector(c);
			for (int i=0; i< c.size(); i++){
				System.out.println("  servers for cluster  -----------------" + c.get(i));
				printVector(getServersForCluster( (String)c.get(i)));			
			}
			
			for (int i=0; i< n.size(); i++){
				System.out.println("  all servers for node  -----------------" + n.get(i));
				Vector se = getAllServersForNode( (String)n.get(i));
				printVector(se);

				for (int j=0; j< se.size(); j++){
				System.out.println("  server version for " + se.get(j) + " -----------------" + getAppServerVersion((String)se.get(j)));
				System.out.println("  server process type for " + se.get(j) + " -----------------" + getAppServerProcessType((String)se.get(j)));
				}				
				System.out.println("Host name for node " + getHostNameForNode((String)n.get(i)));
			}
			
		}
		/**
		 * Maps a full name back to the raw property value it came from; only cells, clusters,
		 * nodes and servers are stored, so other names give null.
		 */
		public String getCompleteName(String name){
			return (String) maps.get(name);
		}
		private void printVector(Vector v){ 
			for (int i=0;i< v.size() ; i++){
				System.out.println( v.get(i));
			}
		}
		
		/**
		 * Joins the last path segment of the node and of the server, so
		 * cells/c1/nodes/n1/servers/s1 gives n1_s1.
		 */
		public String getUniqueServerName(String serverName){
			String nodeName = getNodeForServer(serverName);
			int index = nodeName.lastIndexOf("/");
			int serverindex = serverName.lastIndexOf("/");
			return nodeName.substring(index+1) + "_" + serverName.substring(serverindex+1);
			
		}
		/**
		 * The server argument is not used; all three OS getters return the values captured at
		 * parse time.
		 */
		public String getOSVersion(String server){
			return osVersion;
		}
		public String getOSName(String server){
			return osName;
		}	
		public String getOSArchitecture(String server){
			return osArchitecture;
		}			
		/**
		 * Uses the first cell parsed; Vector.get throws if no one-part cell key was present.
		 */
		public String getCellName(){
			return (String)cells.get(0);
		}
		/**
		 * The getters return the parser's own vectors, so a caller that changes them changes the
		 * parser's state.
		 */
		public Vector getNodes(){
			return nodes; 			
		}
		public String getHostNameForNode(String nodeName){
			return (String)nodeHosts.get(nodeName);			
		}
		public Vector getClusters(){
			return clusters; 
		}
		/**
		 * Matches by substring: a server is kept when its full name contains the node's full name
		 * followed by a slash, in the order servers were parsed.
		 */
		public Vector getAllServersForNode(String nodeName){
			Vector result = new Vector();
			Enumeration enumeration = servers.elements();
			
			String matchString = nodeName + "/";
			String temp = null;
			while ( enumeration.hasMoreElements()){
				temp = (String) enumeration.nextElement();
				if (temp.indexOf(matchString ) > -1)
					result.add(temp);
			}
			return result;
		}
		/**
		 * Keeps the given order and drops every name recorded in clusterServers by
		 * parseClusterMembers.
		 */
		private Vector removeClusters(Vector servers){
			Vector result = new Vector();
		
			for (int i=0; i < servers.size(); i++){
				if (!clusterServers.contains(servers.get(i)))
					result.add(servers.get(i));
			}
			return result;			
		}
		public Vector getNonClusterServersForNode(String nodeName){
			return removeClusters(getAllServersForNode(nodeName));		

		}
		public Vector getAllNonClusterApplicationServers(){
			return removeClusters(getAllApplicationServers());
		}
		public Vector getAllApplicationServers(){
			return servers; 		
		}
		/**
		 * Uses the server's own version first, then the version stored for its node; null when
		 * neither was given.
		 */
		public String getAppServerVersion(String server){
			String version = (String)serverversions.get(server);
			if (version == null){
				version = (String)nodeversions.get(getNodeForServer(server));
			}
			return version;
		}
		public String getVersionForNode(String nodeName){
			String version = (String)nodeversions.get(nodeName);
			return version;
		}		
		/**
		 * Tries the server's own process type, then its node's; node entries are never stored for
		 * NodeAgent or DeploymentManager values.
		 */
		public String getAppServerProcessType(String server){
			String processType = (String) serverprocessType.get(server);
			if (processType == null){
				processType = (String)nodeprocessType.get(getNodeForServer(server));
			}

			// Last resort in a network deployment: the short name before the first parenthesis
			// decides, nodeagent and dmgr map to their types and anything else counts as a managed
			// server.
			if (processType == null && isNDSetUP){
				String cName = getCompleteName(server);
				StringTokenizer st = new StringTokenizer(cName,"(:#)");
				String firstToken =  (String)st.nextElement();
				if ( firstToken.equals(NODE_AGENT_SERVER_NAME) )
					processType = NODE_AGENT_PROCESSTYPE;
				else if ( firstToken.equals(DMGR_AGENT_SERVER_NAME)  )
					processType = DEPLOYMENT_MGR_PROCESSTYPE;
				else
					processType = MANAGED_SERVER_PROCESSTYPE;	
			}
			return processType;
		}		
		/**
		 * Returns null for a name that was not registered as a cluster by a one-part cluster key.
		 */
		public Vector getServersForCluster(String cluster ){
			return (Vector)clusterMembers.get(cluster);
		}
		
		/**
		 * Cuts the path at /servers/, so cells/c1/nodes/n1/servers/s1 gives cells/c1/nodes/n1; a
		 * name without /servers/ makes substring throw.
		 */
		public String getNodeForServer(String serverName){
			int index = serverName.indexOf("/servers/");
			return serverName.substring(0,index);
		}
		/**
		 * The collections are appended to and never cleared, so each further call adds the same
		 * entries again.
		 */
		public void parseTopology(){
			osVersion = System.getProperty("os.version") ;
			osArchitecture = System.getProperty("os.arch") ;
			osName = System.getProperty("os.name") ;
			// get all the properties to parse the data.
			Properties props = properties;
	
			// Hashtable key order is arbitrary, so each key is classified on its own and parent
			// values are read straight from props rather than from earlier steps.
			Enumeration propNames = props.keys();
			String name = null;
			Vector list = null;
			while (propNames.hasMoreElements()){
				list = null;
				name = (String) propNames.nextElement();
				String value = props.getProperty(name);

				StringTokenizer tokenizer = new StringTokenizer(name, ".");
				// Every key containing cluster is kept, including the .nodename entries that
				// parseClusterMembers reads later.
				if (name.indexOf("cluster") > -1)
					clusterprops.put(name, value);
				// One part means a top-level entry; cell is tested before cluster and node, and a
				// key that matches none of them is ignored.
				if (tokenizer.countTokens() == 1){
					if (name.indexOf("cell") > -1)
						list = cells;
					else if (name.indexOf("cluster") > -1)
						list = clusters;			
					else if (name.indexOf("node") > -1)
						list = nodes;	
				}else if (tokenizer.countTokens() == 2){
					// The server test comes first, so a two-part key containing both server and
					// clustermember is treated as a server.
					if (name.indexOf("server") > -1)
						list = servers;
					// add the key to the vector to get cluster members.
					else if (name.indexOf("clustermember") > -1)
						clusterpropName.add(name);	
					else if (name.indexOf("node") > -1 && name.indexOf("host" ) > -1){
						// For node1.host the parent key node1 is looked up, and its full node name
						// becomes the key for the host value.
						int ind = name.lastIndexOf(".");		
						String nodecomplete = props.getProperty(name.substring(0,ind));
						nodeHosts.put(getServerFullName(nodecomplete) , value );
					}
						
				}else if(tokenizer.countTokens() == 3){
					// For node1.server0.version the value of node1.server0 yields
					// cells/c1/nodes/n1/servers/s1; the version is stored for that server and for
					// cells/c1/nodes/n1, and with several servers the node keeps whichever was
					// processed last.
					if (name.indexOf("server") > -1 && name.indexOf("version") > -1){
						int ind = name.lastIndexOf(".");		
						String servercomplete = props.getProperty(name.substring(0,ind));						
						nodeversions.put(getNodeForServer(getServerFullName(servercomplete)),value);
						serverversions.put(getServerFullName(servercomplete),value);
					}else if (name.indexOf("server") > -1 && name.indexOf("processtype") > -1){
						int ind = name.lastIndexOf(".");		
						String servercomplete = props.getProperty(name.substring(0,ind));
						// Node agent and deployment manager types mark a network deployment but
						// are kept only per server, so they never become a node's default.
						if (value.equals(NODE_AGENT_PROCESSTYPE) || value.equals(DEPLOYMENT_MGR_PROCESSTYPE))
							isNDSetUP = true;
						else
							nodeprocessType.put(getNodeForServer(getServerFullName(servercomplete)),value);
						serverprocessType.put(getServerFullName(servercomplete),value);						
					}
				}	
				//put the complete name with the right mappings.
				if (list != null){
					// Takes the second token split on parentheses, colon, bar and hash, so
					// s1(cells/c1/nodes/n1/servers/s1:server.xml#Server_1) becomes
					// cells/c1/nodes/n1/servers/s1.
					String fullName = getServerFullName(value);
					maps.put(fullName, value);
					list.add(fullName);
					// populate clusters hashmap with vectors so we can 
					// add cluster servers later.
					if (list == clusters)
						clusterMembers.put(fullName, new Vector());
					
				}				
			}
			// Must run after the loop, because members are added to the vectors created for each
			// cluster above.
			parseClusterMembers();
		}	
		private String getServerFullName(String value){
			// The first token is the short name and is discarded; a value with fewer than two
			// tokens makes nextElement throw.
			StringTokenizer tokenizer = new StringTokenizer(value, "(:|#)");
			String firstToken = (String) tokenizer.nextElement();
			String fullName =  (String) tokenizer.nextElement();
			return fullName;
		}
		/**
		 * parse the cluster members to match servers with clusters.
		 */
		public void parseClusterMembers(){

			Enumeration propNames = clusterpropName.elements();
			while (propNames.hasMoreElements()){		
				String serverNameTemp = null;			
				String nodeName = null;	
				String serverName = null;

					
				String name = (String) propNames.nextElement();
				//get the server and node Name for this cluster name.
				Enumeration enumeration = clusterprops.keys();
				String str = null;
				while (enumeration.hasMoreElements()){
					str = (String)enumeration.nextElement();
					// The member key "cluster0.clustermember0" picks up both its own entry (two
					// parts, the server value) and its ".nodename" entry (three parts), and not
					// those of "cluster0.clustermember10".
					if (str.equals(name) || str.startsWith(name + ".")){
						String value = clusterprops.getProperty(str);
						StringTokenizer tokenizer = new StringTokenizer(str, ".");
						if (tokenizer.countTokens() == 2)
							serverNameTemp = value;
						else if (tokenizer.countTokens() == 3){
							if ( str.indexOf("nodename") > -1)
								nodeName = value;
						}
					}
					if (serverNameTemp != null && nodeName != null)
						break;
					
				}
				// skip members whose server or node name was not found.
				if (serverNameTemp == null || nodeName == null)
					continue;
				// The member value's first token is the short server name and its second is the
				// cluster's full name, for example cells/c1/clusters/cl1, which is the key in
				// clusterMembers.
				StringTokenizer tokenizer = new StringTokenizer(serverNameTemp, "(:#|)");
				serverName = (String)tokenizer.nextElement();
				String clusterName = (String)tokenizer.nextElement();
				//create the full identification of the server name.
				// ex: cells/<cell>/nodes/<node>/servers/<server>
				tokenizer = new StringTokenizer(clusterName, "/");
				// Only the first two slash-separated parts are kept, cells and the cell name, to
				// build the server's full path with the node from the .nodename entry.
				String id = (String)tokenizer.nextElement();
				String cellIdentifier = id + "/" + tokenizer.nextElement();
				serverName =  cellIdentifier + "/nodes/" +nodeName +"/servers/" + serverName; 
				// The cluster must already have been registered by its one-part key; otherwise
				// members is null.
				Vector members = (Vector) clusterMembers.get(clusterName);
				// A member listed twice is added only once, keeping clusterServers and
				// clustermembermaps free of duplicates.
				if (members.contains(serverName) ==false){
					members.add(serverName);
					clusterServers.add(serverName);	
					clustermembermaps.put(serverName, serverNameTemp);				
				}
			}
		}

		/**
		 * this method is used for testing purposes.
		 */
		private void populateTestProps(){
			// Builds one cell, one cluster with two members, three nodes and their servers, and
			// one server version, then installs them as the input; parseTopology still has to be
			// called to use them.
			Properties props = new Properties();
			props.put("cell0","qaaixportal(cells/qaaixportal:cell.xml#Cell_1)");
			props.put("cluster0","QA_portal_cluster(cells/qaaixportal/clusters/QA_portal_cluster:cluster.xml#QA_portal_cluster)");
			props.put("cluster0.clustermember0","WebSphere_Portal(cells/qaaixportal/clusters/QA_portal_cluster:cluster.xml#ClusterMember_1)");
			props.put("cluster0.clustermember0.nodename","qaapp-aix-s06_node1");
			props.put("cluster0.clustermember1","WebSphere_Portal2(cells/qaaixportal/clusters/QA_portal_cluster:cluster.xml#ClusterMember_2)");
			props.put("cluster0.clustermember1.nodename","qaapp-aix-s06_node2");			
			props.put("node0","qaapp-aix-s06_adminnode(cells/qaaixportal/nodes/qaapp-aix-s06_adminnode:node.xml#Node_1)");
			props.put("node0.server0","dmgr(cells/qaaixportal/nodes/qaapp-aix-s06_adminnode/servers/dmgr:server.xml#Server_1)");			
			props.put("node1","qaapp-aix-s06_node1(cells/qaaixportal/nodes/qaapp-aix-s06_node1:node.xml#Node_1)");
			props.put("node1.server0","WebSphere_Portal(cells/qaaixportal/nodes/qaapp-aix-s06_node1/servers/WebSphere_Portal:server.xml#Server_1)");
			props.put("node1.server1","nodeagent(cells/qaaixportal/nodes/qaapp-aix-s06_node1/servers/nodeagent:server.xml#Server_1)");			
			props.put("node2","qaapp-aix-s06_node2(cells/qaaixportal/nodes/qaapp-aix-s06_node2:node.xml#Node_1)");
			props.put("node2.server0","WebSphere_Portal2(cells/qaaixportal/nodes/qaapp-aix-s06_node2/servers/WebSphere_Portal2:server.xml#Server_1)");
			props.put("node2.server1","nodeagent(cells/qaaixportal/nodes/qaapp-aix-s06_node2/servers/nodeagent:server.xml#Server_1)");
			props.put("node0.server0.version","5.0.2");
			properties = props;
		}
}
