/*
 * Runs a server-selection wizard panel: initializeUIServerSelection fills the left list box from
 * the Server_List variable and empties the right one, and the two button handlers move one named
 * server between the static availableServers and selections vectors and redraw both list boxes.
 * When the user leaves the panel, queryExitServerSelection reads the right list box. For
 * "was"/"wps" or "wls" it asks a config object for OS, application server and Java details of the
 * first listed server and reduces them to short strings. It stores these with the comma-joined
 * server names in InputProperties and writes them to the file named by DC_USER_INPUT. Failures on
 * exit are logged, shown to the user and veto leaving via setReturnValue(false).
 */
package com.installshield.datacollector.event.dialog.swing;

import com.welnomex.common.log.Log;
import com.welnomex.installer.wl.WL61ConfigImpl;
import com.welnomex.installer.wl.WL70ConfigImpl;
import com.welnomex.installer.wl.WL81ConfigImpl;
import com.welnomex.installer.wl.WLConfigImpl;
import com.welnomex.installer.ws5.WS5ConfigImpl;
import com.welnomex.instcommon.InputProperties;
import com.welnomex.validation.Validation;
import com.installshield.database.designtime.ISFlowLabelDef;
import com.installshield.database.designtime.ISListBoxDef;
import com.installshield.event.ui.ISControlContext;
import com.installshield.event.ui.ISDialogContext;
import com.installshield.event.ui.ISDialogQueryContext;
import com.installshield.ui.controls.ISControl;
import com.installshield.ui.controls.ISFlowLabel;
import com.installshield.ui.controls.ISListBox;
import com.installshield.ui.controls.ISPanel;
import com.installshield.wizard.service.ServiceException;

import java.io.File;
import java.util.Arrays;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The handlers take the context objects the dialog framework passes in; the instance fields are
 * read once, when the handler object is constructed.
 */
