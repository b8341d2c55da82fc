package com.torvevia.visualization.uihelpers.swt;

import org.eclipse.swt.SWT;

/** This class provides all the static methods to extract the different type
 * of keys as well as convert simple swt events into common values.
 * 
 */
public final class VisualizationSWTHelper
{
	private VisualizationSWTHelper()
	{
		// this class does not need to be instantiated
	}

	/**
	 * Converts SWT Modifier states into the visualization modifier mask
	 * 
	 * @param modifiers the swt modifier state
	 * @return the converted visualization modifier mask
	 */
	public static int getModifiers(int modifiers)
	{
		// Converts SWT state bits into the same visualization mask the Swing helper produces.
		int ret = 0;
		
		// handle mouse down first
		if((modifiers & SWT.BUTTON1) != 0)
			ret |= 0x20;

		// The middle button and ALT both map to 8, so they cannot be told apart in the result.
		if((modifiers & SWT.BUTTON2) != 0)
			ret |= 8;

		// Button 3 is 4, shift 1 and control 2; for example, button 1 with shift gives 0x21.
		if((modifiers & SWT.BUTTON3) != 0)
			ret |= 4;
		
		// handle any keys pressed
		if((modifiers & SWT.SHIFT) != 0)
			ret |= 1;

		if((modifiers & SWT.CONTROL) != 0)
			ret |= 2;

		if((modifiers & SWT.ALT) != 0)
			ret |= 8;

		return ret;
	}
}
