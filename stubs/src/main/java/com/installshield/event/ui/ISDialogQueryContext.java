/*
 * Stand-in for the installer host runtime (not the real product): the context of a panel's exit query,
 * which records the answer the handler sets.
 */
package com.installshield.event.ui;

import com.installshield.ui.controls.ISContainer;
import com.installshield.ui.controls.ISPanel;
import com.installshield.wizard.service.WizardServices;
import com.installshield.wizard.service.WizardUI;

public class ISDialogQueryContext extends ISDialogContext
{
    private boolean returnValue = true;

    public ISDialogQueryContext(WizardServices services, WizardUI ui, ISContainer frame, ISPanel panel)
    {
        super(services, ui, frame, panel);
    }

    public void setReturnValue(boolean returnValue)
    {
        this.returnValue = returnValue;
    }

    public boolean getReturnValue()
    {
        return returnValue;
    }
}
