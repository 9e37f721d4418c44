/*
 * Stand-in for the installer host runtime (not the real product): a label.
 */
package com.installshield.ui.controls;

import com.installshield.database.designtime.ISFlowLabelDef;

public class ISFlowLabel extends ISControl
{
    public ISFlowLabel(String name, ISFlowLabelDef definition)
    {
        super(name, definition);
    }
}
