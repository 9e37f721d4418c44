package com.welnomex.applyconfig;

import com.welnomex.common.log.Log;
import com.welnomex.installer.AppServerConfig;
import com.welnomex.instcommon.Configuration;
import com.welnomex.instcommon.Parameter;

import java.io.FileOutputStream;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Applies the installer configuration (JVM arguments, system properties, security policy, class
 * path, startup and shutdown classes) to one named server through the AppServerConfig proxy.
 */
public class WLSApplyConfig extends ApplyConfig{
	private static Log _log = 
			new Log(WLSApplyConfig.class, "InstallerLogMessages");
	AppServerConfig proxy = null;
	Configuration config = null;
	String appServerName = "";
	private boolean gettingCommandLineArgsFailed = false;
	private String OS = null;

	public WLSApplyConfig(AppServerConfig appServerProxy, Configuration c,
			String appServerName, String OS) {
		this.proxy = appServerProxy;
		this.config = c;
		this.appServerName = appServerName;
		this.OS = OS;
	}

	/**
	 * Each step has its own try block, so one failing step is logged and the rest still run; the
	 * result is always true.
	 */
	public boolean applyConfig() {
		try {
			// The backup runs first and its result is ignored, so a failed backup does not stop
			// configuration.
			backupConfig();
		} catch (Throwable t) {
			log("ERROR", "Backup Config failed");
			log("ERROR", t);
		}
		try {
			String jvmArgs = getCommandLineArgs();
			// JVM arguments are applied before system properties, so the properties are searched
			// in and added to the argument string that already includes the JVM settings.
			jvmArgs = applyJvmArgs(jvmArgs);

			jvmArgs = applySystemProperties(jvmArgs);
			// Unmanaged servers only receive the written instructions (see below); the arguments
			// computed for them are not written back.
			if (!proxy.getAppServerProcessType(appServerName).equalsIgnoreCase(
					"UnManagedProcess")) {
				setCommandLineArgs(jvmArgs);
			}

		} catch (Throwable t) {
			log("ERROR", "Modifying Command Line Args failed");
			log("ERROR", t);

		}
		try {
			if (!proxy.getAppServerProcessType(appServerName).equalsIgnoreCase(
					"UnManagedProcess")) {
				setSecurityPolicy();
			}
		} catch (Throwable t) {
			log("ERROR", "setting Security policy failed");
			log("ERROR", t);

		}
		try {
			if (!proxy.getAppServerProcessType(appServerName).equalsIgnoreCase(
					"UnManagedProcess")) {
				setClassPath();
			}

		} catch (Throwable t) {
			log("ERROR", "setting class path failed");
			log("ERROR", t);

		}

		try {
			// Startup and shutdown classes are set for every process type.
			setCustServ();

		} catch (Throwable t) {
			log("ERROR",
					"setting Custom Startup and Shutdown classes failed");
			log("ERROR", t);

		}
		try {
			if (proxy.getAppServerProcessType(appServerName).equalsIgnoreCase(
					"UnManagedProcess")) {
				createPostInstallFileForNonND();
			}
		} catch (Throwable t) {
			log("ERROR", "Creating post installation instructions failed");
			log("ERROR", t);

		}
		return true;
	}

