/*
 * Stand-in for the installer host runtime (not the real product): a list box's definition, its values.
 */
package com.installshield.database.designtime;

import java.util.Arrays;

public class ISListBoxDef
{
    private String[] values = new String[0];

    /**
     * null empties the list.
     */
    public void setValues(String[] values)
    {
        this.values = values == null ? new String[0] : values;
    }

    public String[] getValues()
    {
        return values;
    }

    public String toString()
    {
        return Arrays.asList(values).toString();
    }
}
