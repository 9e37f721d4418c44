/*
 * Drives the panel where the user enters the managing server home directory.
 * initializeUImsServerHome copies the stored MSInstallLocation into the ManagingServerHome field
 * and sets the title. queryExitmsServerHome rejects entries with inner spaces. It stores the
 * accepted entry in MSInstallLocation and InputProperties and writes the input file. Sharing
 * MSInstallLocation lets the field show the last stored value when the panel reopens.
 */
package com.installshield.datacollector.event.dialog.swing;

import com.welnomex.common.log.Log;
import com.welnomex.instcommon.InputProperties;
import com.welnomex.validation.Validation;
import com.installshield.database.designtime.ISFlowLabelDef;
import com.installshield.event.ui.ISDialogContext;
import com.installshield.event.ui.ISDialogQueryContext;
import com.installshield.ui.controls.ISControl;
import com.installshield.ui.controls.ISFlowLabel;

public class PanelmsServerHome
{
  public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n\n" + "\n" + 
  "(C) Copyright Example Corp. 2005 All Rights Reserved.\n" + "\n" + 
  "US Government Users Restricted Rights - Use, duplication or\n" + 
  "disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n" + 
  "\n@(#)15   1.3   " + 
  "installer-dc/src/associated-code/gather-inputs/com/installshield/datacollector/" + 
    "event/dialog/swing/PanelmsServerHome.java, am_installer-dc, claret " +
    "1/6/05 21:59:56\n";
  
  public static Log _log = new Log(PanelmsServerHome.class, "InstallerLogMessages");

  /////////////////////////////////////////////////////////////////////////////

/**
 * Validation for the Managing Server home
 * @param context  the ISDialogQueryContext.
 */
	public void queryExitmsServerHome(ISDialogQueryContext context) 
	{
		try{
			 /*
			  * Get the resolved file name of the user input file
			  */
			String InputFile = context.getServices().getISDatabase().getVariableValue("DC_USER_INPUT");
			InputFile = context.getServices().resolveString(InputFile);
			
			/*
			 * Message Box Title "Error"
			 */
			String ERROR_MS = context.getServices().resolveString("$L(DataCollectorResources,Error)");
			
			/*
			 *  Get the value of the MANAGING SERVER HOME from Installer panel
			 */
			String home = context.getServices().getISDatabase().getVariableValue("ManagingServerHome");
			
			String results = null;
			
			/*
			 * checkString() comes from the Validation class
			 */
			Validation val = Validation.getInstance();
			
			// checkString runs on the raw value. A null home makes trim throw below, which blocks
			// the exit without a dialog.
			String home_flag = val.checkString(home);
			
			/*
			 *  After validation for the empty or null value in the Managing Server Home  
			 *  we are checking for whitespace and enforcing ..They should Use with out whitespace.
			 *  On failure we will be throwing the Error Message.
			 */
			String trimmedHome = home.trim();
			// Only inner spaces fail, because trim removes leading and trailing ones: " /opt/ms "
			// passes, but "/opt/my ms" is rejected.
			if ( trimmedHome.indexOf(" ") > -1 )
			{
				String ERROR_space = context.getServices().resolveString("$L(DataCollectorResources,white_space)");
				context.getWizardUI().displayUserMessage(ERROR_MS, ERROR_space, 4);
				_log.error("ERROR", ERROR_space);
				context.setReturnValue(false);
		 	} else 
		 	// the value contains no whitespace
		 	{
		 		String ERROR_message = context.getServices().resolveString("$L(DataCollectorResources,ERROR_location)");
		 		String TRUE = "TRUE";
				// The untrimmed field value is copied to MSInstallLocation so
				// initializeUImsServerHome can restore it later.
				context.getServices().getISDatabase().setVariableValue("MSInstallLocation",context.getServices().getISDatabase().getVariableValue("ManagingServerHome"));
				
				// The property stores the putTwoBackSlashes result for the untrimmed home, not the
				// raw text.
				results = Validation.putTwoBackSlashes( home );
				InputProperties.setValue("config.MS_AM_HOME", results);
				
				String configure = context.getServices().resolveString("$V(InstallConfig)");
				InputProperties.setValue("common.CONFIGURE", configure);
				// common.LICENSE is written as true on every pass through this branch.
				InputProperties.setValue("common.LICENSE", "true");
				
				System.out.println("configure === " + configure);
				_log.info("SET", configure);
				
				// The file is written before the checkString result is examined, so a value that
				// fails that check is still saved and copied to MSInstallLocation.
				InputProperties.dumpToFile(InputFile);
				
		 		if(!home_flag.equalsIgnoreCase(TRUE)){
					context.getWizardUI().displayUserMessage(ERROR_MS, ERROR_message, 4);
					_log.error("ERROR", ERROR_message);
					context.setReturnValue(false);
				}
			}
		}
		catch (Exception e)
		{
			// Exceptions block the exit but show no dialog, unlike the other failure paths.
			context.setReturnValue(false);
			_log.error("ERROR", e);
		}
	}

  
	/**
	 * ManagingServerHome is set before its text field refreshes, so the field shows the stored
	 * location.
	 */
	public void initializeUImsServerHome(ISDialogContext context){
  		
		try{
			String TEXT_TITLE = context.getServices().resolveString("$L(DataCollectorResources,TITLE_mshome)");
			_log.info("START", TEXT_TITLE);
			context.getServices().getISDatabase().setVariableValue("ManagingServerHome",context.getServices().getISDatabase().getVariableValue("MSInstallLocation"));
			context.getISPanel().getTextField("ManagingServerHome").refreshExtendedProperties();
		    ISControl control = context.getISFrame().getControl("label");
	        ISFlowLabelDef titleLabel = (ISFlowLabelDef)control.getControlDefinition();
	        titleLabel.setText(TEXT_TITLE);
	        ((ISFlowLabel)control).refreshExtendedProperties();
	   
		} 
		catch (Exception e)
		{
			_log.error("ERROR", e);
		}
  	}
}
