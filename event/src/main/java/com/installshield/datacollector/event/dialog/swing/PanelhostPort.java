/*
 * Drives a wizard panel that collects an application server host, port and optional credentials.
 * When the panel opens, initializeUIhostPort fills the HostName variable with the local machine
 * name, shows the credential controls, and resets the Node_event and run_script flags. As the user
 * toggles the checkbox, checkedglobalsecurity and uncheckedglobalsecurity set the GlobalSecurity
 * variable and show or hide the credential controls. On exit, queryExithostPort copies those
 * variables into InputProperties and dumps them to the user input file. For was or wps it also
 * checks the host, the port and a live SOAP connection, and blocks the exit with
 * setReturnValue(false) if any check fails.
 */
package com.installshield.datacollector.event.dialog.swing;

import com.welnomex.common.log.Log;
import com.welnomex.instcommon.InputProperties;
import com.welnomex.validation.Validation;
import com.installshield.database.designtime.ISFlowLabelDef;
import com.installshield.event.ui.ISControlContext;
import com.installshield.event.ui.ISDialogContext;
import com.installshield.event.ui.ISDialogQueryContext;
import com.installshield.ui.controls.ISControl;
import com.installshield.ui.controls.ISFlowLabel;
import com.installshield.ui.controls.ISPasswordControl;

import java.net.InetAddress;

public class PanelhostPort
{
  public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n\n" + "\n" + 
  "(C) Copyright Example Corp. 2005 All Rights Reserved.\n" + "\n" + 
  "US Government Users Restricted Rights - Use, duplication or\n" + 
  "disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n" + 
  "\n@(#)15   1.3   " + 
  "installer-dc/src/associated-code/gather-inputs/com/installshield/datacollector/" + 
    "event/dialog/swing/PanelmsServerHome.java, am_installer-dc, claret " +
    "1/6/05 21:59:56\n";

  /**
   * Static logger shared by every method in the class.
   */
  public static Log _log = new Log(PanelhostPort.class, "InstallerLogMessages");

