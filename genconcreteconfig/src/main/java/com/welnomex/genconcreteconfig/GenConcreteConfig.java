package com.welnomex.genconcreteconfig;

import com.welnomex.common.log.Log;
import com.welnomex.instcommon.InstallProperties;
import com.welnomex.instcommon.SubstituteVariables;

import java.io.File;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Generates server specific concrete configuration xml files from configuration
 * templates, substituting values read from the user inputs properties file.
 */
public class GenConcreteConfig 
{
    public static final String COPYRIGHT = "Licensed Materials - Property of Northwind\n\n\n" +
                                           "(C) Copyright Northwind Corp. 2005 All Rights Reserved.\n\n" +
                                           "US Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Northwind Corp.\n\n@(#)12   1.6   installer-common/src/java/com/welnomex/genconcreteconfig/GenConcreteConfig.java, am_installer-common, claret 1/6/05 21:39:21\n";
    private static Log _log = new Log(GenConcreteConfig.class,"InstallerLogMessages");
    static InstallProperties iProperties = new InstallProperties();
    String appServerClassName="";
    String mPatchLevel="";
    String mAppServer="";
    
    /**
     * Constructor for Class.
     */
    public GenConcreteConfig() 
    {
        
    }
    
    /**
     * Returns installproperties object.  
     *
     * @return InstallProperties  
     * 
     */
    public static InstallProperties getInstallProperties()
    {
        return iProperties;
    }
    
    /**
     * Returns concrete configuration file name based on parameters supplied.  
     *
     * @return String  
     * 
     */
    public static String getConfigFileName(boolean generate, String serverName, String templateFilePath, String destPath) 
    {
        try 
        {
            // the server name may be given with a directory path; keep only the last part
            if(serverName!=null)
                if(serverName.indexOf("/")!=-1)
                    serverName=serverName.substring(serverName.lastIndexOf("/")+1,serverName.length());
        	
            
            String appServer = iProperties.getValue("APPSERVER");
            String appServerVersion = iProperties.getValue("APPSERVER_VERSION");
            String os = iProperties.getValue("OS");
            
            // Empty values exit here. A missing key instead makes equals throw, and the catch
            // below handles that and also exits.
            if (appServer.equals("") || appServerVersion.equals("") || 
                							os.equals(""))
            {
                _log.error("ERROR","userInput file has null value for one of the following properties.\n" +
                		    	   "APPSERVER, APPSERVER_VERSION or OS\n" +
                		    	   ".Please correct the file.");
            	System.exit(0);
            }
            String cFileName = null;
            if (generate == true) 
            {
                // The output is cfg_<OS>_<APPSERVER>_<APPSERVER_VERSION>_<server>_Gen.xml in
                // destPath. The template name below is the same without the server part and the
                // _Gen suffix.
                cFileName =  destPath+"/cfg_"+os+"_"+appServer+"_"+appServerVersion+"_"+serverName+"_Gen.xml";
                _log.info("CONFIGFILETOBEGENERATED",cFileName);
            } 
            else 
			{
                cFileName =  templateFilePath+"/cfg_"+os+"_"+appServer+"_"+appServerVersion+".xml";
                
                // first check if the file is existing if not go through array 
				// and get the file that exists
				
				File file = new File(cFileName);
				if(!file.exists()){
					_log.info("INFO","File "+cFileName+" NOT found. Now Searching for the next available configuration file.");
					// The dashes mean no bounds were given, so the search runs from this version
					// down to its first digit padded with zeros. A non-numeric version makes the
					// list null, so vector.size() throws and the NullPointerException handler
					// below exits.
					Vector vector=generateVerArray(appServerVersion,"-","-");
					for(int i=0;i<vector.size();i++){
						
						String cfgFileName =  templateFilePath+"/cfg_"+os+"_"+appServer+"_"+vector.elementAt(i).toString()+".xml";
						File cfile = new File(cfgFileName);
						if(cfile.exists()){
							cFileName=cfgFileName;
							_log.info("CONFIGFILETOBEUSED",cFileName);
							// The list goes highest first, so the nearest lower version that has a
							// template wins.
							return cFileName;
						}
					}
					_log.info("ERROR","Configuration Template Not Found for the version List: "+vector.toString());
					// Null comes back when no candidate exists. generateXml then fails to build
					// its File, logs the error and skips that server.
					return cFileName=null;
					
				}
                
                _log.info("CONFIGFILETOBEUSED",cFileName);
            }
                
            return cFileName;
        } 
        catch (NullPointerException e) 
        {
            _log.error("ERROR","userInput File doesnt have one of the following property keys:  APPSERVER, APPSERVER_VERSION or OS\n" +
            		".Please add this property in a userInput file.");
            _log.error("ERROR",e);
            System.exit(0);
        }
        return null;
    }
    
    
    /**
     * generateVerArray
     * This method generates a list of versions from the maximum version down to the
     * minimum version, each with and without its trailing zeros.
     **/
	