	public void createPostInstallFileForNonND() 
	{
		
		Vector vEnv = config.getEnvVars();
		String envStr = "";
		for (int i = 0; i < vEnv.size(); i++) 
		{
			envStr = envStr + ((Parameter)vEnv.elementAt(i)).getName() + "=" + ((Parameter)vEnv.elementAt(i)).getValue() + "\n";
		}
		
		Vector vSys = config.getSysProps();
		String sysStr = "";
		for (int i = 0; i < vSys.size(); i++) 
		{
			sysStr = sysStr + "-D" + ((Parameter)vSys.elementAt(i)).getName() + "=\"" + ((Parameter)vSys.elementAt(i)).getValue() + "\" ";
		}
		
		Vector vArg = config.getJvmArgs();
		String argStr = "";
		for (int i = 0; i < vArg.size(); i++) 
		{
			argStr = argStr + ((Parameter)vArg.elementAt(i)).getValue() + " ";
		}
		
		// Splitting on "-" and joining back with "-" drops the repeats of -X options: "-Xmx1g
		// -Xmx1g -server " becomes "-Xmx1g -server ".
		StringTokenizer strTok = new StringTokenizer (argStr, "-");
		String tmpStrTok = "";
		argStr = "";
		while (strTok.hasMoreElements()) 
		{
			tmpStrTok = strTok.nextElement().toString();
			
			if (!tmpStrTok.trim().equals("")) 
			{
				if (tmpStrTok.startsWith("X"))
				{
					if (argStr.indexOf(tmpStrTok) == -1)
						argStr = argStr + "-" + tmpStrTok;
				}
				else 
					argStr = argStr + "-" + tmpStrTok;
			}
		}
		
		Vector vClasspath = config.getClassPath();
		String cpStr = "";
		// Only the first class path entry is used; an empty vector makes elementAt(0) throw, which
		// applyConfig logs.
		cpStr = cpStr + ((Parameter)vClasspath.elementAt(0)).getValue() + "\n";
		
		if (cpStr.indexOf("null") != -1) 
		{
			// Cuts from the character before "null", which also drops the newline:
			// "/a/b.jar:null\n" becomes "/a/b.jar", and "null\n" becomes "".
			int i = cpStr.indexOf("null");
			cpStr = cpStr.substring(0,Math.max(i-1, 0));
		}
			
		Vector vSec = config.getSecurityPolicy();
		String secStr = "";
		for (int i = 0; i < vSec.size(); i++) 
		{
			secStr = secStr + ((Parameter)vSec.elementAt(i)).getName() + "=" + ((Parameter)vSec.elementAt(i)).getValue() + " ";
		}
		String instructions = "\n\nPlease follow the instruction to set up the classpath, Environment Variable and Java Command Line Arguments in startWebLogic.sh or startWLS.sh or any custom script used to start the server.\n\n\n";
		instructions += "1. Prepend your classpath with the following value.\n\n";
	    instructions += "CLASSPATH=" + cpStr;
	    instructions += "\n\n\n2. Prepend following value to your enviornment variable.\n\n";
	    instructions += "" + envStr;		
		instructions += "\n\n\n3. Prepend your Java Command Line Arguements with the following value. Please add it in the Command line itself right before ${JAVA_OPTIONS} is specified. \n\n";
	    instructions += argStr + " " + sysStr + " -D" + secStr + " ";
	    
	    
	    instructions += "\n\nNOTE:1: If you want to replace java.security.policy then please remove the old security policy (e.g. weblogic.policy) file from the original java arguments in the startup script.\nIf you do not want to replace it, then please remove -Djava.security.policy aregument from the above line. And refer the documents for further details.\n\n\nNOTE:2: Please make sure that you are not using JRockit JDK and your JAVA_HOME is not pointing to JRockit JDK. JRockit JDK is not supported by the product. Please change it to point to a different JDK.\n\nIf your JAVA_HOME was set to JRockit JDK then your ${JAVA_VM} variable might be set to -server value which is not required. Please remove ${JAVA_VM} from the Java Command Line Arguements.";
	    	    
	    System.out.println("str1 ==== " + instructions);
	    
		try {
	        String filename= config.getCyHome() + "/bin" + "/PostInstallationInstruction.txt";
	        // An existing instructions file is overwritten; bytes use the platform default
	        // charset.
	        FileOutputStream outFileStream = new FileOutputStream (filename);
	        StringBuffer info = new StringBuffer();
			info.append(instructions);
	        outFileStream.write(info.toString().getBytes());
	        outFileStream.close();
	        log("INFO","Information is located in a file " + filename );
	      } catch (Exception ex) {
	    	log("INFO","script error");
	    	  ex.printStackTrace(System.out);
	      }
		
	}
	
	

/**
 * This method applies the SystemProperties parameters of the config attribute to the JVM Args.
 * Initially it checks whether the parameter is already part of the JVM Args.
 * If yes, then it goes ahead and uses the place attribute to append, prepend or replace 
 * the parameter value.
 * Any exceptions encountered during this process are consumed and the original jvm Args
 * are returned.
 * @param jvmArgs the original JVM Args 
 * @return String jvmArgs
 */
public String applySystemProperties(String jvmArgs) {		
		Vector v = config.getSysProps(); 	
		String original = jvmArgs;
		// The two trailing spaces guarantee that indexOf(" ", beginIndex) finds an end even when
		// the property is the last argument, and that charAt just after "=" stays within range.
		jvmArgs = jvmArgs + "  ";		
		
		String sysprop = null;
		
		/*
		 * Traversing through the whole vector 
		 */
		for (int i = 0; i < v.size(); i++) {
			Parameter param = (Parameter)v.elementAt(i);
			sysprop = param.getName();
			
			try {
				String paramName = "-D" + param.getName().trim() + "=";
								
				/*Check whether the whole system property exists in the JVM Command line options*/
				int beginIndex = jvmArgs.indexOf(paramName);
				
				if ( beginIndex > -1 ) {
					log("DEBUG","SystemProperty " +param.getName() +  " already exists");					
					
					/*
					 * if the value of the system property already exists of the JVM Command line,
					 * a variable firstChar gets the first character after '=' 
					 */
					char firstChar = jvmArgs.charAt(beginIndex + paramName.length());
				
					/*
					 * In preArgs variable the substring till last '=' of system property name is kept
					 * and postArgs is kept for validating the characters other than the value
					 */
					String preArgs = "";
					String postArgs = "";
					String currentVal = "";
					int endIndex = -1;
									
					/*
					 * Prepending System Property value with the actual value	
					 */
					//The place attribute selects prepend, append or, for any other value, replace.
					  
					if (param.getPlace().equals("prepend")) {
						
						//checks whether the character starting the value is '\"' or not
						if ( ( firstChar + "").equals("\"") ) {
							preArgs = jvmArgs.substring(0,beginIndex + paramName.length() + 1);
							postArgs = jvmArgs.substring(beginIndex + paramName.length() + 1);
							
							// Example: -Dp="a b" with value x becomes -Dp="x a b"; the new value
							// goes right after the opening quote.
							jvmArgs = preArgs + param.getValue() + " " + postArgs;
							log("DEBUG","JVM Command line Args after prepending SystemProperty " + param.getName() + "is " + jvmArgs);								
							
							} else {
								endIndex = jvmArgs.indexOf(" ",beginIndex);
								preArgs = jvmArgs.substring(0,beginIndex + paramName.length());
								postArgs = jvmArgs.substring(endIndex + 1);
								currentVal = jvmArgs.substring(beginIndex + paramName.length(), endIndex);
								
								// Example: "-Dp=a -Xmx1g" with value "x" becomes "-Dp=\"x a\"
								// -Xmx1g", so the old value is now quoted.
								jvmArgs = preArgs + "\"" + param.getValue() + " " + currentVal + "\"" + " " + postArgs+ "  ";
								log("DEBUG","JVM Command line Args after prepending SystemProperty " + param.getName() + "is " + jvmArgs);
							}
					}

					//Appending System Property value	
					else if (param.getPlace().equals("append")) {
						
						//checks whether the character starting the value is '\"' or not				
						if (( firstChar + "").equals("\"") ){
								preArgs = jvmArgs.substring(0,beginIndex + paramName.length() + 1);
								postArgs = jvmArgs.substring(beginIndex + paramName.length() + 1);
								
								/*
								 * using String temp uses postArgs to cycle through existing value of SystemProperty
								 */
								String temp = postArgs;	
								
								endIndex = -1;
								
								/*
								 * Loop that searches for ending char '\"' using another String temp which is initialised 
								 * with the substring starting from the char after the first occurrence of '\"', this continues
								 * till it finds the ending character '\"'
								 */
								for (endIndex = temp.indexOf("\""); endIndex != -1; 
									 endIndex = temp.indexOf("\"")) {
			
									// if there exists a " then (endIndex -1) character is checked for a \
									// "\"" indicates that there is an opening inquotes which is not ending character									
									if (!((temp.charAt(endIndex - 1)) +"").equals("\\")) 
										break;
									else
										temp = temp.substring(endIndex + 1);
								}
			
								//If endIndex == -1 then the system property value didn't have an ending character
								if (endIndex == -1) {
									log("ERROR","Unable to find the end for the value of system property " + param.getName());
									// Only this property is skipped; the loop carries on with the
									// remaining properties using the arguments built so far.
									continue;
								}
									// temp ends the arguments, so this is the closing quote's index in them
									endIndex = jvmArgs.length() - temp.length() + endIndex;
									jvmArgs = jvmArgs.substring(0,endIndex) + " " + param.getValue() + " "
											+ jvmArgs.substring(endIndex) +"  ";
									log("DEBUG","JVM Command line Args after appending SystemProperty " + param.getName() + "is " + jvmArgs);																				
						} else {
								endIndex = jvmArgs.indexOf(" ",beginIndex);
								preArgs = jvmArgs.substring(0,beginIndex + paramName.length());
								postArgs = jvmArgs.substring(endIndex + 1);
								currentVal = jvmArgs.substring(beginIndex + paramName.length(), endIndex);
								
								// No separator is added: "-Dp=a" with value "x" becomes
								// "-Dp=\"ax\"".
								jvmArgs = preArgs + "\"" + currentVal + param.getValue() + "\"" + " " + postArgs + "  ";
								log("DEBUG","JVM Command line Args after appending SystemProperty " + param.getName() + "is " + jvmArgs);	

						}
					} else {
						//checks whether the character starting the value is '\"' or not				
						if (( firstChar + "").equals("\"") ) {
								preArgs = jvmArgs.substring(0,beginIndex + paramName.length() + 1);
								postArgs = jvmArgs.substring(beginIndex + paramName.length() + 1);
								
								/*
								 * using String temp uses postArgs to cycle through existing value of SystemProperty
								 */
								String temp = postArgs;	
								endIndex = -1;
								
								/*
								 * Loop that searches for ending char '\"' using another String temp which is initialised 
								 * with the substring starting from the char after the first occurrence of '\"', this continues
								 * till it finds the ending character '\"'
								 */
								for (endIndex = temp.indexOf("\""); endIndex != -1; 
									 endIndex = temp.indexOf("\"")) {
			
									// if there exists a " then (endIndex -1) character is checked for a \
									// "\"" indicates that there is an opening inquotes which is not ending character									
									if (!((temp.charAt(endIndex - 1)) +"").equals("\\")) 
										break;
									else
										temp = temp.substring(endIndex + 1);
								}
									
								//If endIndex == -1 then the system property value didn't have an ending character
								if (endIndex == -1) {
									log("ERROR","Unable to find the end for the value of system property " + param.getName());
									continue;
								}
									// temp ends the arguments, so this is the closing quote's index in them
									endIndex = jvmArgs.length() - temp.length() + endIndex;
									jvmArgs = preArgs + " " + param.getValue() + " "
										+ jvmArgs.substring(endIndex) + "  ";
									log("DEBUG","JVM Command line Args after replacing SystemProperty " + param.getName() + "is " + jvmArgs);								
						} else {
								endIndex = jvmArgs.indexOf(" ",beginIndex);
								preArgs = jvmArgs.substring(0,beginIndex + paramName.length());
								postArgs = jvmArgs.substring(endIndex + 1);
								currentVal = jvmArgs.substring(beginIndex + paramName.length(), endIndex);
																
								// The replacement is not quoted: "-Dp=a" with value "x" becomes
								// "-Dp=x".
								jvmArgs = preArgs + param.getValue() + " "+ postArgs + "  ";
								log("DEBUG","JVM Command line Args after replacing SystemProperty " + param.getName() + "is " + jvmArgs);								
						}
					}
				} else {
					/*
					 * If the system property doesn't exist in the Command Line options
					 * then the value specified in the config object is simply appended to
					 * jvmArgs
					 */
						jvmArgs = jvmArgs + "-D" + param.getName().trim() +
						"=" + "\"" + param.getValue() + "\""+ "  "; 

						log("DEBUG","JVM Command line args after setting the System property " + param.getName() 
								+ " to " + param.getValue() + " is " + jvmArgs);
				}
				
			} 
			
			/*
			 * catches all Exceptions, logs them and returns the original JVM Args
			 */
			catch (Exception e) {
				log("ERROR", "Exception occured while processing JVM Command line args to set System property " + sysprop);
				log("ERROR",e);
				log("INFO","JVM Command line Args after partial modification is " + jvmArgs);
				log("INFO", "******************* Not applying system properties *************************");
				
				// Any exception discards the changes made for every earlier property too, so the
				// caller gets the arguments exactly as they were passed in.
				return original;
			}		
		}
		log("INFO","JVM Command line args after applying all System properties " + jvmArgs);
		return jvmArgs;
	}