  /**
   * 
   * Validates the input values.
   * 
   */
	public void queryExithostPort(ISDialogQueryContext context) {
		// The error dialog title is resolved before the try block so the catch handler can use it
		// too.
		String ERROR_MS = context.getServices().resolveString("$L(DataCollectorResources,Error)");
		try{
			// The stored value may contain variable references, so it is resolved before it serves
			// as the dump target and as the source of the wsadmin temp directory.
			String InputFile = context.getServices().getISDatabase().getVariableValue("DC_USER_INPUT");
			InputFile = context.getServices().resolveString(InputFile);
			String msHost = context.getServices().getISDatabase().getVariableValue("HostName");
			msHost= context.getServices().resolveString(msHost);
			// RMIPort and GlobalSecurity are used as stored, without resolveString, unlike the
			// host name.
			String msPort =  context.getServices().getISDatabase().getVariableValue("RMIPort");
			String globalSecurity = context.getServices().getISDatabase().getVariableValue("GlobalSecurity");
			// was and wps are checked and stored as ws.*; wls is stored as wl.* without checks. Any
			// other type leaves the method without writing properties or setting a return value.
			String SERVER_TYPE = InputProperties.getValue("common.APPSERVER");

			// Both stay null when global security is off, and the connection check then receives
			// the nulls.
			String username = null, password = null;
			if (SERVER_TYPE.equalsIgnoreCase("was") || SERVER_TYPE.equalsIgnoreCase("wps")){
				// GlobalSecurity holds the string true after initializeUIhostPort (for was/wps) or
				// checkedglobalsecurity; any other value is treated as security off.
				if(globalSecurity.equalsIgnoreCase("true")){
					 username = context.getServices().getISDatabase().getVariableValue("Username");
					 // The password is read from the panel's password control, not from a database
					 // variable.
					 password = ((ISPasswordControl)context.getISPanel().getControl("ISPasswordControlDef1")).getText();
					String uPattern = Validation.checkString(username);
					String pPattern = Validation.checkString(password);
					// checkString returns a string flag. A value other than true (any case) for
					// either field stops the exit here, before any property is written.
					if(!uPattern.equalsIgnoreCase("true") || !pPattern.equalsIgnoreCase("true") ){
						String ERROR_message = context.getServices().resolveString("$L(DataCollectorResources,ERROR_user_password)");
						context.getWizardUI().displayUserMessage(ERROR_MS,ERROR_message, 4);
						context.setReturnValue(false);
						return;
					}
					
					// A username containing a space is wrapped in double quotes unless it is
					// already quoted: my admin becomes "my admin", and "my admin" stays unchanged.
					if ( username.indexOf(" ") > -1 )
					{
						if( !(	( username.startsWith("\"") && username.endsWith("\"")) ) )
						 username = "\"" + username + "\"";
					}
					InputProperties.setValue("ws.WS_USER", username); 
					InputProperties.setValue("ws.WS_PASSWORD", password);
				}
				else{
					InputProperties.setValue("ws.WS_USER", "");
					InputProperties.setValue("ws.WS_PASSWORD", "");
				}
				
				// The previous ws.WS_HOST is read before it is overwritten below, so Same_Host
				// records whether the host is unchanged. A missing earlier value gives false.
				String currHostName =InputProperties.getValue("ws.WS_HOST");
				if(currHostName != null && currHostName.equals(msHost)){
					context.getServices().getISDatabase().setVariableValue("Same_Host", "true");
				}
				else{
					context.getServices().getISDatabase().setVariableValue("Same_Host", "false");
				}
				// Clearing the wl keys drops values left by an earlier wls pass before the file is
				// written.
				InputProperties.resetValuesByKey("wl");
				InputProperties.setValue("ws.WS_HOST", msHost);
				InputProperties.setValue("ws.WS_PORT", msPort);
				InputProperties.setValue("config.GLOBAL_SECURITY", globalSecurity);
				InputProperties.setValue("common.CONNECTION", "SOAP");
				
				// The file is written before host and port are validated, so a failing entry is
				// still persisted.
				InputProperties.dumpToFile(InputFile);
				Object[] userArgs = {"Username", username};
			_log.info("SET", userArgs);
			// The password is logged as a fixed mask, never its value.
			Object[] passwordArgs = {"Password", "XXXXXXX"};
			_log.info("SET", passwordArgs);
			Object[] hostArgs = {"HostName", msHost};
			_log.info("SET", hostArgs);
			Object[] portArgs = {"Connector Port", msPort};
			_log.info("SET", portArgs);
						
				
				String status = null, scriptOutput = null;
				
				// Both checks return string flags. The port is tested first, so an entry with a
				// bad port and a bad host reports only ERROR_invalidport.
				Validation val = Validation.getInstance();
				String host_flag = val.checkHostName(msHost);
				String port_flag = val.checkPort(msPort);
				String fileSep = System.getProperty("file.separator");
			
				String WSADMIN = context.getServices().getISDatabase().getVariableValue("WSADMIN");
				if(port_flag.equalsIgnoreCase("true")){
					if(host_flag.equalsIgnoreCase("true")){
						String WAS_HOME = InputProperties.getEnvValue("WAS_HOME");
						// For example, a WAS_HOME of /opt/was and a WSADMIN of wsadmin.sh give
						// /opt/was/bin/wsadmin.sh with a / separator.
						String commandLine = WAS_HOME + fileSep +"bin"+fileSep+WSADMIN;
						// The temp directory is the input file's parent. If the path has no
						// separator, lastIndexOf gives -1 and substring throws, which the catch
						// reports in a dialog.
						String wsadminTmpDir = InputFile.substring(0, InputFile.lastIndexOf(fileSep));
						_log.info("INFO", "TMP DIR IS "+wsadminTmpDir);
						// scriptOutput is still null here. A status of true (any case) means the
						// connection succeeded.
						status = com.welnomex.validation.Validation.checkWSConnection("SOAP",msHost, msPort, username, password, commandLine, scriptOutput, wsadminTmpDir);
						// Node_event becomes true once a connection attempt is made, whatever its
						// outcome; initializeUIhostPort resets it to false.
						context.getServices().getISDatabase().setVariableValue("Node_event", "true");
						if(!status.equalsIgnoreCase("true")){
							String ERROR_message = context.getServices().resolveString("$L(DataCollectorResources,conn_fail)");
							context.getWizardUI().displayUserMessage(ERROR_MS,ERROR_message, 4);
							_log.error("ERROR", ERROR_message);
							context.setReturnValue(false);
						}
					}else{
						String ERROR_message = context.getServices().resolveString("$L(DataCollectorResources,ERROR_invalidhost)");
						context.getWizardUI().displayUserMessage(ERROR_MS,ERROR_message, 4);
						_log.error("ERROR", ERROR_message);
						context.setReturnValue(false);
					}
				}else{
					String ERROR_message = context.getServices().resolveString("$L(DataCollectorResources,ERROR_invalidport)");
					context.getWizardUI().displayUserMessage(ERROR_MS,ERROR_message, 4);
					_log.error("ERROR", ERROR_message);
					context.setReturnValue(false);
				}
			}
			else if (SERVER_TYPE.equalsIgnoreCase("wls")){
				InputProperties.setValue("wl.WL_ADMIN_HOST", msHost);
				InputProperties.setValue("wl.WL_ADMIN_PORT", msPort);
				InputProperties.setValue("wl.WL_ADMIN_USER", context.getServices().getISDatabase().getVariableValue("Username"));
				InputProperties.setValue("wl.WL_ADMIN_PASSWORD", ((ISPasswordControl)context.getISPanel().getControl("ISPasswordControlDef1")).getText());
				InputProperties.dumpToFile(InputFile);
			}

		}catch (Exception e){
			// Any exception, including one from a null SERVER_TYPE or GlobalSecurity, shows its
			// text in a dialog and blocks the exit.
			context.getWizardUI().displayUserMessage(ERROR_MS,e.toString(), 4);
			_log.error("ERROR", e);
			context.setReturnValue(false);
		}
	}
	/**
	 * Runs when the panel is displayed. It sets the frame title and overwrites HostName with the
	 * local machine name. For was/wps it forces GlobalSecurity to true and shows the checkbox; for
	 * wls it hides the checkbox.
	 */
	public void initializeUIhostPort(ISDialogContext context)
	{
		try {
			String TEXT_TITLE = context.getServices().resolveString("$L(DataCollectorResources,TITLE_AdminServer)");
			_log.info("START", TEXT_TITLE);
			ISControl control = context.getISFrame().getControl("label");
	        ISFlowLabelDef titleLabel = (ISFlowLabelDef)control.getControlDefinition();
	        titleLabel.setText(TEXT_TITLE);
	        ((ISFlowLabel)control).refreshExtendedProperties();
	        
			String SERVER_TYPE = InputProperties.getValue("common.APPSERVER");
			
				// getLocalHost may throw. The catch only logs the exception, so the remaining
				// setup is skipped.
				String hostName = InetAddress.getLocalHost().getHostName();
				_log.info("INFO", "HOST NAME IS : "+hostName);
			
				ISControl hostnameControl = context.getISPanel().getControl("hostname");
				// The variable is set before the refresh so that the field shows the new host
				// name.
				context.getServices().getISDatabase().setVariableValue("HostName",hostName);
				hostnameControl.refreshExtendedProperties();
				String globalSec = context.getServices().getISDatabase().getVariableValue("GlobalSecurity");
				
				// username Label at startup
				ISControl usernameLabel = context.getISPanel().getControl("label_username");
				usernameLabel.setVisible(true);
				usernameLabel.refreshExtendedProperties();
				// password Label at startup
				ISControl passwordLabel = context.getISPanel().getControl("label_password");
				passwordLabel.setVisible(true);
				passwordLabel.refreshExtendedProperties();
				// username at startup
				ISControl usernameText = context.getISPanel().getControl("username");
				usernameText.setVisible(true);
				usernameText.refreshExtendedProperties();
				// ISPasswordControl at startup
				ISControl passwordControl = context.getISPanel().getControl("ISPasswordControlDef1");
				passwordControl.setVisible(true);
				passwordControl.refreshExtendedProperties();
				
				if(SERVER_TYPE.equalsIgnoreCase("was") || SERVER_TYPE.equalsIgnoreCase("wps")){
					context.getServices().getISDatabase().setVariableValue("GlobalSecurity", "true");
					ISControl checkGlobalSecurity = context.getISPanel().getControl("globalsecurity");
					checkGlobalSecurity.setVisible(true);
					checkGlobalSecurity.refreshExtendedProperties();
				}
				if(SERVER_TYPE.equalsIgnoreCase("wls")) {
					ISControl checkGlobalSecurity = context.getISPanel().getControl("globalsecurity");
					checkGlobalSecurity.setVisible(false);
					checkGlobalSecurity.refreshExtendedProperties();
				}
				// Both flags start false each time the panel opens; queryExithostPort sets
				// Node_event to true after a connection attempt.
				context.getServices().getISDatabase().setVariableValue("Node_event", "false");
				context.getServices().getISDatabase().setVariableValue("run_script", "false");
		} catch (Exception e) {
				_log.error("ERROR", e);
		}
	}
	