	public static Vector generateVerArray (String version,String MAX, String MIN)
	{	
	
		try
				{
				int AV_LENGTH=4; // the max and min values are padded to this length
							// so that they are later compared correctly
							
				String ver=version;
				String vermax=MAX;
				String vermin=MIN;
				
	
				// if no maximum value specified then use the version as maximum
				if (vermax.equals("-"))
				vermax=ver;
				
				// if no minimum value specified then use the leading part of the maximum version as minimum value
		
				if (vermin.equals("-"))
				vermin=vermax.substring(0,1);
				
				//synchronize the length of the maximun and minimum value
		
				vermin=addZeros(vermin,AV_LENGTH);
				// Right padding makes every digit a place value, so version "61" counts down from
				// 6100, not from 61.
				vermax=addZeros(vermax,AV_LENGTH);
		
				//Convert the version strings into integer value
				int nver=Integer.parseInt(ver);
				int nmin=Integer.parseInt(vermin);
				int nmax=Integer.parseInt(vermax);
		
	
				String verstr=vermax;
	
	
				int org=Integer.parseInt(verstr);
				
				Vector versionList=new Vector();
				
			
				versionList.add(verstr);
				versionList.add(removezero(verstr));
				
				// decrement original value until it reaches the minimum value
				while (!Integer.toString(org).equals(vermin)){
								
					org--;
					// keep the form with trailing zeros too, since removezero strips them
					if(Integer.toString(org).endsWith("0"))
					versionList.add(Integer.toString(org));
					versionList.add(removezero(Integer.toString(org)));
				}
				
				Object[] args = new Object[3];
				args[0] = vermin;
				args[1] = verstr;
				_log.info("VERSION_LIST",args);
				return versionList;
			}
			catch(Exception e )
				{
					_log.error("ERROR","Integer-String conversion error",e);
					return null;
				}
				
			
			
			
	}
	
	/**
	 * Adds zeros to the initial version
	 *
	 **/
	public static String addZeros(String str,int av_length)
	{
		int j=0;
		// Zeros go on the right, so "61" becomes "6100" and "6" becomes "6000". A string longer
		// than av_length comes back unchanged because len is negative.
		int len=av_length-str.length();
		if (str.length() != av_length)
				{
					for (j=0;j<len;j++)
					str=str+"0";
					
					return str;
				}
	return str;
	}
	
	
	