	private String getCommandLineArgs() {
		String jvmArgs = "";
		try {
			// The flag is reset on every call so that one earlier failure does not block later
			// writes.
			gettingCommandLineArgsFailed = false;
			jvmArgs = proxy.getCommandLineArgs(appServerName);
			log("INFO", "Exisitng JVM Command line Args " + jvmArgs);
		} catch (Throwable t) {
			log("ERROR", "Error while getting JVM command line args");
			log("ERROR", t);
			// On failure the empty string is returned, and the flag stops setCommandLineArgs from
			// writing back arguments that were built without the server's existing ones.
			gettingCommandLineArgsFailed = true;

		}
		return jvmArgs;

	}

	private boolean setCommandLineArgs(String jvmArgs) {
		try {
			if (gettingCommandLineArgsFailed) {
				log(
						"INFO",
						"Getting Command Line Args failed, so not applying the CommandLine Args, the processed "
								+ " command line args are " + jvmArgs);
			} else {
				log("INFO", "Setting JVM Command line Args to " + jvmArgs);
				proxy.setCommandLineArgs(appServerName, jvmArgs);

			}
			// true is also returned when the write was skipped because reading the arguments
			// failed.
			return true;
		} catch (Throwable t) {
			log("ERROR", "Error while setting JVM command line args");
			log("ERROR", t);
			return false;
		}
	}

