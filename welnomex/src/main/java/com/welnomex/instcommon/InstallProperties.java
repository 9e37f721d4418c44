/*
 * Wraps a java.util.Properties loaded either from a file path or from a resource on the system
 * class path, and gives get, set and enumeration access to it. A readProperties call, made
 * directly or through the String constructor, must come before the accessors; read failures are
 * logged rather than thrown.
 */
package com.welnomex.instcommon;

import com.welnomex.common.log.Log;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Properties;

public class InstallProperties {

     /**
      * Null until readProperties runs, so after the no-argument constructor getValue, setValue and
      * getPropertyNames throw NullPointerException and getProps returns null.
      */
     Properties properties;
     Enumeration propertyNames;
     public static Log _log = new Log (InstallProperties.class,
     									"InstallerLogMessages"); //$NON-NLS-1$
	  public static boolean useURI = false;

     public InstallProperties() {}

     public InstallProperties(String filename) {

           readProperties(filename);

     } // end InstallProperties

     public void readProperties(String filename) {
          // A fresh set replaces any earlier one before loading, so a missing or unreadable file
          // leaves it empty rather than stale.
          properties = new Properties();
          // used to load properties file.
          try {
               FileInputStream in = new FileInputStream(filename);
               try {
                    properties.load(in);
               } finally {
                    in.close();
               }
          } catch (IOException e) {
		     _log.error("ERROR","Properties File Handling Error", e); //$NON-NLS-1$
          } // end catch
     } // end readProperties

 	public void readProperties(String filename, boolean useURIConst) {
          try {
               
        	  if (useURIConst) {

        		  // filename is first tried as a system property name whose value is the resource
        		  // path, falling back to filename itself; a resource that is not found gives a
        		  // null URL, and the NullPointerException that follows is logged by the second
        		  // catch.
        		  String srcProp = System.getProperty(filename, filename);
        		  URL url = ClassLoader.getSystemResource(srcProp);

        		  properties = new Properties();
        		  InputStream in = url.openStream();
        		  try {
        			  properties.load(in);
        		  } finally {
        			  in.close();
        		  }
        	  }else{
         
		          properties = new Properties();

		          // used to load properties file.
		          FileInputStream in = new FileInputStream(filename);
		          try {
		        	  properties.load(in);
		          } finally {
		        	  in.close();
		          }
        	  
        	  }
        	  
          } catch (IOException e) {
		     _log.error("ERROR","Properties File Handling Error", e); //$NON-NLS-1$
          } // end catch
          catch (Exception e) {
		     _log.error("ERROR","File misssing or not accessible", e); //$NON-NLS-1$
          } // end catch
     } // end readProperties

     public String getValue(String name)
     {
          String value;
          value = properties.getProperty(name);
          return value;
     } // end getValue

     public void setValue(String name, String value)
      {

           properties.setProperty(name, value);
      } // end setValue

     public Enumeration getPropertyNames()
     {
          propertyNames = properties.propertyNames();
          return propertyNames;
     } // end getPropertyNames

     public Properties getProps()
     {
          return properties;

     } // end getProps
}