	/**
	 * removes the trailing zeros from the version string
	 *
	 **/
	public static String removezero(String str)
	{
		String wrkstr=str;
		String newstr=str;
		
		
		for (int i=wrkstr.length()-1;i>=0;i--){
		  if(newstr.endsWith("0"))
		  	if(i>1){
		    // Each pass cuts one more character off the original string, and the major and minor
		    // digits always stay: "6100" gives "61" and "6000" gives "60".
		    newstr=wrkstr.substring(0,i);
			}else{
			newstr=wrkstr.substring(0,2);
			}
		 }
	
	
		return newstr;
	}
	
		
    /**
     * This generates the configuration xml for the AM server.  
     * 
     */
    public static void generateXml(String serverName, String stdout, String templateFilePath, String destPath) 
    {
		try 
		{
             // With generate false the server name is ignored, so null is passed. A null result
             // makes new File throw, and the catch at the end logs it.
             File cfgfile = new File(getConfigFileName(false, null, templateFilePath, destPath));
             String genFileName = getConfigFileName(true, serverName, templateFilePath, destPath);
             String unixFileSep = "//";
             String winFileSep  = "/";
             String winBackSlash  = "\\";
             
             if (cfgfile.exists())
                 _log.info("INFO",cfgfile.toString() + " is found ");
             else
                 _log.info("INFO",cfgfile.toString() + " is missing ");	
             
			// check to see if the configuration file exists, if not exit
    		if(!cfgfile.exists())
    		{
    			_log.error("ERROR","********* TEMPLATE " + cfgfile + " NOT FOUND. Cannot create a concrete configuration xml file. ********\n");
    			System.exit(0);
    		}
		
    		// If the managing server home is a Windows file system use file:/, otherwise file://
    		String msHome = iProperties.getValue("MS_AM_HOME");
    		// Any backslash in MS_AM_HOME counts as Windows. A null MS_AM_HOME makes indexOf
    		// throw, and the catch below only logs it, so no file is generated for that server.
    		if ( msHome.indexOf(winBackSlash) > -1)
    		{
    			_log.info("INFO","Managing Server Home is Windows File System. Putting file:/ for rmi.server.codebase property.");
    			getInstallProperties().setValue("FILE_SEP",winFileSep);
    		}
    		else
    		{
    			_log.info("INFO","Managing Server Home is Unix File System. Putting file:// for rmi.server.codebase property.");
    			getInstallProperties().setValue("FILE_SEP",unixFileSep);
    		}
            _log.info("CHANGEPLACEHOLDERS");
            
            // These go on the shared static properties, so the STDOUT keys set for earlier servers
            // stay for later ones, while APP_SERVER_NAME is overwritten each time. They are set
            // before the substitution object is built from getProps().
            getInstallProperties().setValue("APP_SERVER_NAME",serverName);

            getInstallProperties().setValue(serverName + ".STDOUT",stdout);
            
	        SubstituteVariables substObj = new SubstituteVariables(cfgfile.getAbsolutePath(), genFileName,getInstallProperties().getProps());
        
	        substObj.replaceVars();
		} 
		catch (Exception e) 
		{
		    _log.error("ERROR",e);
		}
    }
    
    /**
     * Returns the list of server names read from the APP_SERVER_NAMES property.  
     *
     * @return Vector  
     * 
     */
    
    public static Vector getServers()
    {
    	try{
	    	Vector vServers = new Vector();
	        String servers = iProperties.getValue("APP_SERVER_NAMES");
	        String list = servers;
            boolean cont = true; /* To continue the while loop */
	        // An empty value exits, but a value of only spaces returns an empty list.
	        if (!servers.equals(""))
	        {
	            while ( cont )
	            {
	            	if ((!list.trim().equals("")))
	            	{
	            		try
	            		{
				            String current = "";
				            // Entries are split on commas without trimming. "a, b" gives "a" and "
				            // b", and "a,,b" keeps an empty entry. A trailing comma ends the list
				            // because the leftover text is blank.
				            if( list.indexOf(",") != -1)
				            {
				                current = list.substring(0,list.indexOf(","));
				            }
				            else
						    {
				                current = list;
				                cont = false;
				            }
				            vServers.add(current);
				            // With no comma, indexOf is -1, so list stays whole, but cont is
				            // already false and the loop ends.
				            list = list.substring(list.indexOf(",")+1);
	            		}
	            		catch(StringIndexOutOfBoundsException e)
	            		{
	            			cont = false;
	            			_log.error("STRIDXOUTOFBOUNDS", e);
	            		}
	            	}
	            	else
	            		cont = false;
	            }
	            return vServers;
	        }
	        else
	        {
	            _log.error("ERROR","userInput File has null value for APP_SERVER_NAMES. Please correct it.");
	            System.exit(0);
	        }
    	} 
    	catch (NullPointerException e) 
    	{
            _log.error("ERROR","userInput File doesnt have property key called APP_SERVER_NAMES. Please include it.",e);
            System.exit(0);
        }
        return null;
    }
    
