/*
 * Stand-in for the installer host runtime (not the real product): a list box.
 */
package com.installshield.ui.controls;

import com.installshield.database.designtime.ISListBoxDef;

public class ISListBox extends ISControl
{
    public ISListBox(String name, ISListBoxDef definition)
    {
        super(name, definition);
    }
}
