/*
 * Applies a prepared installer configuration to one named application server through the
 * AppServerConfig proxy. applyConfig runs a fixed sequence: backup, system properties, environment
 * variables, custom services, JVM arguments, PMI settings, shared library variables, then commit.
 * Each step has its own catch, so a failure is logged and the next step still runs. Most setters
 * read a Parameter list from the Configuration, fetch the server's current value through the
 * proxy, pass both to the inherited modify method with a separator chosen per kind, and write the
 * result back. The proxy, configuration, server name, install home and OS string are set once in
 * the constructor and shared by every step.
 */
package com.welnomex.applyconfig;

import com.welnomex.common.log.Log;
import com.welnomex.installer.AppServerConfig;
import com.welnomex.instcommon.Configuration;
import com.welnomex.instcommon.Parameter;

import java.util.StringTokenizer;
import java.util.Vector;

public class WASApplyConfig extends ApplyConfig {
  	public static final String COPYRIGHT = "Licensed Materials - Property of Examplesoft\n"
      	+"\n\n"
      + "(C) Copyright Examplesoft 2005 All Rights Reserved.\n"
      + "\n"
      + "US Government Users Restricted Rights - Use, duplication or\n"
      + "disclosure restricted by GSA ADP Schedule Contract with Examplesoft.\n"
      + "\n"
      + "@(#)22   1.1.1.2   installer-common/src/java/com/welnomex/instcommon/MSInputProperties.java, am_installer-common, claret 1/6/05 21:39:25\n";
	/**
	 * Shared by both private log helpers, which fall back to standard output or a stack trace if
	 * this logger throws.
	 */
	private static Log _log = new Log(WASApplyConfig.class, "InstallerLogMessages");
	AppServerConfig proxy = null;
	Configuration config = null;

	String appServerName = "";
	String wasHome =null;
	/**
	 * Only backupConfig reads this, matching "windows" case-insensitively; a null value makes that
	 * step fail inside its catch.
	 */
	String OS = null;


	public  WASApplyConfig(
		AppServerConfig appServerProxy,
		Configuration c,
		String appServerName,
		String wasHome,
		String OS) {
		this.proxy = appServerProxy;
		this.config = c;
		this.appServerName = appServerName;
		this.wasHome = wasHome;
		this.OS= OS;
	}

	/**
	 * The steps are independent: a failed backup does not stop the setters, and commitConfig is
	 * still attempted after every setter has run, whatever the earlier outcomes.
	 */
	public boolean applyConfig() {
		try{
		  backupConfig();
		 }catch(Throwable t){
		 	log("ERROR", "Backup Config failed");
		 	log("ERROR",t);
		 }

		 try{
		 	 setSysProps();
		 }catch(Throwable t){
		 	log("ERROR", "setting System properties failed");
			log("ERROR",t);
		 }

		 try{
		  setEnvVars();
		  }catch(Throwable t){
		  				 	log("ERROR", "setting env variables failed");
					 	log("ERROR",t);
					 }

		try{
		  setCustServ();
		 }catch(Throwable t){
		 	log("ERROR", "setting custom service failed");
			log("ERROR",t);
		 }

		 try{
		  setJvmArgs();
		 }catch(Throwable t){
		 	log("ERROR", "setting JVM command line args failed");
			log("ERROR",t);
		 }

		 try{
		  setPmiSets();
		 }catch(Throwable t){
		 	log("ERROR", "setting PMI settings failed");
			log("ERROR",t);
		 }

		  try{
		   setSharedLibVar();
       }catch(Throwable t){
       	log("ERROR", "Setting shared library failed");
       	log("ERROR",t);
       }

		 try{
		     commitConfig();
		 }catch(Throwable t){
		     	log("ERROR", "Commiting Configuration failed");
					log("ERROR",t);
		 }

     	 // Returns true in every case, so callers cannot learn from the result whether any step
     	 // failed.
     	 return true;





	}