	/**
	 * This method is used to combine the new class path and the exisiting class
	 * path as specified in the parameter.
	 * 
	 * @return false if setting the class path failed, true otherwise
	 * 
	 */
	public boolean setClassPath() {
		Vector v = config.getClassPath();
		Parameter newParam = null;

		for (int i = 0; i < v.size(); i++) {
			Parameter param = (Parameter)v.elementAt(i);
			
			try {

				// The class path is read again for each entry, so every entry builds on the value
				// set for the previous one.
				String existingValue = proxy.getClasspath(appServerName);
				log("INFO", "Existing ClassPath is " + existingValue);
				
				/*
				 * Windows class path entries are separated by ';'
				 */
				if (OS.toLowerCase().indexOf("windows") > -1) {
					newParam = modify(param, ";", existingValue);
				}
				/*
				 * Other class path entries are separated by ':'
				 */
				else {
					newParam = modify(param, ":", existingValue);

				}

				String paramValue = newParam.getValue();
				log("INFO", "Setting ClassPath to " + paramValue);
				log("INFO", "Server name is  =================== "
						+ appServerName);
				

				proxy.setClasspath(appServerName, paramValue);

			} catch (Exception e) {
				log("ERROR", "Exception occured while trying to set ClassPath ");
				log("ERROR", e);
				// The first failure stops the loop, so later class path entries are not applied.
				return false;
			}
			

		}
		return true;
	}

