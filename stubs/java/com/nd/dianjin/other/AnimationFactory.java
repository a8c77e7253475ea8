// Stand-in for the DianJin ad SDK: the banner's switch animations.
package com.nd.dianjin.other;

import android.content.Context;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

public class AnimationFactory {

	private static final int DURATION = 500;

	public static AnimationSet fadeIn(Context context) {
		return set(new AlphaAnimation(0f, 1f));
	}

	public static AnimationSet fadeOut(Context context) {
		return set(new AlphaAnimation(1f, 0f));
	}

	public static AnimationSet pushLeftIn(Context context) {
		return set(translate(1f, 0f, 0f, 0f));
	}

	public static AnimationSet pushLeftOut(Context context) {
		return set(translate(0f, -1f, 0f, 0f));
	}

	public static AnimationSet pushUpIn(Context context) {
		return set(translate(0f, 0f, 1f, 0f));
	}

	public static AnimationSet pushUpOut(Context context) {
		return set(translate(0f, 0f, 0f, -1f));
	}

	public static AnimationSet hyperspaceIn(Context context) {
		return set(new ScaleAnimation(0.4f, 1f, 0.4f, 1f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f), new AlphaAnimation(0f, 1f));
	}

	public static AnimationSet hyperspaceOut(Context context) {
		return set(new ScaleAnimation(1f, 1.4f, 1f, 0.6f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f), new RotateAnimation(0f, -45f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f),
				new AlphaAnimation(1f, 0f));
	}

	private static TranslateAnimation translate(float fromX, float toX, float fromY, float toY) {
		return new TranslateAnimation(Animation.RELATIVE_TO_SELF, fromX, Animation.RELATIVE_TO_SELF,
				toX, Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
	}

	private static AnimationSet set(Animation... animations) {
		AnimationSet set = new AnimationSet(true);
		for (Animation animation : animations) {
			set.addAnimation(animation);
		}
		set.setDuration(DURATION);
		return set;
	}
}