    /**
     * 
     * This is the main program that gets a list of servers names from userInput.properties
     * and calls generateXml method to generate server(s) specific configuration xml file(s).
     * 
     * It takes following parameters
     * <UL>
     *   <LI>path to user inputs properties file (required)
     *   <LI>path to configuration template directory (required)
     *   <LI>path to destination directory where concrete configuration file(s) goes (required)
     *   <LI>Server name (optional)
     * </UL>
     * 
     */
    public static void main(String[] args) 
    {
    	_log.info("START");
        try{
            
            if(args.length < 3)
            {
                System.out.println("Usage: java UserInputsFilePath(User inputs properties file with fully qualified path)" +
                                   "  ConfigurationTemplatesPath(Specify Dir)  DestinationPath(Where Concrete configuration files to be copied)");
                System.exit(0);
            }
            else
            {
            	String inputFile = args[0];
                String templateFilePath = args[1];
                String destPath = args[2].toString();
                // read the user inputs file into the install properties
                
	    		_log.info("READING_INPUTS",inputFile);
	    		iProperties.readProperties(inputFile);
	    		
	    		// Exactly three arguments means every server in APP_SERVER_NAMES. A fourth
	    		// argument names one server, and any further arguments are ignored.
	    		if (args.length <= 3 )
	    		{
	    			/* Get all the servers or else specify the server name as parameter */ 
	    			Vector v = getServers();
                    String stdout = iProperties.getValue("STDOUT");
                
                    /* STDOUT can be null, "", or not specified */
                    if (stdout == null || stdout.equals(""))
		    		{
		    			_log.info("SERVERS",v.toString());
		    			for(int i=0;i<v.size();i++)
			    		{
		                    String serverName = v.elementAt(i).toString();
		                    /* servername can be specified by servername or full path*/
			                if(serverName!=null)
			                    if(serverName.indexOf("/")!=-1)
			                        serverName=serverName.substring(serverName.lastIndexOf("/")+1,serverName.length());
			                
			                // Without a STDOUT property each server gets the literal "STDOUT" as
			                // its value.
			                String stdoutServ = "STDOUT";
		                    generateXml(serverName, stdoutServ,templateFilePath,destPath);
		    			}
                    }
                    else
                    {
                        /* There can be muliple stdout instances separated by comma for multiple servers */
			            StringTokenizer stdoutTok = new StringTokenizer(stdout,",");
			            _log.info("SERVERS",v.toString());
			            for (int i=0;i<v.size();i++)
			            {
			            	String serverName = v.elementAt(i).toString();
			                if(serverName!=null)
			                    if(serverName.indexOf("/")!=-1)
			                        serverName=serverName.substring(serverName.lastIndexOf("/")+1,serverName.length());
			                // the server name may be given with a directory path; keep only the last part
			                String stdoutServ = null;
			                // STDOUT entries pair with servers by position. Servers beyond the
			                // last entry get a null stdout.
			                if (stdoutTok.hasMoreTokens())
			                    stdoutServ = stdoutTok.nextToken().toString();
			                generateXml(serverName, stdoutServ,templateFilePath,destPath);	                
			            }
                    }
                }
	    		else
                {
	    			String serverName = args[3].toString();
	    			if(serverName!=null)
                        if(serverName.indexOf("/")!=-1)
                            serverName=serverName.substring(serverName.lastIndexOf("/")+1,serverName.length());
                   
                    
                    String stdout = "STDOUT";
		    		generateXml(serverName,stdout, templateFilePath,destPath);
	    		}
            }
	    	_log.info("END");
        }catch(Exception e){
            _log.error("ERROR","",e);
        }
    }

}
