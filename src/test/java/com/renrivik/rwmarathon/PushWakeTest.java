/*
 * Checks the account-dependent part of MainActivity. With an account, MainActivity.name becomes
 * the text before the @ of the address, and a receiver for DISPLAY_MESSAGE_ACTION is registered.
 * That receiver takes and releases a wake lock when displayMessage sends the action, and it is
 * unregistered on destroy. Without an account, no receiver is registered and destroy still
 * completes.
 */
package com.renrivik.rwmarathon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class PushWakeTest {

	static int receivers(Application app) {
		// Counts the receivers registered on the application whose filter matches the display
		// action.
		return shadowOf(app).getReceiversForIntent(new Intent(CommonUtilities.DISPLAY_MESSAGE_ACTION)).size();
	}

	@Test
	public void withAnAccountMainActivityListensAndADisplayMessageWakesTheDevice() {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(AccountManager.get(app)).addAccount(new Account("laeufer@example.com", "com.google"));
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals("laeufer", MainActivity.name);
		assertEquals(1, receivers(app));

		CommonUtilities.displayMessage(app, "Neue Inhalte");
		// Broadcast delivery is posted to the main looper, so idling is what runs the receiver.
		shadowOf(Looper.getMainLooper()).idle();
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		assertEquals(1, shadowOf(lock).getTimesHeld());
		// The lock was taken once and is already released, so the receiver does not keep the
		// device awake.
		assertFalse(lock.isHeld());

		main.pause().stop().destroy();
		// Destroy is the step that removes the receiver.
		assertEquals(0, receivers(app));
	}

	@Test
	public void withoutAnAccountNothingRegistersAndDestroySucceeds() {
		Application app = RuntimeEnvironment.getApplication();
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals(0, receivers(app));
		CommonUtilities.displayMessage(app, "Neue Inhalte");
		shadowOf(Looper.getMainLooper()).idle();
		// No wake lock was ever created, because nothing received the broadcast.
		assertNull(ShadowPowerManager.getLatestWakeLock());
		// Destroy must complete even though no receiver was registered.
		main.pause().stop().destroy();
	}
}
