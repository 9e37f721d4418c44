/*
 * Reads an installer configuration XML file into a Configuration object, and writes a
 * Configuration back out as XML using the same element names. getConfiguration parses the file
 * with Xerces into a DOM and passes the tree to parseConfig. parseConfig walks the tree depth
 * first, keeping its running state in the instance fields osConfig, paramType and param, and
 * collects each Parameter into one of nine vectors; each vector is handed to the Configuration
 * when its section element closes. writeXML is static and does not depend on parsing: it builds
 * the output lines in a shared static array through writeParameters and escape, then writes them
 * to the file in one pass.
 */
package com.welnomex.instcommon;

import com.welnomex.common.log.Log;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Vector;

import org.apache.xerces.parsers.DOMParser;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ConfigParser {

	public static final String COPYRIGHT =
	"Licensed Materials - Property of Northwind\n" +
	"\n" +
	"\n" +
	"(C) Copyright Northwind Corp. 2005 All Rights Reserved.\n" +
	"\n" +
	"US Government Users Restricted Rights - Use, duplication or\n" +
	"disclosure restricted by GSA ADP Schedule Contract with Northwind Corp.\n" +
	"\n" +
    "@(#)22   1.1.1.2   installer-common/src/java/com/welnomex/instcommon/MSInputProperties.java, am_installer-common, claret 1/6/05 21:39:25\n" + ""; //$NON-NLS-1$

	private static Log _log = new Log (ConfigParser.class,
										"InstallerLogMessages"); //$NON-NLS-1$
	/**
	 * The object that parseConfig fills and getConfiguration returns; it is created once per
	 * parser, so repeated getConfiguration calls on one instance return the same object.
	 */
	Configuration configuration = new Configuration();
     public void ConfigParser() {}
     /**
      * Set by the first attribute of an OS element and cleared once that element's subtree has
      * been walked; section elements, installation-type elements and Parameter attributes are
      * acted on only while it is set. An OS element with no attributes never sets it.
      */
     boolean osConfig = false;
     /**
      * One vector per parameter section, selected by paramType 1 to 9 in the order declared here;
      * each collects Parameter objects and is passed by reference to the Configuration when its
      * section closes.
      */
     Vector jvmArgs = new Vector();
     Vector envVars = new Vector();
     Vector sysProps = new Vector();
     Vector custServs = new Vector();
     Vector pmiSets = new Vector();
     Vector pmiCustom = new Vector();
     Vector sharedLib = new Vector();
     Vector classPath = new Vector();
     Vector securityPolicy = new Vector();
     /**
      * The Parameter being filled from the current element's attributes; once it has a name it is
      * stored and replaced by a fresh instance, so each stored entry is a distinct object.
      */
     Parameter param = new Parameter();
     /**
      * Selects the vector that receives the next named Parameter; it is set by the most recently
      * opened section element inside an OS element and is left unchanged when that section closes,
      * and 0 means no section has been seen.
      */
     int paramType = 0;
     /**
      * Returns the filled Configuration, or null after logging if reading, parsing or parseConfig
      * throws; the file name is passed to Xerces as the system identifier.
      */
     public Configuration getConfiguration(String configFileName) {
    	 Document doc=null;
          try{
               // read the config file into the DOM document
               DOMParser parser = new DOMParser();
               // external entities are not resolved
               parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
               parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
               parser.parse(configFileName);
               doc = parser.getDocument();

     	    // parse the DOM document and store the info in the configuration object
     	    String indent = "";
     	    // Starting from the Document node works because parseConfig redirects it to the root
     	    // element.
     	    parseConfig(doc, indent);

     	    return configuration;
     	} catch (Exception e) {
     	   _log.error("ERROR", "Exception occured while tryig to read configuration file "+configFileName); //$NON-NLS-1$ //$NON-NLS-2$
     	   _log.error("ERROR", e); //$NON-NLS-1$
     	   return null;
     	}

     }

     /**
      * Visits node and then its children in document order, updating the shared state before it
      * descends and publishing a section's vector after that section's subtree is done. For
      * example, for OS name="X" containing SingleInstallation, JVMArguments and Parameter name="a"
      * value="b": the OS attribute sets osConfig and the OS name, SingleInstallation sets
      * "Single", JVMArguments sets paramType to 1, the Parameter is added to jvmArgs, closing
      * JVMArguments calls setJvmArgs, and closing OS clears osConfig. Text, comment and other node
      * types do nothing.
      */
     public void parseConfig(Node node, String indent){


          // is there anything to do?
          if ( node == null ) {
               return;
          }

          int type = node.getNodeType();

          switch ( type ) {
               // continue with the root element
          case Node.DOCUMENT_NODE: {

               parseConfig(((Document)node).getDocumentElement(), "");

               break;
          }


          case Node.ELEMENT_NODE: {

               // Collect the configuration info into appropriate variables
               if ( node.getNodeName().trim().equals("SingleInstallation") && osConfig )
                    configuration.setSingleOrCluster("Single");
               else if ( node.getNodeName().trim().equals("ClusterInstallation") && osConfig )
                    configuration.setSingleOrCluster("Cluster");

               // Only the section-opening elements change paramType; every other element,
               // including Parameter, leaves the last value in place.
               if ( node.getNodeName().trim().equals("JVMArguments") && osConfig )
                    paramType = 1;
               else if ( node.getNodeName().trim().equals("EnvVariables") && osConfig )
                    paramType = 2;
               else if ( node.getNodeName().trim().equals("SysProperties") && osConfig )
                    paramType = 3;
               else if ( node.getNodeName().trim().equals("CustServices") && osConfig )
                    paramType = 4;
               else if ( node.getNodeName().trim().equals("PmiSettings") && osConfig )
                    paramType = 5;
               else if ( node.getNodeName().trim().equals("PmiCustom") && osConfig )
                    paramType = 6;
               else if ( node.getNodeName().trim().equals("SharedLibSettings") && osConfig )
                    paramType = 7;
               else if ( node.getNodeName().trim().equals("ClassPath") && osConfig )
                    paramType = 8;
               else if ( node.getNodeName().trim().equals("SecurityPolicy") && osConfig )
                    paramType = 9;

               Attr attrs[] = null;
               Attr attr = null;
               int attrCount=0;
               if (node.getAttributes() != null)
                    attrCount = node.getAttributes().getLength();
               // Attributes are copied into an array first; attrCount stays 0 when getAttributes
               // returns null, which gives an empty array and skips both loops.
               attrs = new Attr[attrCount];
               for (int j=0; j<attrs.length; j++) {
                    attrs[j] = (Attr) node.getAttributes().item(j);
               }
               for (int j=0; j<attrs.length; j++) {
                    attr = attrs[j];

                    // OS specific settings
                    if ( attr.getOwnerElement().getTagName().trim().equals("OS") ) {
                         osConfig = true;
                         if ( osConfig && attr.getNodeName().trim().equals("name") )
                              configuration.setOs(attr.getNodeValue());
                         if ( osConfig && attr.getNodeName().trim().equals("version") )
                              configuration.setOsVersion(attr.getNodeValue());
                    }

                    // AppServer attributes are recorded whether or not osConfig is set.
                    if ( attr.getOwnerElement().getTagName().trim().equals("AppServer") ) {
                         if ( attr.getNodeName().trim().equals("name") )
                              configuration.setAppServer(attr.getNodeValue());
                         if ( attr.getNodeName().trim().equals("version") )
                              configuration.setAppServerVersion(attr.getNodeValue());

                    }
                     
                    // Parameter
                    if ( osConfig && attr.getOwnerElement().getTagName().trim().equals("Parameter") ) {
                         if ( attr.getNodeName().trim().equals("name") )
                              param.setName(attr.getNodeValue());
                         if ( attr.getNodeName().trim().equals("value") )
                              param.setValue(attr.getNodeValue());
                         if ( attr.getNodeName().trim().equals("class") )
                              param.setClassName(attr.getNodeValue());
                     
                         if ( attr.getNodeName().trim().equals("place") )
                             param.setPlace(attr.getNodeValue());
                     
                    }

               }
               //	store the parameter in the appropriate vector
               if ( param.getName() != null ){
                    switch (paramType) {
                    case 1: {
                         jvmArgs.add(param);
                         break;
                    }
                    case 2: {
                         envVars.add(param);
                         break;
                    }
                    case 3: {
                         sysProps.add(param);
                         break;
                    }
                    case 4: {
                         custServs.add(param);
                         break;
                    }
                    case 5: {
                         pmiSets.add(param);
                         break;
                    }
                    case 6: {
                         pmiCustom.add(param);
                         break;
                    }
                    case 7: {
                         sharedLib.add(param);
                         break;
                    }
                    case 8: {
               		     classPath.add(param);
               		     break;
                    }
                    case 9: {
                    	 securityPolicy.add(param);
                    	 break;
                    }
                    }
                    param = new Parameter();
               }

               // Children are visited before the block below runs, so a section's vector is
               // complete by the time it is published.
               NodeList childNodes = node.getChildNodes();
               if ( childNodes != null ) {
                    int len = childNodes.getLength();
                    indent += "    ";
                    for ( int i = 0; i < len; i++ ) {
                         parseConfig(childNodes.item(i), indent);
                    }
               }
               break;
          }
          }
          // Runs after the subtree: leaving OS ends the OS scope, and leaving a section element
          // hands its vector to the Configuration. These setters do not check osConfig, so a
          // section that closes outside an OS element still publishes whatever its vector holds.
          if ( type == Node.ELEMENT_NODE ) {
               if ( node.getNodeName().trim().equals("OS") ) {
                    osConfig = false;
               }
               if ( node.getNodeName().trim().equals("JVMArguments") )
                    configuration.setJvmArgs(jvmArgs);
               if ( node.getNodeName().trim().equals("EnvVariables") )
                    configuration.setEnvVars(envVars);
               if ( node.getNodeName().trim().equals("SysProperties") )
                    configuration.setSysProps(sysProps);
               if ( node.getNodeName().trim().equals("CustServices") )
                    configuration.setCustServs(custServs);
               if ( node.getNodeName().trim().equals("PmiSettings") )
                    configuration.setPmiSets(pmiSets);
               if ( node.getNodeName().trim().equals("PmiCustom") )
                    configuration.setPmiCustom(pmiCustom);
               if ( node.getNodeName().trim().equals("SharedLibSettings") )
                    configuration.setSharedLib(sharedLib);
               if ( node.getNodeName().trim().equals("ClassPath") )
                    configuration.setClassPath(classPath);
               if ( node.getNodeName().trim().equals("SecurityPolicy") )
				    configuration.setSecurityPolicy(securityPolicy);
          }


     }

     /**
      * Lines to write, emptied at the start of each writeXML call. More than 1000 lines throws
      * ArrayIndexOutOfBoundsException.
      */
     static String displayStrings[] = new String[1000];
     static int numberDisplayLines = 0;

     /**
      * Fixed indentation prefixes for nesting levels one to six of the written XML.
      */
     static String indent1 = "";
     static String indent2 = "   ";
     static String indent3 = "       ";
     static String indent4 = "           ";
     static String indent5 = "               ";
     static String indent6 = "                  ";

     /**
      * Overwrites configFileName with XML built from configuration in a fixed element order;
      * failures are logged, not thrown. The buffer and counter are static and shared by all calls.
      * 33 lines are always written, so the nine parameter vectors together can hold at most 967
      * entries. A null from the app server or OS getters appears as the text null in the
      * attributes.
      */
     public static void writeXML(Configuration configuration, String configFileName) {

          Vector jvmArgsCB = configuration.getJvmArgs();
          Vector sysPropsCB = configuration.getSysProps();
          Vector envVarsCB = configuration.getEnvVars();
          Vector custServsCB = configuration.getCustServs();
          Vector pmiSetsCB = configuration.getPmiSets();
          Vector pmiCustomCB = configuration.getPmiCustom();
          Vector sharedLibCB = configuration.getSharedLib();
          Vector classPathCB = configuration.getClassPath();
          Vector securityPolicyCB = configuration.getSecurityPolicy();
          // Resetting the counter lets this call overwrite lines left by the previous one; entries
          // beyond the new count are never written.
          numberDisplayLines = 0;

          //	first line of config file has all the information about encoding
          displayStrings[numberDisplayLines] = indent1 + "<?xml version=\"1.0\" encoding=\"" + "UTF-8" + "\"?>";
          numberDisplayLines++;
          displayStrings[numberDisplayLines] = indent1 + "<InstallConfig name=\"....\" xmlns=\"....\" date=\"" + "2004-03-19" + "\">";
          numberDisplayLines++;
          displayStrings[numberDisplayLines] = indent2 + "<product>";
          numberDisplayLines++;
          displayStrings[numberDisplayLines] = indent3 + "<name>WSAM</name>";
          numberDisplayLines++;
          displayStrings[numberDisplayLines] = indent3 + "<version>3.2</version>";
          numberDisplayLines++;
          displayStrings[numberDisplayLines] = indent2 + "</product>";
          numberDisplayLines++;
          displayStrings[numberDisplayLines] = indent2 + "<ApplicationServers>";
          numberDisplayLines++;
          displayStrings[numberDisplayLines] = indent3 + "<AppServer name=\""+configuration.getAppServer()+"\" version=\""+configuration.getAppServerVersion()+"\" >";
          numberDisplayLines++;
          displayStrings[numberDisplayLines] = indent3 + "<OS name=\""+configuration.getOs()+"\" version=\""+configuration.getOsVersion()+"\">";
          numberDisplayLines++;
          // "single" in any case, as the parser stores "Single", produces SingleInstallation. Any
          // other value produces ClusterInstallation. A null value throws NullPointerException.
          if ( configuration.getSingleOrCluster().equalsIgnoreCase("single") )
               displayStrings[numberDisplayLines] = indent4 + "<SingleInstallation>";
          else
               displayStrings[numberDisplayLines] = indent4 + "<ClusterInstallation>";
          numberDisplayLines++;
          displayStrings[numberDisplayLines] = indent5 + "<JVMArguments>";
          numberDisplayLines++;
          displayStrings[numberDisplayLines] = indent5 + "<Mandatory>	";
          numberDisplayLines++;
          // writeParameters appends at numberDisplayLines and advances it, so each section's
          // Parameter lines fall between its opening and closing tags.
          writeParameters(jvmArgsCB);
          displayStrings[numberDisplayLines] = indent5 + "</Mandatory>	";
          numberDisplayLines++;
          displayStrings[numberDisplayLines] = indent5 + "</JVMArguments>";
          numberDisplayLines++;
          displayStrings[numberDisplayLines] = indent5 + "<EnvVariables>";
          numberDisplayLines++;
          writeParameters(envVarsCB);
          displayStrings[numberDisplayLines] = indent5 + "</EnvVariables>";
          numberDisplayLines++;
          displayStrings[numberDisplayLines] = indent5 + "<SysProperties>";
          numberDisplayLines++;
          writeParameters(sysPropsCB);
          displayStrings[numberDisplayLines] = indent5 + "</SysProperties>";
          numberDisplayLines++;
          displayStrings[numberDisplayLines] = indent5 + "<CustServices>";
          numberDisplayLines++;
          writeParameters(custServsCB);
          displayStrings[numberDisplayLines] = indent5 + "</CustServices>";
          numberDisplayLines++;
          displayStrings[numberDisplayLines] = indent5 + "<PmiSettings>";
          numberDisplayLines++;
          writeParameters(pmiSetsCB);
          displayStrings[numberDisplayLines] = indent5 + "</PmiSettings>";
          numberDisplayLines++;
          displayStrings[numberDisplayLines] = indent5 + "<PmiCustom>";
          numberDisplayLines++;
          writeParameters(pmiCustomCB);
          displayStrings[numberDisplayLines] = indent5 + "</PmiCustom>";
          numberDisplayLines++;
          displayStrings[numberDisplayLines] = indent5 + "<SharedLibSettings>";
          numberDisplayLines++;
          writeParameters(sharedLibCB);
          displayStrings[numberDisplayLines] = indent5 + "</SharedLibSettings>";
          numberDisplayLines++;
          displayStrings[numberDisplayLines] = indent5 + "<ClassPath>";
          numberDisplayLines++;
          writeParameters(classPathCB);
          displayStrings[numberDisplayLines] = indent5 + "</ClassPath>";
          numberDisplayLines++;
          displayStrings[numberDisplayLines] = indent5 + "<SecurityPolicy>";
          numberDisplayLines++;
          writeParameters(securityPolicyCB);
          displayStrings[numberDisplayLines] = indent5 + "</SecurityPolicy>";
          numberDisplayLines++;
          if ( configuration.getSingleOrCluster().equalsIgnoreCase("single") )
               displayStrings[numberDisplayLines] = indent4 + "</SingleInstallation>";
          else
               displayStrings[numberDisplayLines] = indent4 + "</ClusterInstallation>";
          numberDisplayLines++;
          displayStrings[numberDisplayLines] = indent3 + "</OS>";
          numberDisplayLines++;
          displayStrings[numberDisplayLines] = indent3 + "</AppServer>";
          numberDisplayLines++;
          displayStrings[numberDisplayLines] = indent2 + " </ApplicationServers> ";
          numberDisplayLines++;
          displayStrings[numberDisplayLines] = indent1 + " </InstallConfig> ";
          numberDisplayLines++;
          
          // A null OS makes indexOf throw here, before the file is opened, so the catch logs
          // CANNOTWRITECONFIG and the file is left as it was.
          try {
            String inOSValue= configuration.getOs();
            if (inOSValue.indexOf("Windows")!= -1) {
		      	inOSValue="Windows"; 
            }
            // false selects overwrite rather than append.
            FileWriter fileW = new FileWriter(configFileName, false);
            BufferedWriter buffW = new BufferedWriter(fileW);
            PrintWriter prW = new PrintWriter(buffW);
            //	write to file
            for (int j=0; j < numberDisplayLines; j++) {
                 prW.println(displayStrings[j]);
            } // end j
            prW.flush();
            prW.close();
            buffW.close();
          	fileW.close();
	      	
       }catch(Exception e) {
          _log.error("CANNOTWRITECONFIG", configFileName);
       }
}
     /**
      * Appends one self-closing Parameter line per vector entry, and a null vector adds nothing.
      * name and value are always written, as the text null when missing, while class and place
      * appear only when set. For example, name a&b, value 1, no class and place head produce
      * name="a&amp;b" value="1" place="head" on the Parameter tag.
      */
     private static void writeParameters(Vector vector) {

          Parameter param;
          String name;
          String value;
          String className;
          String place;

          if (vector != null) {

               int vSize = vector.size();
               for(int i=0; i<vSize; i++){

                    // Every element must be a Parameter, or the cast throws ClassCastException.
                    param = (Parameter)vector.elementAt(i);
                    name = escape(param.getName());
                    value = escape(param.getValue());
                    className = escape(param.getClassName());
                    place = escape(param.getPlace());

                    // Each attribute's closing quote is added by the next append, which lets the
                    // optional attributes slot in between.
                    displayStrings[numberDisplayLines] = indent6 + "<Parameter name=\"" + name + "\" value=\"" + value;
                    if ( className != null )
                         displayStrings[numberDisplayLines] += "\" class=\"" + className;
                    if ( place != null )
                        displayStrings[numberDisplayLines] += "\" place=\"" + place;
                    displayStrings[numberDisplayLines] += "\" />";
                    numberDisplayLines++;
               }
          }
     } // end writeParameters

     /**
      * The text as an attribute value: &, <, > and " become entities, which the parser reads back
      * as the characters. Null stays null.
      */
     private static String escape(String text) {
          if (text == null)
               return null;
          return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
     }

}
