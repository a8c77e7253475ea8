/*
 * Tests the offer-wall screen reached from the launcher's earn-points button and the platform's
 * banner view. The first test follows the launcher's intent into DianjinAd and expects its balance
 * label to follow DianJinPlatform's test balance after pause and resume. It then leaves the screen
 * by its back button. The second test checks that the banner-update receiver is registered only
 * while the banner is attached, even after repeated attach and detach.
 */
package com.belvolix.thirdad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belvolix.R;
import com.belvolix.SFall;
import com.belvolix.Views;
import com.nd.dianjin.DianJinPlatform;
import com.nd.dianjin.OfferBanner;
import com.nd.dianjin.other.ActionConstants;
import com.nd.dianjin.utility.BannerColorConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DianjinAdTest {

	@Test
	public void offerWallShowsThePlatformBalanceThroughTheLedger() {
		SFall login = Robolectric.buildActivity(SFall.class).setup().get();
		Views.button(login, "赚取积分").performClick();
		Intent intent = shadowOf(login).getNextStartedActivity();
		// Built from the intent the launcher started, so the screen receives whatever that intent
		// carries.
		ActivityController<DianjinAd> c = Robolectric.buildActivity(DianjinAd.class, intent).setup();
		TextView msg = c.get().findViewById(R.id.show_msg);
		assertEquals("您当前的积分: 0", msg.getText().toString());

		DianJinPlatform.setBalanceForTest(25f);
		// Pause and resume make the screen read the balance again, so the 25 set above shows.
		c.pause().resume();
		assertEquals("您当前的积分: 25", msg.getText().toString());

		c.get().findViewById(R.id.make_money).performClick();
		Views.button(c.get(), "返回").performClick();
		assertTrue(c.get().isFinishing());
	}

	@Test
	public void bannerShownAgainStillTakesUpdates() {
		Activity wall = Robolectric.buildActivity(Activity.class).setup().get();
		OfferBanner banner = new OfferBanner(wall, 5000, OfferBanner.AnimationType.ANIMATION_FADE, new BannerColorConfig());
		FrameLayout root = new FrameLayout(wall);
		wall.setContentView(root);
		// Two rounds of attach and detach: the checks below fail if a detach leaves a receiver
		// behind or if a later attach does not register one again.
		for (int i = 0; i < 2; i++) {
			root.addView(banner);
			root.removeView(banner);
		}
		Intent update = new Intent(ActionConstants.ACTION_BANNER_UPDATE);
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(update));
		root.addView(banner);
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(update));
	}
}