	public boolean setCustServ() {
		Vector v = config.getCustServs();
		String customS = null;
		Parameter newParam = null;
		for (int i = 0; i < v.size(); i++) {
			Parameter param = (Parameter)v.elementAt(i);
			newParam = param;
			customS = param.getName();
			try {
				
				// A name containing "start" in any case, "restart" included, is registered as a
				// startup class; every other name becomes a shutdown class.
				if (newParam.getName().toLowerCase().indexOf("start") != -1) 
					{
					log("DEBUG","Setting Startup class with values " + param.getName() + " , " 
							+ param.getValue());
					proxy.setCustomService(appServerName, newParam.getName(),
						"Acme Corp's Startup Class", newParam.getValue(),
						true, "");
					}
				else {
					log("DEBUG","Setting Shutdown Class with values " + param.getName() + " , " 
							+ param.getValue());
					proxy.setShutdownClass(appServerName, newParam.getName(),
							newParam.getValue());
				}
				} catch (Exception e) {
				log("ERROR","Error occured while setting customService "
						+ customS);
				log("ERROR",e);
			}

		}
		return true;
	}
	/**
	 * This method adds the configured jvm parameters to the existing jvm parameters; in case of exceptions
	 * the original value is returned
	 * @param existingValue the existing JVM Command Line Arguments
	 * @return existingValue which contains the new JVM Command line Arguments
	 */
	public String applyJvmArgs(String existingValue) {
		Vector v = config.getJvmArgs();
		String original = existingValue;
		String JVMMode = null;
		Parameter JVMModeParam = null;
		String currentMode = null;
		String m = null;
		StringTokenizer st = null;
		String modifiedExistingValue = null;

		try {
			modifiedExistingValue = existingValue;

			/*
			 * Look for a JVM Mode among the configured values
			 */
			for (int i = 0; i < v.size(); i++) {
				Parameter param = (Parameter) v.get(i);

				/**
				 * If the modes -client -server -hotspot -classic -jrockit are
				 * already available in the config data, then they are removed
				 * from the parameter vector and stored.
				 */
				if (param.getValue().trim().startsWith("-server")
						|| param.getValue().trim().startsWith("-client")
						|| param.getValue().trim().startsWith("-hotspot")
						|| param.getValue().trim().startsWith("-jrockit")
						|| param.getValue().trim().startsWith("-classic")) {

					JVMModeParam = param;

					/*
					 * The parameter with the new JVM Mode is taken out of the
					 * vector so that it is not added again with the other
					 * JVM Command line Args
					 */
					v.removeElementAt(i);
					break;
				}
			}

			if (JVMModeParam == null) {
				log("DEBUG", "JVM Mode is not specified in configuration");
			}

			/*
			 * find the current JVM mode. This code tokenises existing value and assigns
			 * the first token to currentMode if it is a JVM mode.
			 */
			if (existingValue != null) {
				if (existingValue.trim().length() > 0) {
					st = new StringTokenizer(existingValue.trim(), " ");
					if (st.hasMoreTokens()) {
						m = st.nextToken();

						// Only the first token is checked, so a mode that appears later in the
						// arguments is left where it is.
						if (!m.equals("-server") && !m.equals("-client")
								&& !m.equals("-hotspot")
								&& !m.equals("-classic")
								&& !m.equals("-jrockit")) {
							currentMode = null;
						} else
							currentMode = m;
					}
				}
			}

			/*
			 * If currentMode is not null then the preexiting mode is removed
			 * from the existingValue
			 */
			if (currentMode != null) {

				String curr = existingValue.trim();
				// The mode is the first token of the trimmed string, so indexOf returns 0; for
				// "-server -Xmx512m" index is 6 and the rest is " -Xmx512m".
				int index = curr.indexOf(currentMode) + currentMode.length() - 1;
				modifiedExistingValue = curr.substring(index + 1);

				existingValue = modifiedExistingValue;
				log("DEBUG", "JVM command line args after removing existing JVM MODE is "
								+ existingValue);
			}

			/**
			 * Now the other Java parameters are tackled This code checks the
			 * existingValue for the existance of same parameter. Ex: if
			 * existingValue is "-Dsystem.property" and Configuration has
			 * -Dsystem.property, then it is not appended.
			 */
			for (int i = 0; i < v.size(); i++) {
				Parameter param = (Parameter) v.get(i);

				if (existingValue == null
						|| existingValue.indexOf(param.getValue()) <= -1) {
					Parameter newParam = modify(param, " ", existingValue);
					existingValue = newParam.getValue();
				} 
			}
					
			/*
			 * If the modes specified as part of configuration then it is
			 * pre-appended to the jvm command line args
			 */
			if (JVMModeParam != null) {
				log("DEBUG", "JVM Command line Args before applying new JVM mode "
								+ existingValue);
				JVMMode = JVMModeParam.getValue().trim();
				existingValue = JVMMode + " " + existingValue;
			}
			/*
			 * If the mode was set as part of the defaults, and if it is not
			 * chosed as an option, it is prepended to the existing jvm command
			 * line args
			 */
			else if (currentMode != null) {
				log("DEBUG", "JVM Command line Args before applying pre-existing JVM mode "
								+ existingValue);
				existingValue = currentMode + " " + existingValue;
			}

		} catch (Throwable t) {
			log("ERROR", "Error while applying JVM command line args");
			log("ERROR", t);
			log("INFO","JVM Command line Args after partial modification is " + existingValue);
			log("INFO", "********************Not applying JVM settings*****************************");
			return original;

		}
		log("INFO", " JVM Command line Args after applying JVM settings "	+ existingValue);
		return existingValue;

	}

