/*
 * Stand-in for the installer host runtime (not the real product): the checked exception of its services.
 */
package com.installshield.wizard.service;

public class ServiceException extends Exception
{
    public ServiceException(String message)
    {
        super(message);
    }
}
