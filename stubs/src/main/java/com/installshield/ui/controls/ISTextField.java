/*
 * Stand-in for the installer host runtime (not the real product): a text field that shows a wizard
 * variable.
 */
package com.installshield.ui.controls;

import com.installshield.database.ISDatabase;

public class ISTextField extends ISControl
{
    private String variable;
    private ISDatabase database;

    public ISTextField(String name, String variable, ISDatabase database)
    {
        super(name, null);
        this.variable = variable;
        this.database = database;
    }

    protected String getState()
    {
        try
        {
            return String.valueOf(database.getVariableValue(variable));
        }
        catch (Exception e)
        {
            return e.toString();
        }
    }
}