	public boolean setSysProps() {


		Vector v = config.getSysProps();

		String sysprop = null;
		for (int i = 0; i < v.size(); i++) {

			Parameter param = (Parameter) v.elementAt(i);

			// Here the place field acts as a flag: only "true" lets the policy be applied, and it
			// is then rewritten to "replace" before modify is called. Otherwise it becomes "none"
			// and the property is skipped. Because the Parameter in the configuration is changed
			// in place, the flag is consumed by this call.
			if(param.getName().trim().equals("java.security.policy")){
				if(!param.getPlace().trim().equals("true")){
					log("INFO","Replace java security policy is set to false, So NOT replacing \"java.security.policy\" to "+ param.getValue());

					param.setPlace("none");
					continue;

				}
				param.setPlace("replace");

			}
               // Kept outside the try so the catch below can name the property that failed.
               sysprop = param.getName();
			try {
				String existingValue =
					proxy.getSystemProperty(
						appServerName,
						param.getName());

				Parameter newParam = modify(param, " ", existingValue);

				String paramValue = newParam.getValue();
				String paramName = newParam.getName();


				// For these two names only the text after the last slash is kept, e.g.
				// "cells/node01/server1" becomes "server1"; a value without a slash is used
				// unchanged.
				if (paramName.equals("am.appserver")
					&& paramValue != null) {

					if (paramValue.indexOf("/") != -1) {

						paramValue = paramValue.substring(
							paramValue.lastIndexOf("/") + 1,
								paramValue.length());
					}
				}
				if (paramName.equals("am.nodename")
				&& paramValue != null) {

					if (paramValue.indexOf("/") != -1) {

						paramValue = paramValue.substring(
							paramValue.lastIndexOf("/") + 1,
								paramValue.length());
					}
				}


				log("DEBUG",
					"Setting the System property "
						+ paramName
						+ " to "
						+ paramValue);

				proxy.setSystemProperty(
					appServerName,
					paramName,
					paramValue);

			}
			catch (Exception e) {


				// A failure on one property is logged and the loop moves on to the next one.
				log("ERROR","Exception occured while trying to set System property " +sysprop  );
				log("ERROR",e);
			}
		}

		return true;
	}

	public boolean setEnvVars() {
		Vector v = config.getEnvVars();

		String envVar = null;

		for (int i = 0; i < v.size(); i++) {
			Parameter param = (Parameter) v.elementAt(i);


			envVar = param.getName();
			try{
				String existingValue = proxy.getEnvVariable(appServerName, param.getName());

			 	Parameter  newParam = null;

			 	// The separator handed to modify depends on the trimmed, case-sensitive name: ":"
			 	// for the three library path variables, ";" for PATH, and a space for any other
			 	// variable.
			 	if(param.getName().trim().equals("LD_LIBRARY_PATH") || param.getName().trim().equals("LIBPATH") || param.getName().trim().equals("SHLIB_PATH")){
			 		 newParam = modify(param, ":", existingValue);

			 	}
			 	else if(param.getName().trim().equals("PATH")){
			 		 newParam = modify(param, ";", existingValue);

			 	}
			 	else
			 	         newParam = modify(param, " ", existingValue);


				String paramValue = newParam.getValue();
				String paramName = newParam.getName();


				// Same last-slash trimming as in setSysProps, applied to the merged value.
				if (paramName.equals("am.appserver")) {
					if(paramValue != null){
					if (paramValue.indexOf("/") != -1) {

					paramValue = paramValue.substring(paramValue.lastIndexOf("/") + 1,paramValue.length());
					}
				}
				}
				if (paramName.equals("am.nodename")) {
					if(paramValue != null){
						if (paramValue.indexOf("/") != -1) {
						paramValue = paramValue.substring(paramValue.lastIndexOf("/") + 1,paramValue.length());
							 }
						}
				}



				log("DEBUG", "Setting the env variable " + paramName	+ " to " + paramValue);
				proxy.setEnvVariable(appServerName,paramName, paramValue);
			}catch(Exception e){
				log("ERROR","Exception occured while trying to set env variable " +envVar  );
				log("ERROR",e);


			}
				}
				return true;

	}


	public boolean setCustServ() {

		Vector v = config.getCustServs();
		String customS = null;

		for (int i = 0; i < v.size(); i++) {
			Parameter param = (Parameter) v.elementAt(i);
			customS = param.getName();
			try{

			log("DEBUG","Setting Custom Service with values " +param.getName() + " , " + param.getValue());
			// Each entry becomes a custom service using its name and value, a fixed description,
			// true and an empty string; there is no merge with an existing value.
			proxy.setCustomService(appServerName,param.getName(),"Custom Service for WSAM DC",param.getValue(),true,"");


		} catch (Exception e) {
			// Unlike the other setters, the exception itself is not logged here.
			log("ERROR","Error occured while setting customService " +customS);
		}

		}
		return true;

	}

