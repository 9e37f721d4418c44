/*
 * Stand-in for the installer host runtime (not the real product): the services a handler reaches: the
 * variables, and resolveString, which replaces each $L(bundle,key) from that resource bundle,
 * $V(name) from the variables and $J(name) from the system properties.
 */
package com.installshield.wizard.service;

import com.installshield.database.ISDatabase;

import java.util.ResourceBundle;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WizardServices
{
    private static final Pattern REFERENCE = Pattern.compile("\\$([LVJ])\\(([^)]*)\\)");
    private ISDatabase database;

    public WizardServices(ISDatabase database)
    {
        this.database = database;
    }

    public ISDatabase getISDatabase()
    {
        return database;
    }

    /**
     * A reference that can't be resolved is left as written; an unset variable gives "".
     */
    public String resolveString(String text)
    {
        if (text == null)
            return null;
        Matcher m = REFERENCE.matcher(text);
        StringBuffer out = new StringBuffer();
        while (m.find())
        {
            String value = m.group();
            try
            {
                String arg = m.group(2);
                if (m.group(1).equals("L"))
                    value = ResourceBundle.getBundle(arg.substring(0, arg.indexOf(','))).getString(arg.substring(arg.indexOf(',') + 1));
                else if (m.group(1).equals("V"))
                {
                    String variable = database.getVariableValue(arg);
                    value = variable == null ? "" : variable;
                }
                else
                    value = System.getProperty(arg, "");
            }
            catch (Exception e)
            {
            }
            m.appendReplacement(out, Matcher.quoteReplacement(value));
        }
        m.appendTail(out);
        return out.toString();
    }
}