	/**
	 * Checkbox-checked handler: stores GlobalSecurity as true and shows the checkbox, both
	 * credential labels and both fields.
	 */
	public void checkedglobalsecurity(ISControlContext panelContext)
	{
			try
			{
				panelContext.getServices().getISDatabase().setVariableValue("GlobalSecurity", "true");
				ISControl globalsecurityControl = panelContext.getISContainer().getControl("globalsecurity");
				globalsecurityControl.setVisible(true);
				globalsecurityControl.refreshExtendedProperties();
				
				ISControl usernameLabelControl = panelContext.getISContainer().getControl("label_username");
				usernameLabelControl.setVisible(true);
				usernameLabelControl.refreshExtendedProperties();
				ISControl usernameControl = panelContext.getISContainer().getControl("username");
				usernameControl.setVisible(true);
				usernameControl.refreshExtendedProperties();
				ISControl passwordLabelControl = panelContext.getISContainer().getControl("label_password");
				passwordLabelControl.setVisible(true);
				passwordLabelControl.refreshExtendedProperties();
				ISControl passwordControl = panelContext.getISContainer().getControl("ISPasswordControlDef1");
				passwordControl.setVisible(true);
				passwordControl.refreshExtendedProperties();
			}
			catch (Exception e)
			{
				_log.error("ERROR", e);
			}
	}

