/*
 * Collects one server's settings through setter calls and serializes them in the dotted key format
 * GetServerAttributesParser reads back: server, server.genericJvmArguments, numbered
 * server.systempropertyN and server.environmentN entries holding name=value, library.X entries,
 * server.customserviceN.attr groups and a colon-joined pmiservice.initialSpecLevel. write() puts
 * these into the private props table. writeToString() renders them as text lines and also adds
 * am.install.root and am.ms.home, and writeToFile saves that text. Each writer reads the tables as
 * they are when called, so setters must come first. Numbering follows Hashtable enumeration order,
 * which is unspecified, so indexes need not match insertion order.
 */
package com.welnomex.installer.ws5;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

/**
 * This class is used for Writing the server attributes Properties file
  */

public class SetServerAttributeParser
{

    public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n\n\n(C) Copyright IBM Corp. 2005 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n@(#)73   1.4   ppe.probe/src/java/com/welnomex/installer/ws5/SetServerAttributeParser.java, am_ppe.probe, claret, 20050215010007 1/6/05 22:12:11\n";

    public Hashtable systemProps      = new Hashtable();
    public Hashtable environmentVars  = new Hashtable();
    public Hashtable sharedlibPaths   = new Hashtable();
    public Hashtable customServices   = new Hashtable();
    /**
     * Null until set; writeToString omits the genericJvmArguments line while it is null or empty.
     */
    public String cmdLineArgs         = null;
    public Properties pmiSettings     = new Properties();
    /**
     * Set only through setSystemProperty with am.ms.home, and emitted only by writeToString.
     */
    private String msHome			  = null;
    public String  serverName         = null;

    /**
     * Filled by write(); entries accumulate across calls.
     */
    private Properties props = new Properties();

    public SetServerAttributeParser(String server){
        this.serverName = server;
    }

    /**
     * Private, so only code in this class, such as main, can build an instance without a server
     * name.
     */
    private SetServerAttributeParser(){

    }

	public void setServerName(String server){
        this.serverName = server;
    }

    public boolean setSystemProperty(String var, String value){
		// am.ms.home is held apart so writeToString emits it once as server.am.ms.home rather than
		// as a numbered systemproperty entry; any other name replaces an earlier value of the same
		// name.
		if(var.equals("am.ms.home")) {
         msHome= value;
         return true;
        }
        else systemProps.put(var, value);
        return true;
    }

    public boolean setEnvVariable(String var, String value){
        environmentVars.put(var, value);
        return true;
    }

    public boolean setPmiSettings(String name, String level){
        pmiSettings.put(name, level);
        return true;
    }

    /**
     * Keyed by serviceName, which is also stored as displayName, the key the parser uses, so a
     * second call with the same name replaces the first; enable is stored as the text true or
     * false.
     */
    public boolean setCustomService(String serviceName,
                                    String description,
                                    String className,
                                    boolean enable,
                                    String classpath){
        CustomService cs = new CustomService();
        cs.attrs.put("displayName",serviceName);
        cs.attrs.put("description",description);
        cs.attrs.put("classname",className);
        cs.attrs.put("enable",""+enable);
        cs.attrs.put("classpath",classpath);

        customServices.put(serviceName,cs.attrs);
        return true;
    }

    public boolean setCommandLineArgs(String argument){
        this.cmdLineArgs= argument;
        return true;
    }

    /**
     * Stored as library.var, which both writeSharedLibraries variants emit unchanged, and which
     * the parser's two-part library branch reads back under the same key.
     */
    public boolean setSharedLibraryVariable(String serverName, String var, String value){
		sharedlibPaths.put("library."+var,value);

		return true;
    }

    private String getNodeForServer(String serverName){
       int index = serverName.indexOf("/servers/");
       return serverName.substring(0,index);
    }
    
    public static void main(String args[]){
        SetServerAttributeParser setattr = new SetServerAttributeParser();
        setattr.test();
    }

	/**
	 * Reads a fixed properties file, then assigns the reader's public tables by reference, so both
	 * objects share them. It then saves the write() output through Properties.save and the
	 * writeToString() output as raw bytes.
	 */
	public void test(){
	  try{
		GetServerAttributesParser getattrs = new GetServerAttributesParser();
        getattrs.test("/nfs/home/devuser/newinstaller/testread.properties");

    	this.cmdLineArgs = getattrs.cmdLineArgs;
       	this.customServices = getattrs.customServices;
        this.environmentVars= getattrs.environmentVars;
		this.systemProps = getattrs.systemProps;
		this.sharedlibPaths = getattrs.sharedlibPaths;
		this.serverName = getattrs.serverCompleteName;
        this.pmiSettings = getattrs.pmiSettings;

		write();


        FileOutputStream out = new FileOutputStream("/nfs/home/devuser/newinstaller/testwrite.properties");
        this.props.save(out,"testwrite");
        out.close();
		System.out.println("&^*&^*&^&*&*&^*&*&*&*");

        String str      = writeToString();
        File f          = new File("/nfs/home/devuser/newinstaller/testwrite1.properties");

        // Deleting and recreating the file ensures no old content remains.
        if(f.exists()) f.delete();
        f.createNewFile();

        FileOutputStream fs = new FileOutputStream(f);
        fs.write(str.getBytes());
        fs.close();

	  }
	  catch(Throwable t){
       t.printStackTrace();
	  }
    }


    /**
     * Renders with writeToString and replaces any existing file; errors are printed rather than
     * thrown, and the finally block closes the stream. getBytes uses the platform default charset.
     */
    public void writeToFile(String fileName){
        FileOutputStream fs = null;
        File f              = null;

        try{
           String str      = writeToString();
           f          = new File(fileName);

           if(f.exists()) f.delete();
           f.createNewFile();

           fs = new FileOutputStream(f);
           fs.write(str.getBytes());
        }
		catch(Throwable t){
         t.printStackTrace();
		}
        finally{
         try{if(fs != null) fs.close();}catch(Throwable t){}
        }
    }

    /**
     * Unlike writeToString it adds no am.install.root or am.ms.home entry. Properties rejects null
     * values with NullPointerException, so serverName and cmdLineArgs must be set before calling.
     */
    public void write(){
       String serverpropName = "server";

       writeServerName(serverpropName, props);

       String serverPrefix = serverpropName+".";
	   writeCmdLine(serverPrefix, props);
	   writeProperties(serverPrefix+"systemproperty",systemProps, props);
	   writeProperties(serverPrefix+"environment",environmentVars, props);
	   writeSharedLibraries(props);
       writeCustomServices(serverPrefix, props);
       writePmiSettings(serverPrefix, props);
	}

	/**
	 * Emits sections in a fixed order as key=value lines, for example server=...,
	 * server.genericJvmArguments=..., server.systemproperty0=name=value.
	 */
	public String writeToString(){
       String serverpropName = "server";
       StringBuffer buff = new StringBuffer();
       writeServerName(serverpropName, buff);

       String serverPrefix = serverpropName+".";
	   writeCmdLine(serverPrefix, buff);
	   writeProperties(serverPrefix+"systemproperty",systemProps, buff);
	   writeProperties(serverPrefix+"environment",environmentVars, buff);
	   writeSharedLibraries(buff);
       writeCustomServices(serverPrefix, buff);
       writePmiSettings(serverPrefix, buff);
       write_AM_Install_HOME(serverPrefix, systemProps, buff);
       write_AM_MS_HOME(serverPrefix,  msHome, buff);

       return buff.toString();
	}


    /**
     * Numbers entries from 0: a systemProps entry a with value b becomes server.systemproperty0 =
     * a=b.
     */
    private void writeProperties(String prefix, Hashtable fromProps, Properties props){
	  int count           = 0;
	  Enumeration enumeration = fromProps.keys();
	  String name = null;
	  String value = null;

	  while(enumeration.hasMoreElements()){
		  name 	 = (String)enumeration.nextElement();
          value  = (String)fromProps.get(name);
          props.put(prefix+count,name+"="+value);
          count++;
	  }
	}

    private void writeSharedLibraries( Properties props){
	  Enumeration enumeration = sharedlibPaths.keys();
	  String name = null;
	  String value = null;

	  while(enumeration.hasMoreElements()){
		  name 	 = (String)enumeration.nextElement();
          value  = (String)sharedlibPaths.get(name);
          props.put(name,value);
	  }
	}

    private void writePmiSettings(String serverPrefix, Properties props){
        StringBuffer str = new StringBuffer();

		// Returning early keeps an empty pmiservice key out of the output.
		if(pmiSettings.size() == 0 ) return ;

        Enumeration e   = pmiSettings.keys();
		String n 			= null;
		String v 			= null;

		while(e.hasMoreElements()){
			// The colon goes before every pair but the first, so a and b set to X and N give
			// a=X:b=N, in whichever order enumeration yields them.
			if(str.length() > 0) str.append(":");

			n = (String)e.nextElement();
			v = pmiSettings.getProperty(n);

            str.append(n+"="+v);
		}
        props.put(serverPrefix+"pmiservice.initialSpecLevel",str.toString());
	}

    private void writeServerName( String serverPropName, Properties props){
        props.put(serverPropName,serverName);
    }

	private void writeCmdLine(String serverPrefix,  Properties props){
        props.put(serverPrefix+"genericJvmArguments",cmdLineArgs);
	}

    /**
     * Each service's attributes share one index, so displayName and classname of the same service
     * both sit under server.customservice0.
     */
    private void writeCustomServices(String serverPrefix, Properties props){

	  int count           = 0;
	  Enumeration enumeration = customServices.elements();
	  Properties cs = null;

	  while(enumeration.hasMoreElements()){
          cs = (Properties) enumeration.nextElement();
          writeCustomService(serverPrefix+"customservice"+count+".",cs, props);
          count++;

	  }
	}

    private void writeCustomService(String prefix, Properties fromProps, Properties props){
	  Enumeration enumeration = fromProps.keys();
	  String name = null;
	  String value = null;

	  while(enumeration.hasMoreElements()){
		  name 	 = (String)enumeration.nextElement();
          value  = fromProps.getProperty(name);
          props.put(prefix+name, value);
	  }
	}

    private void writeProperties(String prefix, Hashtable fromProps, StringBuffer buff){
	  int count           = 0;
	  Enumeration enumeration = fromProps.keys();
	  String name = null;
	  String value = null;

	  while(enumeration.hasMoreElements()){
		  name 	 = (String)enumeration.nextElement();
          value  = (String)fromProps.get(name);
          // Text form of the numbered entries: server.environment0=LIBPATH=/x followed by a
          // newline.
          buff.append(prefix+count+"="+name+"="+value+"\n");
          count++;
	  }
	}
    /**
     * Emits systemProps' am.home under the name am.install.root, so am.home also appears among the
     * numbered systemproperty lines; if am.home was never set, concatenation writes the text null.
     */
    private void write_AM_Install_HOME(String prefix, Hashtable fromProps, StringBuffer buff){
				
			String am_install_root = (String)fromProps.get("am.home");
		
		    buff.append(prefix+"am.install.root"+"="+am_install_root+"\n");
        	
	}
	
	private void write_AM_MS_HOME(String prefix, String am_ms_home, StringBuffer buff){
	  
		    // Writes the text null when am.ms.home was never set.
		    buff.append(prefix+"am.ms.home"+"="+am_ms_home+"\n");
        	
	}

    private void writeSharedLibraries( StringBuffer buff){
	  Enumeration enumeration = sharedlibPaths.keys();
	  String name = null;
	  String value = null;

	  while(enumeration.hasMoreElements()){
		  name 	 = (String)enumeration.nextElement();
          value  = (String)sharedlibPaths.get(name);
          buff.append(name+"="+value+"\n");
	 }
	}

    private void writePmiSettings(String serverPrefix,  StringBuffer buff){
        StringBuffer str = new StringBuffer();

		if(pmiSettings.size() == 0 ) return ;

        Enumeration e   = pmiSettings.keys();
		String n 			= null;
		String v 			= null;

		while(e.hasMoreElements()){
			if(str.length() > 0) str.append(":");

			n = (String)e.nextElement();
			v = pmiSettings.getProperty(n);

            str.append(n+"="+v);
		}
        buff.append(serverPrefix+"pmiservice.initialSpecLevel"+"="+str.toString()+"\n");
	}

    private void writeServerName( String serverPropName,  StringBuffer buff){
        buff.append(serverPropName+"="+serverName+"\n");
    }

	private void writeCmdLine(String serverPrefix,   StringBuffer buff){
        // Only a non-empty argument string produces a line.
        if(cmdLineArgs != null && cmdLineArgs.length() > 0)
          buff.append(serverPrefix+"genericJvmArguments"+"="+cmdLineArgs+"\n");
	}

    private void writeCustomServices(String serverPrefix,  StringBuffer buff){

	  int count           = 0;
	  Enumeration enumeration = customServices.elements();
	  Properties cs = null;

	  while(enumeration.hasMoreElements()){
           cs = (Properties) enumeration.nextElement();
          writeCustomService(serverPrefix+"customservice"+count+".",cs, buff);
          count++;

	  }
	}
    private void writeCustomService(String prefix, Properties fromProps,  StringBuffer buff){
	  Enumeration enumeration = fromProps.keys();
	  String name = null;
	  String value = null;

	  while(enumeration.hasMoreElements()){
		  name 	 = (String)enumeration.nextElement();
          value  = fromProps.getProperty(name);
          buff.append(prefix+name+"="+value+"\n");
	  }
	}

	/**
	 * Holds one service's attributes while setCustomService fills them in.
	 */
	private class CustomService{
      private Properties attrs = new Properties();
	}



}
