/*
 * Turns a flat set of properties that describes one application server into lookup tables: system
 * properties, environment variables, shared library paths, custom services, PMI levels, JVM
 * arguments, RMI port, Java version and vendor, and server name. The String and Properties
 * constructors load their input and call parseServerAttributes at once. With the no-argument
 * constructor, test or test(String) must run before the getters hold anything. Keys are split on
 * dots and routed by how many parts they have and by substrings in those parts. The system
 * property, environment, PMI and command-line getters turn a missing entry into an empty string,
 * while Java version, vendor, native stdout and custom services stay null.
 */
package com.welnomex.installer.ws5;

import com.welnomex.common.log.Log;

import java.io.FileInputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This class is used for Parsing a server attributes properties file
 */

public class GetServerAttributesParser
{
    public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n\n\n(C) Copyright IBM Corp. 2005 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n@(#)72   1.4   ppe.probe/src/java/com/welnomex/installer/ws5/GetServerAttributesParser.java, am_ppe.probe, claret, 20050215010007 1/6/05 22:12:10\n";

    private static Log log = new Log(WS5ConfigImpl.class, "InstallerLogMessages");

    /**
     * Public so other code can read the parsed tables directly, as SetServerAttributeParser.test
     * does; parseServerAttributes only adds to them and never clears them, so parsing again merges
     * into existing entries.
     */
    public Hashtable systemProps      = new Hashtable();
    public Hashtable environmentVars  = new Hashtable();
    public Hashtable sharedlibPaths   = new Hashtable();
    public Hashtable customServices   = new Hashtable();

    public String cmdLineArgs         = "";
    public Properties pmiSettings     = new Properties();
    public String  serverName         = "";
    public String  serverCompleteName = "";

    /**
     * Stays null until a two-part key whose second part contains nativeStdout is parsed.
     */
    private String nativeStdOut       = null;

    /**
     * Source entries for parseServerAttributes; each constructor and test method replaces it
     * before parsing.
     */
    private Properties props = new Properties();


    /**
     * Stays 0 when no rmiport key is seen or its value is not an integer.
     */
    private int RMIBootstrapport;
    private String javaVersion;
    private String javaType;

    public GetServerAttributesParser(){

    }

   /**
    * Keeps a reference to the caller's Properties and parses it immediately.
    */
   public GetServerAttributesParser(Properties p){
       props = p;
       parseServerAttributes();
    }

    /**
     * A failure while loading or parsing is printed and not rethrown, so the fields keep whatever
     * was parsed before it hit.
     */
    public GetServerAttributesParser(String filename){
        try{
           props = new Properties();
           FileInputStream in = new FileInputStream(filename);
           // The stream is closed even when load throws.
           try {
               props.load(in);
           } finally {
               in.close();
           }
           parseServerAttributes();
        }
        catch(Exception  e){
           e.printStackTrace();
        }

    }

    /**
     * Runs the parser against the built-in sample from populateTestprops.
     */
    public static void main(String args[]){
        GetServerAttributesParser attr = new GetServerAttributesParser();
        attr.test();
    }

    public void test(){
		props = populateTestprops();
		parseServerAttributes();
        System.out.println("%&%&^%&^%&^%&^%&% ");
    }


    /**
     * Works like the file constructor, but on an existing instance, so results merge into tables
     * that are already filled.
     */
    public void test(String filename){
		try{
           props = new Properties();
           FileInputStream in = new FileInputStream(filename);
           try {
               props.load(in);
           } finally {
               in.close();
           }
		   parseServerAttributes();
		System.out.println("%&%&^%&^%&^%&^%&% ");
	    }
		catch(Exception  e)
		{
		   e.printStackTrace();
		}
    }


    public String getSystemProperty(String var){
        String val = (String)systemProps.get(var);
        if(val == null) val="";
        return val;
    }

    /**
     * Only the presence of pzn.root.dir among the parsed system properties counts; its value is
     * not checked.
     */
    public boolean isServerPortal(){
        String val = (String)systemProps.get("pzn.root.dir");
        if(val == null) return false;
        else return true;
    }

    public String getEnvVariable(String var){
        String val = (String)environmentVars.get(var);
        if(val == null) val = "";
        return val;
    }

    public String getPmiSettings(String name){
        String val = (String)pmiSettings.get(name);
        if(val == null) val = "";
        return val;
    }

    public String getCommandLineArgs(){
        String val = cmdLineArgs;
        if(val == null) val="";
        return val;
    }

    public int getRMIBootstrapPort(){
        return RMIBootstrapport;
    }

    public String getJavaVersion(){
	return javaVersion;
    }

    public String getJavaType(){
	return javaType;
    }



    /**
     * Returns the attribute set of the service whose displayName equals name, or null.
     */
    public Properties getCustomService(String name){
    	return (Properties)customServices.get(name);
    }

    /**
     * Both key shapes the parser accepts, library.X and node.library.X, are stored as library.X,
     * so either is found here; the Vector always holds exactly one element, an empty string when
     * absent.
     */
    public Vector getSharedLibraryVariable(String serverName, String  var){
		String str = (String)sharedlibPaths.get("library."+var);
        if(str == null) str="";
        Vector result = new Vector();
        result.add(str);
        return result;
    }

    /**
     * With no /servers/ in the name, indexOf gives -1 and substring(0,-1) throws
     * StringIndexOutOfBoundsException.
     */
    private String getNodeForServer(String serverName){
         int index = serverName.indexOf("/servers/");
    	 return serverName.substring(0,index);
    }

    public String getNativeStdOut(){
		return nativeStdOut;
    }

    /**
     * Makes one pass over every key in props, filling the public tables, then rekeys the collected
     * custom services by displayName. Keys with more than three dot-separated parts are ignored.
     */
    public void parseServerAttributes(){
            Hashtable tempCustomServices = new Hashtable();
            Enumeration enumeration = props.keys();
            String name = null;
            String value = null;
            StringTokenizer tokenizer = null;
            String token = null;
			String propName = null;
			String propValue = null;

            int index = -1;
            while(enumeration.hasMoreElements()){
                name = (String)enumeration.nextElement();
                value = props.getProperty(name);
                // StringTokenizer skips empty tokens, so a key such as a..b still counts as two
                // parts.
                tokenizer = new StringTokenizer(name,".");

                //A single-part key such as server0 holds the complete server name
                if(tokenizer.countTokens() == 1){
                    serverCompleteName = value;
                    // Splits on any of the characters ( : # ) so that for
                    // Name(cells/c/nodes/n/servers/s:server.xml#Server_1) the second piece,
                    // cells/c/nodes/n/servers/s, becomes serverName; a value with fewer than two
                    // pieces throws NoSuchElementException.
                    StringTokenizer tokenizertemp =  new StringTokenizer(value,"(:#)");
                    String firstToken = (String) tokenizertemp.nextElement();
		    
                    String fullName = (String) tokenizertemp.nextElement();
                    this.serverName = fullName;
                }
                else if(tokenizer.countTokens() == 2){
                    //Parsing for GenericJVM Arguments,
                    //System Properties, Environment Variables,
                    //Shared Library Variables,
                    //RMI Boot Strap Port,
                    // Native Standard Output,
                    //Java Virtual Machine Version ,
                    // Java Types
                    String ftoken = tokenizer.nextToken();
                    token = tokenizer.nextToken();

                    // The branches are substring tests and the first match wins, so the order of
                    // checks decides where a key like server0.genericJvmArguments lands.
                    if(token.indexOf("genericJvmArguments") != -1) this.cmdLineArgs = value;
                    else if(token.indexOf("rmiport") != -1) {
                        try{
                            // Trimming lets a value like " 2809 " parse; on failure the error is
                            // logged and the port keeps its previous value.
                            this.RMIBootstrapport = Integer.parseInt(value.trim());
                        }
                        catch(Throwable t){
                            log("ERROR","Exception while parsing RMI bootstrap port "+value);
                            log("ERROR", t);
                        }
                    }
                    else if(token.indexOf("environment") != -1 || token.indexOf("systemproperty") != -1){
                        // The value must contain an equals sign, and only the first one splits it:
                        // server0.systemproperty2=pzn.root.dir=/x stores pzn.root.dir as /x. A
                        // value with no equals sign makes substring(0,-1) throw.
                        index = value.indexOf("=");
						propName = value.substring(0,index);
                        propValue = value.substring(index+1);
                        if(token.indexOf("environment") != -1) environmentVars.put(propName,propValue);
                        else if(token.indexOf("systemproperty") != -1) systemProps.put(propName,propValue);
                    }
                    else if(ftoken.indexOf("library")!= -1)
                    {
                        // A two-part key like library.WPSlib is stored under its full name, the
                        // same form the three-part branch produces.
                        sharedlibPaths.put(name,value);
                    }
                    else if(token.indexOf("nativeStdout")!= -1)
                    {
                    	nativeStdOut = value;
                    }
                    else if(ftoken.indexOf("java")!= -1 && token.indexOf("version")!= -1)
                    {
				        // Matched by a key such as java.version; java.vendor feeds javaType below.
				        javaVersion= value;
                    }

                   else if(ftoken.indexOf("java")!= -1 && token.indexOf("vendor")!= -1)
                    {
				          javaType= value;
                    }
	   }
                //this could be any thing related to Pmi Settings, Custom Services or a node's library
                else if(tokenizer.countTokens() == 3){
				// The first part, the server or node id, plays no part in routing here.
				tokenizer.nextToken();
                token = tokenizer.nextToken();
                String thirdtoken = tokenizer.nextToken();

				// The third part is not used. A value such as beanModule=X:cacheModule=N yields
				// beanModule as X and cacheModule as N, and each colon-separated piece must
				// contain an equals sign.
				if(token.indexOf("pmiservice") != -1){ //PMISettings
                    StringTokenizer t = new StringTokenizer(value, ":");

                    while(t.hasMoreTokens()){
						String s     = t.nextToken();
						int i 		 = s.indexOf("=");
                        pmiSettings.put(s.substring(0,i),s.substring(i+1));
                    }
                }
                else if(token.indexOf("customservice") != -1){ //CustomService

                    // Attributes are grouped by the second part, for example customservice0,
                    // because keys arrive in no fixed order and a group's displayName may come
                    // after its other attributes.
                    CustomService obj = (CustomService)tempCustomServices.get(token);

                    if(obj == null ) {
                       obj = new CustomService();
                       tempCustomServices.put(token,obj);
					}
                    obj.attrs.put(thirdtoken,value);
                  }
                else if(token.indexOf("library") != -1){ // a node's library, such as "node1.library.WPSlib"
                    // node1.library.WPSlib is stored as library.WPSlib without the node part, so
                    // same-named libraries from different nodes leave only the last one
                    // enumerated.
                    sharedlibPaths.put("library."+thirdtoken,value);
                  }
             }
        }//end of while
            // Each group is rekeyed by its displayName only after all keys are read; a group with
            // no displayName gives a null key, which Hashtable rejects with NullPointerException.
            Enumeration values = tempCustomServices.elements();
            CustomService cs = null;
            while(values.hasMoreElements()){
                cs = (CustomService)values.nextElement();
                customServices.put(cs.attrs.getProperty("displayName"), cs.attrs);
            }
    }
    
    /*
     * Sample Properties for this class
    */

    private Properties populateTestprops(){
		Properties props = new  Properties();

		props.put("server0","WebSphere_Portal(cells/qaaixportal/nodes/qaapp-aix-s06_node1/servers/WebSphere_Portal:server.xml#Server_1)");
		props.put("server0.genericJvmArguments","-Dcom.ibm.transform.installpath=/opt/WebSphere/PortalServer501_node1/IBMTrans");
		props.put("server0.systemproperty0","com.ibm.websphere.wmm.configfile=wmm.xml");
		props.put("server0.systemproperty1","os400.class.path.rawt=2");
		props.put("server0.systemproperty2","pzn.root.dir=/opt/WebSphere/AppServer501_node1/wpcp/config/qaapp-aix-s06_node1/WebSphere_Portal/runtime");
		props.put("server0.systemproperty3","wcm.root.dir=/opt/WebSphere/AppServer501_node1/wpcp/config/qaapp-aix-s06_node1/WebSphere_Portal/author");
		props.put("server0.systemproperty4","ws.ext.dirs=/opt/WebSphere/PortalServer501_node1/wpcp/v5.0/runtime/lib/ext/wpcpstrings.jar:${WPS_HOME}/shared/ext/collaborator.jar");
		props.put("server0.environment0","LD_LIBRARY_PATH=/opt/WebSphere/PortalServer501_node1/shared/app/oiexport:/opt/WebSphere/PortalServer501_node1/IBMTrans/bin/sparc_SunOS:/opt/WebSphere/PortalServer501_node1/IBMTrans/bin/x86_Linux");
		props.put("server0.environment1","LIBPATH=/opt/WebSphere/PortalServer501_node1/shared/app/oiexport");
		props.put("server0.environment2","XAUTHORITY=/home/QEJBSVR/.Xauthority");
		props.put("qaapp-aix-s06_node1.library.WPSlib","${WPS_HOME}/shared/app;${WPS_HOME}/shared/app/activation.jar");
		props.put("server0.customservice0.displayName","Welnomex Custom Service");
		props.put("server0.customservice0.description","Welnomex System's application server data collector");
		props.put("server0.customservice0.classname","com.welnomex.ws5.ProbeService");
		props.put("server0.customservice0.enable","true");
		props.put("server0.customservice0.classpath","");
		props.put("server0.pmiservice.initialSpecLevel","beanModule=X:cacheModule=N:connectionPoolModule=H:j2cModule=H:jvmRuntimeModule=H:orbPerfModule=H:servletSessionsModule=H:systemModule=M:threadPoolModule=H:transactionModule=M:webAppModule=N:webServicesModule=M:wlmModule=N:wsgwModule=N");

		return props;
    }

    /**
     * Falls back to standard output when the logger itself throws.
     */
    private void log(String level, String str){
        try{
            log.info(level,str);
        }
        catch(Throwable t){
            System.out.println(str);
        }
    }

    private void log(String level, Throwable thr){
        try{
            log.info(level,thr);
        }
        catch(Throwable t){
            thr.printStackTrace();
        }
    }

    private class CustomService{
        private Properties attrs = new Properties();
    }
}
