/*
 * Runs work on a background thread behind a spinning progress dialog, and closes the dialog on the
 * handler's thread once the work returns.
 */
package com.belvolix;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface.OnDismissListener;
import android.os.Handler;

public class SamplesUtils {

	/**
	 * Shows an indeterminate progress dialog with the message and runs the work on a new thread.
	 * When the work ends, the dialog is dismissed through the handler; dismissListener hears every
	 * dismissal, the user's cancel too.
	 */
	public static void indeterminate(Context context, final Handler handler, String message,
			final Runnable work, OnDismissListener dismissListener, boolean cancelable) {
		final ProgressDialog dialog = ProgressDialog.show(context, "", message, true, cancelable);
		dialog.setOnDismissListener(dismissListener);
		new Thread() {
			public void run() {
				work.run();
				// The dismiss is posted rather than called, because the dialog belongs to the
				// thread it was shown on; the handler is expected to run on that thread.
				handler.post(new Runnable() {
					public void run() {
						dialog.dismiss();
					}
				});
			}
		}.start();
	}
}
