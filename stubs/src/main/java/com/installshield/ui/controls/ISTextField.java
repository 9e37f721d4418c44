/*
 * Stand-in for the installer host runtime (not the real product): a text field that shows a wizard
 * variable.
 */
package com.installshield.ui.controls;

import com.installshield.database.ISDatabase;

public class ISTextField extends ISControl
{
    private ISDatabase database;

    public ISTextField(String variable, ISDatabase database)
    {
        super(variable, null);
        this.database = database;
    }

    protected String getState()
    {
        try
        {
            return String.valueOf(database.getVariableValue(getName()));
        }
        catch (Exception e)
        {
            return e.toString();
        }
    }
}
