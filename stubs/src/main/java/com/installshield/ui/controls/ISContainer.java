/*
 * Stand-in for the installer host runtime (not the real product): a frame or panel, holding controls by
 * name.
 */
package com.installshield.ui.controls;

import java.util.LinkedHashMap;
import java.util.Map;

public class ISContainer
{
    private Map controls = new LinkedHashMap();

    public ISContainer add(ISControl control)
    {
        controls.put(control.getName(), control);
        return this;
    }

    public ISControl getControl(String name)
    {
        return (ISControl)controls.get(name);
    }
}
