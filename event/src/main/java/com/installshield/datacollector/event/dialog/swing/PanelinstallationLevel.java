/*
 * Sets the installation-level frame's title label to a localized string when the panel
 * initializes. Failures are logged at info level, not error.
 */
package com.installshield.datacollector.event.dialog.swing;

import com.welnomex.common.log.Log;
import com.installshield.database.designtime.ISFlowLabelDef;
import com.installshield.event.ui.ISDialogContext;
import com.installshield.ui.controls.ISControl;
import com.installshield.ui.controls.ISFlowLabel;

public class PanelinstallationLevel
{
  public static Log _log = new Log(PanelinstallationLevel.class, "InstallerLogMessages");
	
	public void initializeUIinstallationLevel(ISDialogContext context) 
	{
		try {
			String TEXT_TITLE = context.getServices().resolveString("$L(DataCollectorResources,TITLE_InstallLevel)");
			_log.info("START", TEXT_TITLE);
			ISControl control = context.getISFrame().getControl("label");
	        ISFlowLabelDef titleLabel = (ISFlowLabelDef)control.getControlDefinition();
	        titleLabel.setText(TEXT_TITLE);
	        ((ISFlowLabel)control).refreshExtendedProperties();
		} catch (Exception e) {
			// The exception is only logged, so a missing or mistyped label leaves the old title in
			// place.
			_log.info("ERROR", e);
		}
		  	
	}

}
