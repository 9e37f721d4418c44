/*
 * Declares an empty class with no fields or methods.
 */
package com.installshield.datacollector.event.dialog.swing;

public class Panelwashomecheck
{
}
