/*
 * A pad handler for several fingers. On every event it recomputes the whole mask as the OR of
 * valueAt over all pointers, so two fingers on two buttons hold both.
 */
package com.belvolix.input;

import android.view.MotionEvent;
import android.view.View;

import com.belvolix.Jczz;

/**
 * The pad for platforms with multi-touch: the held mask joins what every finger down holds, so
 * lifting one finger clears only what it held.
 */
public class InputHandlerExt extends InputHandler {

	public InputHandlerExt(Jczz mm) {
		super(mm);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// getActionMasked strips the pointer index, so any finger's down or up is recognised.
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN && !onPad(v, event.getX(), event.getY()))
			return false;
		int lifted = -1;
		// The lifting pointer is still in this event, so its index is skipped instead of counted.
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP)
			lifted = event.getActionIndex();
		int value = 0;
		// CANCEL leaves value 0 and releases everything.
		if (action != MotionEvent.ACTION_CANCEL)
			for (int i = 0; i < event.getPointerCount(); i++)
				if (i != lifted)
					value |= valueAt(v, event.getX(i), event.getY(i));
		setHeld(v, value);
		return true;
	}
}
