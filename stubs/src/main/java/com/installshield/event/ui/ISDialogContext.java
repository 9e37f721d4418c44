/*
 * Stand-in for the installer host runtime (not the real product): the context of a panel's event: the
 * wizard's frame, which holds the title label, and the panel's controls.
 */
package com.installshield.event.ui;

import com.installshield.ui.controls.ISContainer;
import com.installshield.ui.controls.ISPanel;
import com.installshield.wizard.service.WizardServices;
import com.installshield.wizard.service.WizardUI;

public class ISDialogContext
{
    private WizardServices services;
    private WizardUI ui;
    private ISContainer frame;
    private ISPanel panel;

    public ISDialogContext(WizardServices services, WizardUI ui, ISContainer frame, ISPanel panel)
    {
        this.services = services;
        this.ui = ui;
        this.frame = frame;
        this.panel = panel;
    }

    public WizardServices getServices()
    {
        return services;
    }

    public WizardUI getWizardUI()
    {
        return ui;
    }

    public ISContainer getISFrame()
    {
        return frame;
    }

    public ISPanel getISPanel()
    {
        return panel;
    }
}