public class PanelServerSelection
{
	/**
	 * Event handlers for the server selection dialog of an ISM project. They populate the list of available servers
	 * and the list of selected servers, move servers between the two lists and store the selection when the dialog
	 * is left.
	 */

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n\n\n(C) Copyright Example Corp. 2005 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n@(#)06   1.3   installer-dc/src/associated-code/gather-inputs/com/installshield/datacollector/event/dialog/swing/PanelServerSelection.java, am_installer-dc, claret 1/6/05 21:59:55\n";

	/**
	 * Shared by all handlers; each message passes a key such as START, INFO, SET, END or ERROR as
	 * the first argument.
	 */
	public static Log _log = new Log(PanelServerSelection.class, "InstallerLogMessages");

	/**
	 * Singleton handle; the methods below use the static getValue, setValue and dumpToFile calls
	 * of the same class instead.
	 */
	InputProperties inputProp = InputProperties.getInstance();

	/**
	 * Static, so every handler instance works on the same lists. availableServers holds the
	 * available servers and selections holds the chosen ones.
	 */
	static Vector selections = new Vector();

	/**
	 * Contents of the left list box: filled by initializeUIServerSelection, shrunk by
	 * buttonClickedadd and grown again by buttonClickedsubract.
	 */
	static Vector availableServers = new Vector();

	static Vector servers = new Vector();

	static boolean firstPass = true;

	/**
	 * Captured when the handler object is created, so a later change to common.APPSERVER is not
	 * seen by queryExitServerSelection; a null value makes its first equalsIgnoreCase call throw,
	 * which ends in the outer catch.
	 */
	String appserver = InputProperties.getValue("common.APPSERVER");

	/**
	 * Set only on the was/wps exit path, where an instance already held by Validation is reused
	 * before a new one is built; being public static, it stays reachable after the handler
	 * returns.
	 */
	public static WS5ConfigImpl wsconfigImpl = null;

	public static WLConfigImpl wlconfigImpl = null;

	public static boolean instExit = false;

	/**
	 * initializeUIServerSelection method will get the server list from the installer variables and populate the
	 * Active and Inactive listboxes
	 * 
	 * @param ISDialogContext
	 *            Dialog context from ISM
	 */

	public void initializeUIServerSelection(ISDialogContext context)
	{
		try
		{
			// The resolved panel title is applied to the frame's label definition, then
			// refreshExtendedProperties is called on the same control, and the title is also
			// logged as the START marker.
			String msgss = context.getServices().resolveString("$L(DataCollectorResources,TITLE_ServerSelection)");
			ISControl statusLabelControl = context.getISFrame().getControl("label");
			((ISFlowLabelDef) statusLabelControl.getControlDefinition()).setText(msgss);

			ISFlowLabel flowLabel = ((ISFlowLabel) statusLabelControl);
			flowLabel.refreshExtendedProperties();

			_log.info("START", msgss);

			// Server_event is reset to "false" on every initialization of the panel.
			context.getServices().getISDatabase().setVariableValue("Server_event", "false");
			// The size is only logged; if Server_List_Size is missing or not numeric, parseInt
			// throws before either vector is cleared, and the catch leaves both lists as they
			// were.
			int serverListSize = Integer.parseInt(context.getServices().getISDatabase().getVariableValue("Server_List_Size"));
			String server_list = context.getServices().getISDatabase().getVariableValue("Server_List");

			_log.info("INFO", "##### SERVER LIST : " + server_list + "#######");
			_log.info("INFO", "##### SERVER SIZE : " + serverListSize + "######");

			// StringTokenizer splits on whitespace with its default delimiters, so "srv1 srv2"
			// gives two entries, kept in list order and not sorted as the button handlers do.
			StringTokenizer st = new StringTokenizer(context.getServices().getISDatabase().getVariableValue(
					"Server_List"));
			String same_host = context.getServices().getISDatabase().getVariableValue("Same_Host");

			_log.info("INFO", "SAME HOST FLAG " + same_host);
			// The vectors are static and survive a return to this panel, so without this clear a
			// second visit would append every server again.
			availableServers.clear(); // empty vector before resetting
			while (st.hasMoreTokens())
			{
				availableServers.addElement(st.nextToken());
			}
			// Selections start empty on each visit, so the right list box matches an empty vector.
			selections.clear(); // empty vector before resetting
			String[] selectList = new String[availableServers.size()];
			for (int c = 0; c < availableServers.size(); c++)
				selectList[c] = (String) availableServers.elementAt(c);

			ISControl selectservercontrol = context.getISPanel().getControl("selectserver");
			ISListBoxDef selectservercontroldef = (ISListBoxDef) selectservercontrol.getControlDefinition();
			selectservercontroldef.setValues(selectList);

			ISListBox selectserver = ((ISListBox) selectservercontrol);
			selectserver.refreshExtendedProperties();

			ISControl selectedservercontrol = context.getISPanel().getControl("selectedserver");
			ISListBoxDef selectedservercontroldef = (ISListBoxDef) selectedservercontrol.getControlDefinition();

			for (int c = 0; c < selections.size(); c++)
				selections.remove(c);

			// A null array is given as the right list box's values, matching the empty selections
			// vector.
			String[] selectedList = null;
			selectedservercontroldef.setValues(selectedList);

			ISListBox selectedserver = ((ISListBox) selectedservercontrol);
			selectedserver.refreshExtendedProperties();
		}
		catch (Exception e)
		{
			// Any exception, including a parse failure, is only logged; the panel is still shown
			// with whatever lists it had.
			_log.error("ERROR", e);
		}
	}

	/**
	 * buttonClickedadd method will be called when a server is selected and the 'move' button is clicked. It will move
	 * the server from inactive listbox and put it to the active server listbox
	 * 
	 * @param ISControlContext
	 *            Dialog context from ISM
	 */

	public void buttonClickedadd(ISControlContext context)
	{
		try
		{
			// The container is the panel, so both list boxes are looked up through it rather than
			// through the context.
			ISPanel panel = (ISPanel) context.getISContainer();

			// The name to move is read from the SelectServer variable, not from the list box
			// control itself.
			String str = context.getServices().getISDatabase().getVariableValue("SelectServer");
			boolean found = false;

			/* move from availableServers */

			for (int c = 0; c < availableServers.size(); c++)
			{
				// Only the first match is removed; the break stops the loop right after removal,
				// so index shifting does not matter.
				if (str.equals(availableServers.elementAt(c)))
				{
					availableServers.remove(c);
					break;
				}
			}

			ISControl selectservercontrol = panel.getControl("selectserver");
			ISListBoxDef selectservercontroldef = (ISListBoxDef) selectservercontrol.getControlDefinition();
			// The array is rebuilt from the remaining names and sorted case-insensitively, e.g.
			// "beta", "Alpha" shows as "Alpha", "beta"; the vector keeps its own order.
			String[] selectList = new String[availableServers.size()];
			for (int c = 0; c < availableServers.size(); c++)
				selectList[c] = (String) availableServers.elementAt(c);

			/* Sorts list in case insensitive order */
			Arrays.sort(selectList, String.CASE_INSENSITIVE_ORDER);

			selectservercontroldef.setValues(selectList);

			ISListBox selectservercombo = ((ISListBox) selectservercontrol);

			/* move to selections */
			for (int d = 0; d < selections.size(); d++)
			{
				// A name already present in selections is not added again, so clicking add twice
				// leaves one entry; a name not found in availableServers is still added.
				if (str.equals(selections.elementAt(d)))
					found = true;
			}

			if (false == found)
				selections.addElement(str);

			ISControl selectedservercontrol = panel.getControl("selectedserver");
			ISListBoxDef selectedservercontroldef = (ISListBoxDef) selectedservercontrol.getControlDefinition();
			String[] selectedList = new String[selections.size()];
			for (int c = 0; c < selections.size(); c++)
				selectedList[c] = (String) selections.elementAt(c);

			// Only the displayed copy is sorted; selections keeps insertion order.
			Arrays.sort(selectedList, String.CASE_INSENSITIVE_ORDER);

			selectedservercontroldef.setValues(selectedList);

			ISListBox selectedservercombo = ((ISListBox) selectedservercontrol);

			/* return updated lists back to comboboxes */

			selectservercombo.refreshExtendedProperties();
			// Both list boxes are refreshed only after both definitions hold their new values.
			selectedservercombo.refreshExtendedProperties();
		}
		catch (ServiceException se)
		{
			// Only ServiceException is caught here; a runtime exception propagates to the caller.
			_log.error("ERROR", se);
		}
	}

	/**
	 * buttonClickedsubract method will be called when a server is selected and the 'remove' button is clicked. It
	 * will remove the server from active listbox and put it to inactive listbox.
	 * 
	 * @param ISControlContext
	 *            Dialog context from ISM
	 */

	public void buttonClickedsubract(ISControlContext context)
	{
		try
		{
			ISPanel panel = (ISPanel) context.getISContainer();

			// The name to move back is read from the SelectedServer variable; the steps mirror
			// buttonClickedadd with the two vectors swapped.
			String str = context.getServices().getISDatabase().getVariableValue("SelectedServer");
			for (int c = 0; c < selections.size(); c++)
			{
				if (str.equals(selections.elementAt(c)))
				{
					// The break after removal means only the first matching entry leaves
					// selections.
					selections.remove(c);
					break;
				}
			}

			ISControl selectedservercontrol = panel.getControl("selectedserver");
			ISListBoxDef selectedservercontroldef = (ISListBoxDef) selectedservercontrol.getControlDefinition();
			String[] selectedList = new String[selections.size()];
			for (int c = 0; c < selections.size(); c++)
				selectedList[c] = (String) selections.elementAt(c);

			// Sorted like the left list so both boxes show case-insensitive order.
			Arrays.sort(selectedList, String.CASE_INSENSITIVE_ORDER);

			selectedservercontroldef.setValues(selectedList);

			ISListBox selectedservercombo = ((ISListBox) selectedservercontrol);

			boolean found = false;

			for (int d = 0; d < availableServers.size(); d++)
			{
				if (str.equals(availableServers.elementAt(d)))
					found = true;
			}
			// The duplicate check keeps availableServers free of repeats when a server is moved
			// back.
			if (false == found)
				availableServers.addElement(str);

			ISControl selectservercontrol = panel.getControl("selectserver");
			ISListBoxDef selectservercontroldef = (ISListBoxDef) selectservercontrol.getControlDefinition();

			String[] selectList = new String[availableServers.size()];
			for (int c = 0; c < availableServers.size(); c++)
				selectList[c] = (String) availableServers.elementAt(c);

			Arrays.sort(selectList, String.CASE_INSENSITIVE_ORDER);

			selectservercontroldef.setValues(selectList);

			ISListBox selectservercombo = ((ISListBox) selectservercontrol);

			/* return updated lists back to comboboxes */

			selectedservercombo.refreshExtendedProperties();
			// Refreshing is deferred until both definitions are updated.
			selectservercombo.refreshExtendedProperties();
		}
		catch (ServiceException se)
		{
			_log.error("ERROR", se);
		}
	}// buttonclickedsubract

	/**
	 * queryExitServerSelection method will be called once the user clicks on the 'Next' button.
	 * 
	 * @param ISDialogQueryContext
	 *            Dialog context from ISM
	 */
	public void queryExitServerSelection(ISDialogQueryContext context)
	{

		// Resolved before the try so the catch block can use the same title.
		String msgtitle = context.getServices().resolveString("$L(DataCollectorResources,Error)");

		try
		{
			// Resolve the file name to a value
			String inputFile;
			// The variable may hold placeholders; resolveString turns it into the path used by
			// dumpToFile and, for was/wps, the source of the temp directory.
			String filename = context.getServices().getISDatabase().getVariableValue("DC_USER_INPUT");
			inputFile = context.getServices().resolveString(filename);

			ISControl selectedservercontrol = context.getISPanel().getControl("selectedserver");
			ISListBoxDef selectedservercontroldef = (ISListBoxDef) selectedservercontrol.getControlDefinition();

			String msgError = context.getServices().resolveString("$L(DataCollectorResources,ERROR_serverselection)");
			String nodesselected = context.getServices().getISDatabase().getVariableValue("NodeSelections");
			// These are the names shown in the right list box, already sorted case-insensitively
			// by the buttons; index 0 alone is queried for OS, version and Java details.
			String appservernames[] = selectedservercontroldef.getValues();
			String selectedServers = null;

			String OSName = null;

			String jdkType = null;

			String appServerVersion = null;

			String osVersionFull = null;

			String jdkVersion = null;

			String jdkResmsg = null;

			// Collects one stdout entry per selected server, joined with commas.
			StringBuffer stdoutValues = new StringBuffer();

			// An empty right list box skips all queries and goes to the error branch at the end.
			if (selectedservercontroldef.getValues().length > 0)
			{

				// "was" and "wps" share the same query path.
				if (appserver.equalsIgnoreCase("was") || appserver.equalsIgnoreCase("wps"))
				{
					String FILE_SEP = System.getProperty("file.separator");
					String wsadmin = context.getServices().getISDatabase().getVariableValue("WSADMIN");

					String wshost = InputProperties.getValue("ws.WS_HOST");
					String wsport = InputProperties.getValue("ws.WS_PORT");
					String wsuser = InputProperties.getValue("ws.WS_USER");
					String wspassword = InputProperties.getValue("ws.WS_PASSWORD");
					String was_home = InputProperties.getEnvValue("WAS_HOME");
					// Built as WAS_HOME, "bin" and the WSADMIN variable joined by the platform
					// separator, e.g. "/opt/was", "admin.sh" gives "/opt/was/bin/admin.sh".
					String wsadminScript = was_home + FILE_SEP + "bin" + FILE_SEP + wsadmin;

					// the temp dir is the directory holding the properties file
					String wasTmpDir = inputFile.substring(0, inputFile.lastIndexOf(FILE_SEP));

					// If inputFile holds no separator, lastIndexOf returns -1 and the substring
					// call above throws, ending in the outer catch.
					_log.info("INFO", "TMP DIR IS " + wasTmpDir);
					wsconfigImpl = Validation.getWS5ConfigImpl();
					if (wsconfigImpl == null)
					{
						_log.info("INFO", "New WS5ConfigImpl Instance Created.");
						wsconfigImpl = new WS5ConfigImpl("SOAP", wshost, wsport, wsuser, wspassword, wsadminScript,
								null, wasTmpDir);
					}

					// Any OS name containing "windows" after lowercasing and trimming is stored as
					// "windows", otherwise the whole name is lowercased but not trimmed, e.g.
					// "Windows 2000" gives "windows" and "Linux" gives "linux".
					OSName = wsconfigImpl.getOSName(appservernames[0]);
					if (OSName.toLowerCase().trim().indexOf("windows") > -1)
					{
						InputProperties.setValue("common.OS", "windows");
					}
					else
					{
						InputProperties.setValue("common.OS", OSName.toLowerCase());
					}

					osVersionFull = wsconfigImpl.getOSVersion(appservernames[0]);

					appServerVersion = wsconfigImpl.getAppServerVersion(appservernames[0]);
					// A version starting with "6" needs the profile name under WAS_HOME; a name
					// with a space shows a message and vetoes leaving, but the method keeps going
					// and still writes the file, while a null name is only logged.
					if (appServerVersion.startsWith("6"))
					{
						String profile = wsconfigImpl.getProfileName(was_home);

						// If profile name contains space, then give an error and exit
						if (profile != null && profile.indexOf(" ") <= -1)
						{
							InputProperties.setValue("ws.PROFILE", profile);
						}
						else if (profile != null && profile.indexOf(" ") > -1)
						{
							String msg = context.getServices().resolveString("$L(DataCollectorResources,fail_profile)");
							msg = msg + was_home;
							_log.error("ERROR", msg);
							context.getWizardUI().displayUserMessage(msgtitle, msg, 4);
							context.setReturnValue(false);
						}
						else
						{

							_log.error("ERROR", "Failed to get a profile name " + "in dir " + was_home);

						}
					}

					// Java type and version also come from the first listed server only.
					jdkType = wsconfigImpl.getJavaType(appservernames[0]);

					jdkVersion = wsconfigImpl.getJavaVersion(appservernames[0]);

					// A null stdout is logged and not appended; for a non-null entry, when the JVM
					// running this code reports a Windows os.name, the entry becomes the literal
					// %TEMP% path with two backslashes, and STDOUT is rewritten after each append,
					// so entries "a" and "b" leave "a,b".
					for (int i = 0; i < appservernames.length; i++)
					{
						String stdoutValue = wsconfigImpl.getNativeStdout(appservernames[i]);

						if (stdoutValue == null)
						{
							_log.error("ERROR", "STDOUT is null");
							stdoutValue = "";
						}
						else
						{
							// on Windows the stdout log is taken from the temp directory
							if (System.getProperty("os.name").toLowerCase().indexOf("windows") > -1)
							{
								stdoutValue = "%TEMP%\\\\stdout.log";
							}
							if (stdoutValues.length() > 0)
								stdoutValues.append(",");
							stdoutValues.append(stdoutValue);

							InputProperties.setValue("STDOUT", stdoutValues.toString());
						}
					}

				}
				// A separate if rather than else-if; the case-insensitive values cannot match both
				// branches.
				if (appserver.equalsIgnoreCase("wls"))
				{
					String wlhost = InputProperties.getValue("wl.WL_ADMIN_HOST");
					String wlport = InputProperties.getValue("wl.WL_ADMIN_PORT");
					String wluser = InputProperties.getValue("wl.WL_ADMIN_USER");
					String wlpassword = InputProperties.getValue("wl.WL_ADMIN_PASSWORD");
					// A new local instance is built here from the wl admin settings; the static
					// wlconfigImpl field is not touched.
					WLConfigImpl wlConfigImpl = new WLConfigImpl(wlhost, wlport, wluser, wlpassword);

					// The UnManagedProcess variable is only ever set to "true" here, never reset
					// to "false".
					String processType = wlConfigImpl.getAppServerProcessType(appservernames[0]);

					if (processType.equalsIgnoreCase("UnManagedProcess"))
					{
						context.getServices().getISDatabase().setVariableValue("UnManagedProcess", "true");
					}

					OSName = wlConfigImpl.getOSName(appservernames[0]);
					if (OSName.toLowerCase().trim().indexOf("windows") > -1)
					{
						InputProperties.setValue("common.OS", "windows");
					}
					else
					{
						InputProperties.setValue("common.OS", OSName.toLowerCase());
					}
					// The domain name is used only to build the configuration path for version 6.
					String domainName = wlConfigImpl.getDomainName();
					String wlInstDir = InputProperties.getEnvValue("WL_HOME");
					wlConfigImpl.setWLHome(wlInstDir);

					osVersionFull = wlConfigImpl.getOSVersion(appservernames[0]);
					_log.info("INFO", "OS VERSION IS " + osVersionFull);
					appServerVersion = wlConfigImpl.getAppServerVersion(appservernames[0]);
					_log.info("INFO", "WEBLOGIC VERSION IS " + appServerVersion);
					// The first character picks the helper: '6' uses WL_HOME/config/<domain>, '7'
					// uses WL_HOME, '8' uses the server name; any other leaves jdkType and
					// jdkVersion null, which later shows the jdk_fail_2 message, and an empty
					// version string throws here.
					if (appServerVersion.charAt(0) == '6')
					{
						WL61ConfigImpl wl61ConfigImpl = new WL61ConfigImpl(wlhost, wlport, wluser, wlpassword);

						String domainPath = InputProperties.getEnvValue("WL_HOME");
						String domainConfigPath = domainPath + File.separator + "config" + File.separator + domainName;
						jdkType = wl61ConfigImpl.getJavaType(domainConfigPath);
						_log.info("INFO", "JAVA TYPE IS " + jdkType);
						jdkVersion = wl61ConfigImpl.getJavaVersion(domainConfigPath);
						_log.info("INFO", "JAVA VERSION IS " + jdkVersion);
					}
					else if (appServerVersion.charAt(0) == '7')
					{
						WL70ConfigImpl wl70ConfigImpl = new WL70ConfigImpl(wlhost, wlport, wluser, wlpassword);
						String domainConfigPath = InputProperties.getEnvValue("WL_HOME");
						jdkType = wl70ConfigImpl.getJavaType(domainConfigPath);
						jdkVersion = wl70ConfigImpl.getJavaVersion(domainConfigPath);
					}
					else if (appServerVersion.charAt(0) == '8')
					{
						WL81ConfigImpl wl81ConfigImpl = new WL81ConfigImpl(wlhost, wlport, wluser, wlpassword);
						jdkType = wl81ConfigImpl.getJavaType(appservernames[0]);
						jdkVersion = wl81ConfigImpl.getJavaVersion(appservernames[0]);
					}
					else
					{
						_log.error("ERROR", "does not support version " + appServerVersion);
					}
					for (int i = 0; i < appservernames.length; i++)
					{
						// Same stdout handling as the was path, with each non-null entry also
						// logged.
						String stdoutValue = wlConfigImpl.getNativeStdout(appservernames[i]);

						if (stdoutValue == null)
						{
							_log.error("ERROR", "STDOUT is null");
							stdoutValue = "";
						}
						else
						{
							// on Windows the stdout log is taken from the temp directory
							if (System.getProperty("os.name").toLowerCase().indexOf("windows") > -1)
							{
								stdoutValue = "%TEMP%\\\\stdout.log";
							}
							if (stdoutValues.length() > 0)
								stdoutValues.append(",");
							stdoutValues.append(stdoutValue);
							// as for was, STDOUT holds every non-null entry joined by commas
							InputProperties.setValue("STDOUT", stdoutValues.toString());
							_log.info("INFO", "STDOUT is:" + stdoutValue);
						}
					}
				}

				if (null != appServerVersion)
				{
					StringBuffer appServerVersionSB = new StringBuffer(appServerVersion.length());
					for (int i = 0; i < appServerVersion.length(); i++)
					{

						char ch = appServerVersion.charAt(i);
						if (Character.isDigit(ch))
						{
							appServerVersionSB.append(ch);
						}
					}
					appServerVersion = appServerVersionSB.toString();
				}
				_log.info("INFO", "AppServer Version is:" + appServerVersion);

				StringBuffer javaVerBuffer = null;
				// Digits only, e.g. "1.4.2_05" becomes "14205", then cut below to "142".
				if (null != jdkVersion)
				{
					javaVerBuffer = new StringBuffer(jdkVersion.length());
					for (int i = 0; i < jdkVersion.length(); i++)
					{

						char ch = jdkVersion.charAt(i);
						if (Character.isDigit(ch))
						{
							javaVerBuffer.append(ch);
						}
					}
				}
				else
				{
					_log.error("ERROR", "Java Version is null");
					javaVerBuffer = new StringBuffer();
				}

				_log.info("INFO", "Java Version is:" + javaVerBuffer);
				jdkVersion = javaVerBuffer.toString();
				try
				{
					// With fewer than three digits substring throws, and the empty catch keeps the
					// full digit string, e.g. "1.4" stays "14".
					jdkVersion = javaVerBuffer.toString().substring(0, 3);
				}
				catch (StringIndexOutOfBoundsException e)
				{
				}
				String jdkTypeValue = null;
				_log.info("INFO", "JDK TYPE : " + jdkType);
				// Checks run in order, so a type containing both "IBM" and "HotSpot" maps to
				// "ibm"; the BEA, Sun, HotSpot and Hewlett cases all map to "hot".
				if (null != jdkType)
				{
					if (jdkType.indexOf("IBM") > -1)
					{
						jdkTypeValue = "ibm";
					}
					else if (jdkType.indexOf("BEA") > -1)
					{
						jdkTypeValue = "hot";
						_log.info("INFO", "JAVA TYPE : " + jdkType);
					}
					else if (jdkType.indexOf("SUN") > -1 || jdkType.indexOf("Sun") > -1)
					{
						jdkTypeValue = "hot";
						_log.info("INFO", "JAVA TYPE : " + jdkType);
					}
					else if (jdkType.indexOf("HotSpot") > -1 || jdkType.indexOf("hot") > -1)
					{
						jdkTypeValue = "hot";
						_log.info("INFO", "JAVA TYPE : " + jdkType);
					}
					else if (jdkType.indexOf("Hewlett") > -1)
					{
						jdkTypeValue = "hot";
					}
					else
					{
						// An unrecognized type stores its first three characters lowercased, shows
						// jdk_fail_1 and vetoes leaving; a type shorter than three characters
						// throws here instead.
						String jdkPrefix = jdkType.substring(0, 3).toLowerCase();
						jdkTypeValue = jdkPrefix.toLowerCase();
						_log.info("INFO", "JAVA TYPE : " + jdkType);
						jdkResmsg = "JDK: " + jdkPrefix;
						jdkResmsg += context.getServices().resolveString("$L(DataCollectorResources,jdk_fail_1)");
						_log.error("ERROR", jdkResmsg);
						context.getWizardUI().displayUserMessage(msgtitle,jdkResmsg,4);
						context.setReturnValue(false);

					}

				}
				else
				{

					// A null type vetoes leaving and leaves jdkTypeValue null for the stored
					// property.
					String javaTypeErrorMessage = context.getServices().resolveString(
							"$L(DataCollectorResources,jdk_fail_2)");
					_log.error("ERROR", "Java Type is null." + javaTypeErrorMessage);
					context.getWizardUI().displayUserMessage(msgtitle,javaTypeErrorMessage,4);
					context.setReturnValue(false);
				}

				StringBuffer osVersionN = null;
				if (null != osVersionFull)
				{
					// Only the first three characters are examined, keeping digits, e.g.
					// "5.2.3790" gives "52"; a version shorter than three characters throws into
					// the outer catch.
					osVersionN = new StringBuffer(3);
					for (int i = 0; i < 3; i++)
					{
						char ch = osVersionFull.charAt(i);
						if (Character.isDigit(ch))
						{
							osVersionN.append(ch);
						}
					}
					_log.info("INFO", "OS_VERSION : " + osVersionN.toString());
				}
				else
				{
					_log.info("INFO", "OS_VERSION IS NULL");
					osVersionN = new StringBuffer();
				}
				StringBuffer selectedServersBuffer = new StringBuffer();
				// Joins the names in list order with commas and no trailing comma, e.g. ["a", "b"]
				// gives "a,b".
				for (int i = 0; i < selectedservercontroldef.getValues().length; i++)
				{
					selectedServersBuffer.append(appservernames[i]);
					if (i < selectedservercontroldef.getValues().length - 1)
						selectedServersBuffer.append(",");
				}
				selectedServers = selectedServersBuffer.toString();

				// In this branch at least one value exists, so the joined string is empty only
				// when the listed names are themselves empty strings.
				if (selectedServers.length() == 0)
				{
					jdkResmsg = context.getServices().resolveString("$L(DataCollectorResources,select_server)");
					String msg = context.getServices().resolveString("$L(DataCollectorResources,msg_warning)");
					context.getWizardUI().displayUserMessage(msg,jdkResmsg,0);
					_log.error("ERROR", "Node is not selected");
					context.setReturnValue(false);
				}
				else
				{
					_log.info("INFO", "SELECTED SERVER(S) : " + selectedServers);
				}

				_log.info("SET", new Object[] {"os", OSName});
				_log.info("SET", new Object[] {"appServerVer", appServerVersion});
				_log.info("SET", new Object[] {"appServerNames", selectedServers});

				// These values are stored and dumped even when a veto was set above;
				// setReturnValue(false) only keeps the wizard on this panel.
				InputProperties.setValue("common.OS_VERSION", osVersionN.toString());
				InputProperties.setValue("common.APPSERVER_VERSION", appServerVersion);
				InputProperties.setValue("config.APP_SERVER_NAMES", selectedServers);
				InputProperties.setValue("common.JDK_TYPE", jdkTypeValue);
				InputProperties.setValue("common.JDK_VERSION", jdkVersion.toString());

				// Writes every held property, not just the ones set here, to the resolved
				// DC_USER_INPUT path.
				InputProperties.dumpToFile(inputFile);
				// SelectedAppServer gets the same comma-joined names, and run_script is set to
				// "true" once the file has been written.
				context.getServices().getISDatabase().setVariableValue("SelectedAppServer", selectedServers);
				context.getServices().getISDatabase().setVariableValue("run_script", "true");

				String msgse = context.getServices().resolveString("$L(DataCollectorResources,TITLE_ServerSelection)");
				_log.info("END", msgse);

			}
			else
			{
				// No server chosen: leaving is vetoed and the ERROR_serverselection text is shown.
				context.setReturnValue(false);
				context.getWizardUI().displayUserMessage(msgtitle,msgError,4);
			}

		}
		catch (Exception e)
		{
			// Any exception from the steps above is logged, shown as its toString text and vetoes
			// leaving the panel.
			_log.error("ERROR", e);
			context.getWizardUI().displayUserMessage(msgtitle,e.toString(),4);
			context.setReturnValue(false);
		}
	}

}