	public boolean setJvmArgs() {


			// This Vector belongs to the configuration, and the loop below removes an element from
			// it.
			Vector v = config.getJvmArgs();

		String existingValue = null;
		try{
			try {
				existingValue = proxy.getCommandLineArgs(appServerName);
				log("DEBUG", "Exisitng JVM Command line Args " + existingValue);
			} catch (Throwable t) {
				log("ERROR", "Error while getting JVM command line args");
				log("ERROR", t);
			}

		String modifiedExistingValue = existingValue;

		String JVMMode = null;

		Parameter JVMModeParam = null;


		// Only the first argument whose trimmed value starts with one of the four mode flags is
		// treated as the mode. It is removed from the list so the merge loop below does not add it
		// as an ordinary argument.
		for (int i = 0; i < v.size(); i++) {
			Parameter param = (Parameter) v.get(i);

			if (param.getValue().trim().startsWith("-server")
				|| param.getValue().trim().startsWith("-client")
				|| param.getValue().trim().startsWith("-hotspot")
				|| param.getValue().trim().startsWith("-classic")) {

				JVMModeParam = param;

				v.removeElementAt(i);
				break;

			}

			}

		if (JVMModeParam == null) {
			log("DEBUG", "JVM MOde is not specified in configuration");
		}


		String currentMode = null;

		// Only the first token of the existing arguments is checked for a mode; a mode flag in a
		// later position stays in the text.
		if (existingValue != null && existingValue.trim().length() > 0) {

			StringTokenizer st =new	StringTokenizer(existingValue.trim(), " ");
			String m = null;
			if (st.hasMoreTokens()) {
				m = st.nextToken();

				if(m.equals("-server") ||
				m.equals("-client") ||
				m.equals("-hotspot") ||
				m.equals("-classic") ){

					currentMode = m;
				}else{

					currentMode =null;
				}
			}
		}

		if (currentMode!= null) {

			String curr = existingValue.trim();
			// Trace: for "-server -Xmx512m", index is 0 + 7 - 1 = 6, so substring(7) leaves "
			// -Xmx512m" with the old mode removed.
			int index = curr.indexOf(currentMode)+currentMode.length()-1;
			modifiedExistingValue = curr.substring(index+1);
			existingValue = modifiedExistingValue;
			log("DEBUG", "JVM command line args after removing existing JVM MODE is " + existingValue);
		}


		// If reading the existing arguments failed, existingValue is null, so the first indexOf
		// throws and the outer catch returns without writing anything.
		for (int i = 0; i < v.size(); i++) {
			Parameter param = (Parameter) v.get(i);

			// This is a plain substring test, so a value already contained anywhere in the text,
			// even inside a longer argument, is not added again.
			if (existingValue.indexOf(param.getValue()) > -1) {
				;
			} else {
				Parameter newParam =
					modify(param, " ", existingValue);
				existingValue = newParam.getValue();
			}

		}

		// A mode from the configuration replaces the one found on the server; otherwise the
		// server's own mode is put back at the front, since it was cut off above.
		if (JVMModeParam != null) {
			log("DEBUG", "JVM Command line Args before applying new JVM mode " + existingValue);
			JVMMode = JVMModeParam.getValue().trim();
			existingValue = JVMMode + " " +	existingValue;


		} else if (currentMode != null) {
			log("DEBUG", "JVM Command line Args before applying pre-existing JVM mode " + existingValue);
			existingValue = currentMode + " " + existingValue;

		}

		log("DEBUG","Final JVM Command line Args " +existingValue);

		try {
			proxy.setCommandLineArgs(appServerName, existingValue);

		} catch (Throwable t) {
			log("ERROR", "Error while setting JVM command line args");
			log("ERROR", t);
		}
		
		return true;
	}catch(Throwable t){
			 log("ERROR", "Error while applying JVM command line args");
			log("ERROR", t);
			log("INFO", "JVM Command line Args after partial modification is " + existingValue);
			log("INFO", "*************************Not applying JVM Command line Args***************");
			return true;
	}
	}

	/**
	 * Maps a PMI level letter, trimmed and case-insensitive, to a rank: N=0, L=1, M=2, H=3, X=4.
	 * Any other text also ranks 0.
	 */
	private int getPMIHierarchyNum(String value){

		if(value.trim().equalsIgnoreCase("N"))
			return 0;
		else if(value.trim().equalsIgnoreCase("L"))
			return 1;
		else if(value.trim().equalsIgnoreCase("M"))
			return 2;
		else if(value.trim().equalsIgnoreCase("H"))
			return 3;
		else if(value.trim().equalsIgnoreCase("X"))
			return 4;
		else
		    return 0;

	}


