/*
 * Searches an activity's whole view tree, depth first from the decor view, for the first Button
 * whose text equals the given string. A miss becomes an AssertionError, so a test fails with the
 * missing label in its message.
 */
package com.belvolix;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

/** Finds a button on a screen by the word it shows, as a user does. */
public final class Views {
	public static Button button(Activity activity, String text) {
		Button b = find(activity.getWindow().getDecorView(), text);
		if (b == null)
			throw new AssertionError("no button " + text);
		return b;
	}

	private static Button find(View v, String text) {
		// Matching is on the exact text, so a label with extra spaces or different case is not
		// found.
		if (v instanceof Button && text.equals(((Button) v).getText().toString()))
			return (Button) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				Button b = find(((ViewGroup) v).getChildAt(i), text);
				if (b != null)
					return b;
			}
		return null;
	}
}
