/*
 * Finds the launcher activity with a regular expression over AndroidManifest.xml in the working
 * directory and builds it with Robolectric. It prints the text of every visible TextView, depth
 * first, and draws the decor view into target/screen.png.
 */
package com.belvolix;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The host's part of a start, as Android does it: the launcher activity named by the manifest is
 * created and shown; its texts are printed and the screen is saved to target/screen.png, drawn in
 * the graphics mode that app.sh chooses.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
	@Test
	public void start() throws Exception {
		String manifest = new String(Files.readAllBytes(Paths.get("AndroidManifest.xml")), "UTF-8");
		// The name may start with "." and is put after "com.belvolix.". The activity tag, the
		// intent-filter, the MAIN action and the LAUNCHER category must follow one another in that
		// order, with only whitespace between them, and the action and category written exactly as
		// shown.
		Matcher m = Pattern.compile("<activity android:name=\"\\.?([\\w.]+)\"[^>]*>\\s*<intent-filter>\\s*"
				+ "<action android:name=\"android.intent.action.MAIN\" />\\s*"
				+ "<category android:name=\"android.intent.category.LAUNCHER\" />").matcher(manifest);
		// The result of find is not checked. If nothing matched, group(1) throws
		// IllegalStateException.
		m.find();
		Class<? extends Activity> launcher = Class.forName("com.belvolix." + m.group(1)).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher).setup().get();
		View root = activity.getWindow().getDecorView();
		print(root);
		// The bitmap takes the decor view's size after setup. A width or height of 0 makes
		// createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The target directory must already exist, since FileOutputStream does not create it.
		try (FileOutputStream out = new FileOutputStream(new File("target", "screen.png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	private static void print(View view) {
		// An INVISIBLE or GONE view is skipped along with its whole subtree. Buttons are
		// TextViews, so their labels print too.
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView)
			System.out.println(((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
	}
}
