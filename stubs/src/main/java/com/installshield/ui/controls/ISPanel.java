/*
 * Stand-in for the installer host runtime (not the real product): a panel of the wizard.
 */
package com.installshield.ui.controls;

public class ISPanel extends ISContainer
{
    public ISTextField getTextField(String name)
    {
        return (ISTextField)getControl(name);
    }
}