	public boolean setPmiSets() {
		Vector v = config.getPmiCustom();

		for (int i = 0; i < v.size(); i++) {
			Parameter param = (Parameter) v.elementAt(i);
			try{
				String existingValue = proxy.getPmiSettings(appServerName, param.getName());

                // An empty or missing current setting is replaced by the configured value without
                // any rank comparison.
                if(existingValue == null || existingValue.trim().length() == 0){
                	log("DEBUG","Setting PMI Setting for " +param.getName() + " to " +param.getValue());
                    proxy.setPmiSettings(appServerName, param.getName(), param.getValue());

				}else{


                	// The higher level wins and ties favour the configuration. With configured "H"
                	// over existing "L", 3 >= 1 sets H; with configured "L" over existing "H", 1 <
                	// 3 writes H back unchanged.
                	if(getPMIHierarchyNum(param.getValue())>=getPMIHierarchyNum(existingValue)){

						log("DEBUG","Setting PMI Setting for " +param.getName() + " to " +param.getValue());
					    proxy.setPmiSettings(appServerName, param.getName(), param.getValue());

					}
					else{
						log("DEBUG","Setting PMI Setting for " +param.getName() + " to " +existingValue);
						proxy.setPmiSettings(appServerName, param.getName(), existingValue);

					}

				}
						}catch(Throwable t){
							log("ERROR","Error while trying to set Pmi Settings for module " + param.getName());
							log("ERROR",t);

							}

				}
				return true;
			}


		public boolean setSharedLibVar() {
			Vector v = config.getSharedLib();
			String existingValue;

			// A null list is the only case where a setter returns false; applyConfig ignores the
			// result.
			if(v==null) return false;

				for (int i = 0; i < v.size(); i++) {

					Parameter param = (Parameter) v.elementAt(i);
					try{

						Vector lib = proxy.getSharedLibraryVariable(appServerName, param.getName());

						// Only the first value the proxy returns is merged; an empty result counts
						// as "".
						if((lib.size()) >0){
							existingValue = (String) lib.get(0);

						}
						else
						    existingValue = "";

	                     // Library path entries are merged with ";" as the separator.
	                     Parameter newParam = modify(param, ";", existingValue);
						 log("DEBUG","Setting Shared Library for " +newParam.getName() + " to " +newParam.getValue());

					    proxy.setSharedLibraryVariable(appServerName, newParam.getName(), newParam.getValue());



					} catch(Throwable t){
						log("ERROR","Error while trying to set Shared library Path for Variable " + param.getName());
					    log("ERROR",t);
				}
            }
           	return true;

		}




		/**
		  * Backup Config
		  */

	public String backupConfig() {

		String set = "";

		try {
             // Picks the .bat script on Windows and the .sh script otherwise, both under the
             // install home's bin directory with forward slashes.
             if (OS.toLowerCase().indexOf("windows") > -1) {
				set =
					proxy.backupConfig(
						wasHome + "/bin/" + "backupConfig.bat");
			} else {
				set =
					proxy.backupConfig(
						wasHome + "/bin/" + "backupConfig.sh");
			}


			log("INFO","Backup fileName is " + set );


		} catch (Throwable e) {
			log("ERROR","Backup config failed " + e);
			log("ERROR",e);
			// An empty string signals failure to the caller; the proxy's result is returned
			// otherwise.
			set = "";
		}

		return set;
	}

		  /**
		   * Commit Config
		   */

	public boolean commitConfig() {

		boolean set = false;

		try {
			// The proxy's result is returned as is; any throwable is logged and turned into false.
			set = proxy.commitConfig(appServerName);

		} catch (Throwable e) {
			log("ERROR", "Applying configuration failed " + e);
			log("ERROR", e);

			set = false;

		}

		return set;
	}


    /**
     * The level string is passed to the logger's info method rather than choosing a separate
     * logging method.
     */
    private void log(String level, String message){
        try{
            _log.info(level,message);
        }catch(Throwable t){
            System.out.println(message);
        }
    }

    private void log(String level, Throwable thr){
        try{
            _log.info(level,thr);
        }catch(Throwable t){
            thr.printStackTrace();
        }
    }

}
