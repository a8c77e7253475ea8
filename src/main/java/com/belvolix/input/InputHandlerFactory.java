/*
 * Picks the input handler by reflection: InputHandlerExt when MotionEvent has getPointerCount,
 * else a plain InputHandler.
 */
package com.belvolix.input;

import android.view.MotionEvent;

import com.belvolix.Jczz;

public class InputHandlerFactory 
{
	public static InputHandler createInputHandler(Jczz mm)
	{						
		InputHandler inputHandler = null;
		try
		{
			MotionEvent.class.getMethod("getPointerCount");
			inputHandler = new InputHandlerExt(mm);
		}
		catch (NoSuchMethodException nsme)
		{
			inputHandler = new InputHandler(mm);			
		}
		return inputHandler;
	}		
}
