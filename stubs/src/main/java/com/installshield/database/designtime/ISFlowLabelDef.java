/*
 * Stand-in for the installer host runtime (not the real product): a label's definition, its text.
 */
package com.installshield.database.designtime;

public class ISFlowLabelDef
{
    private String text = "";

    public void setText(String text)
    {
        this.text = text;
    }

    public String toString()
    {
        return text;
    }
}
