/*
 * Stand-in for the installer host runtime (not the real product): the wizard's variables. An unset
 * variable reads as null.
 */
package com.installshield.database;

import com.installshield.wizard.service.ServiceException;

import java.util.HashMap;
import java.util.Map;

public class ISDatabase
{
    private Map variables = new HashMap();

    public String getVariableValue(String name) throws ServiceException
    {
        return (String)variables.get(name);
    }

    public void setVariableValue(String name, String value) throws ServiceException
    {
        variables.put(name, value);
    }
}
