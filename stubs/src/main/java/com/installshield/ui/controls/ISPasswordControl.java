/*
 * Stand-in for the installer host runtime (not the real product): a password field, which holds its text
 * and shows it masked.
 */
package com.installshield.ui.controls;

public class ISPasswordControl extends ISControl
{
    private String text = "";

    public ISPasswordControl(String name)
    {
        super(name, null);
    }

    public String getText()
    {
        return text;
    }

    public void setText(String text)
    {
        this.text = text;
    }

    protected String getState()
    {
        return text.replaceAll(".", "*");
    }
}
