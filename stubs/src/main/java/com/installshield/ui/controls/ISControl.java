/*
 * Stand-in for the installer host runtime (not the real product): a control of a panel: its name, its
 * definition and its visibility. Refreshing it prints its state, so a run shows the screen as it
 * changes.
 */
package com.installshield.ui.controls;

public class ISControl
{
    private String name;
    private Object definition;
    private boolean visible = true;

    public ISControl(String name, Object definition)
    {
        this.name = name;
        this.definition = definition;
    }

    public String getName()
    {
        return name;
    }

    public Object getControlDefinition()
    {
        return definition;
    }

    public void setVisible(boolean visible)
    {
        this.visible = visible;
    }

    public void refreshExtendedProperties()
    {
        System.out.println("  [" + name + (visible ? "" : ", hidden") + "] " + getState());
    }

    protected String getState()
    {
        return String.valueOf(definition);
    }
}
