/*
 * Stand-in for the installer host runtime (not the real product): the context of a control's event.
 */
package com.installshield.event.ui;

import com.installshield.ui.controls.ISContainer;
import com.installshield.wizard.service.WizardServices;

public class ISControlContext
{
    private WizardServices services;
    private ISContainer container;

    public ISControlContext(WizardServices services, ISContainer container)
    {
        this.services = services;
        this.container = container;
    }

    public WizardServices getServices()
    {
        return services;
    }

    public ISContainer getISContainer()
    {
        return container;
    }
}
