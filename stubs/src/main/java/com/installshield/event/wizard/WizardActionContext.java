/*
 * Stand-in for the installer host runtime (not the real product): the context of a wizard action.
 */
package com.installshield.event.wizard;

import com.installshield.product.service.product.ProductService;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.WizardServices;
import com.installshield.wizard.service.WizardUI;

public class WizardActionContext
{
    private WizardServices services;
    private WizardUI ui;

    public WizardActionContext(WizardServices services, WizardUI ui)
    {
        this.services = services;
        this.ui = ui;
    }

    public WizardServices getServices()
    {
        return services;
    }

    public WizardUI getWizardUI()
    {
        return ui;
    }

    public Object getService(String name) throws ServiceException
    {
        if (name.equals("productService"))
            return new ProductService();
        throw new ServiceException("No service " + name);
    }
}
