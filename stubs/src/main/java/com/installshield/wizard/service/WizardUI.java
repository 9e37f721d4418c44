/*
 * Stand-in for the installer host runtime (not the real product): the wizard's window, which shows
 * messages by printing them.
 */
package com.installshield.wizard.service;

public class WizardUI
{
    public void displayUserMessage(String title, String message, int type)
    {
        System.out.println("*** " + title + ": " + message);
    }
}