	/**
	 * This method replaces the java.security.policy parameter, this checks for
	 * the place attribute tag of the parameter -java.security.policy="value".
	 * If the place attribute is not true, then java.security.policy is not
	 * replaced by anything. If the place attribute is true, then it is set to
	 * the specified value. If the configuration doesn't contain the parameter,
	 * then no attempt is made to replace it.
	 * 
	 * @return false if setting the security policy failed, true otherwise
	 */
	public boolean setSecurityPolicy() {
		Vector v = config.getSecurityPolicy();
		
		// A missing or empty policy list is logged but counted as success.
		if (v == null || v.size() == 0) {
					log("ERROR","Security Policy setting is not found in the configuration object");
				 return true;
		}
				
		try {
			for (int i = 0; i < v.size(); i++) {
				Parameter param = (Parameter) v.get(i);

				if (param.getName().trim().equals("java.security.policy")) {
					// Any place value other than "true" marks the parameter "none" and returns at
					// once, so later entries are not looked at.
					if (!param.getPlace().trim().equals("true")) {
						log(
								"INFO",
								"Replace java security policy is set to false, So not replacing "
										+ "\"java.security.policy\" to "
										+ param.getValue());
						// setPlace changes the parameter held by the configuration, so anything
						// that reads it afterwards sees "none" or "replace".
						param.setPlace("none");
						return true;
					} else {
						param.setPlace("replace");
						String securityPolicy = proxy
								.getSecurityPolicy(appServerName);
						log("INFO", "Existing security policy is "
										+ securityPolicy);
						Parameter newParam = modify(param, " ", securityPolicy);
						log("INFO", "Setting security policy to "
										+ newParam.getValue());
						proxy
								.setSecurityPolicy(appServerName, newParam
										.getValue());
						break;
					}
				} 
			}
		} catch (Throwable t) {
			log("ERROR", "ERROR while setting security policy ");
			log("ERROR", t);
			return false;
		}
		return true;
	}

	public String backupConfig() {
		String set = "";
		try {
			// The log directory under the product home is joined with the separator that matches
			// the OS string.
			if (OS.toLowerCase().indexOf("windows") != -1) {
				set = proxy
						.backupConfig(config.getCyHome() + "\\logs");
			} else {
				set = proxy
						.backupConfig(config.getCyHome() + "/logs");
			}
			log("INFO", "Backup fileName is " + set);

		} catch (Throwable e) {
			log("ERROR", "Backup config failed " + e);
			log("ERROR",e);
			// An empty string signals that the backup failed.
			set = "";

		}
		return set;
	}
	
	/**
	 * These wrappers are called from inside catch blocks, so they must not throw; if the logger
	 * fails they print to the console instead.
	 */
	private void log(String level, String message)

	{
		try

		{
			_log.info(level, message);
		} catch (Throwable t) {
			// if logging fails, print on console.
			System.out.println(message);
		}
	}

	private void log(String level, Throwable thr)

	{
		try

		{
			_log.info(level, thr);
		} catch (Throwable t) {
			// if logging fails, print on console.
			thr.printStackTrace();
		}
	}

	
}
