/*
 * Redraws the pad from InputHandler's state whenever it is invalidated. It reads held, stickArea
 * and buttons and scales each fractional area to the view's size. The stick picture is chosen by
 * turning the held direction bits back into an index into DPAD_NAMES.
 */
package com.belvolix.input;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.belvolix.Jczz;

/**
 * Draws the on-screen pad of Jczz's InputHandler over the game screen: the stick as dpad_<way> and
 * each button as button_<name> or, while held, button_<name>_press, at the layout's areas. The
 * image alpha (Jczz.updateMAME4all sets it to the layout's opacity) applies to all of them.
 */
public class InputView extends ImageView implements IController {

	/** dpad_ drawables by STICK_* way. */
	private static final String[] DPAD_NAMES = { "none", "up_left", "up", "up_right", "left",
			"right", "down_left", "down", "down_right" };

	protected Jczz mm = null;

	public InputView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMAME4all(Jczz mm) {
		this.mm = mm;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// There is nothing to draw before setMAME4all is called or while Jczz has no handler.
		if (mm == null || mm.getInputHandler() == null)
			return;
		InputHandler ih = mm.getInputHandler();
		int held = ih.held;
		if (ih.stickArea != null) {
			int way = STICK_NONE;
			// Starting from up (2) or down (7) in DPAD_NAMES, left steps one back and right one
			// forward. For example, DOWN with LEFT gives 7 - 1 = 6, down_left. Up wins over down
			// and left wins over right.
			if ((held & UP_VALUE) != 0)
				way = STICK_UP;
			else if ((held & DOWN_VALUE) != 0)
				way = STICK_DOWN;
			if ((held & LEFT_VALUE) != 0)
				way = way == STICK_NONE ? STICK_LEFT : way - 1;
			else if ((held & RIGHT_VALUE) != 0)
				way = way == STICK_NONE ? STICK_RIGHT : way + 1;
			draw(canvas, getResources().getIdentifier("dpad_" + DPAD_NAMES[way], "drawable",
					getContext().getPackageName()), ih.stickArea);
		}
		for (InputHandler.PadButton b : ih.buttons)
			draw(canvas, (held & b.value) != 0 ? b.imagePress : b.image, b.area);
	}

	private void draw(Canvas canvas, int id, RectF area) {
		// An id of 0 means getIdentifier found no drawable for that name.
		if (id == 0)
			return;
		Drawable d = getResources().getDrawable(id);
		// Each fraction is multiplied by the view's size and truncated to whole pixels.
		d.setBounds((int) (area.left * getWidth()), (int) (area.top * getHeight()),
				(int) (area.right * getWidth()), (int) (area.bottom * getHeight()));
		// Every drawable takes the view's image alpha, so that one setting fades the whole pad.
		d.setAlpha(getImageAlpha());
		d.draw(canvas);
	}
}