	/**
	 * Checkbox-unchecked handler: stores GlobalSecurity as false and hides the credential labels
	 * and fields. queryExithostPort then writes empty ws credentials.
	 */
	public void uncheckedglobalsecurity(ISControlContext panelContext)
	{
		try
		{
			panelContext.getServices().getISDatabase().setVariableValue("GlobalSecurity", "false");
			ISControl globalsecurityControl = panelContext.getISContainer().getControl("globalsecurity");
			// The checkbox is only refreshed, not hidden, so the user can check it again.
			globalsecurityControl.refreshExtendedProperties();
			
			ISControl usernameLabelControl = panelContext.getISContainer().getControl("label_username");
			usernameLabelControl.setVisible(false);
			usernameLabelControl.refreshExtendedProperties();
			ISControl usernameControl = panelContext.getISContainer().getControl("username");
			usernameControl.setVisible(false);
			usernameControl.refreshExtendedProperties();
			ISControl passwordLabelControl = panelContext.getISContainer().getControl("label_password");
			passwordLabelControl.setVisible(false);
			passwordLabelControl.refreshExtendedProperties();
			ISControl passwordControl = panelContext.getISContainer().getControl("ISPasswordControlDef1");
			passwordControl.setVisible(false);
			passwordControl.refreshExtendedProperties();
		}
		catch (Exception e)
		{
			_log.error("ERROR", e);
		}
	}

}
