/*
 * Before each test TwitterStandIn is started with a keystore and trust store password from system
 * properties and the app's own consumer key and secret. The tests walk the account setup through
 * the browser screen and its PIN, then win level 1 and answer the publishing dialog. Answers to
 * network calls reach the UI thread later, so waitFor idles the main looper until a condition
 * holds.
 */
package lyde.sik.memorygame.sexy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.function.BooleanSupplier;
import java.util.regex.Pattern;

import lyde.sik.memorygame.batman.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import twitter.TwitterStandIn;

/** Sets up a Twitter account and publishes a won level against the Twitter stand-in on this machine. */
@RunWith(RobolectricTestRunner.class)
public class TwitterTest {

	@Before
	public void startTheStandIn() throws Exception {
		Resources resources = RuntimeEnvironment.getApplication().getResources();
		// The consumer key and secret are read from the same resources the app signs with.
		TwitterStandIn.start(System.getProperty("twitter.keystore"), System.getProperty("javax.net.ssl.trustStorePassword"),
				resources.getString(R.string.twitter_consumer_key), resources.getString(R.string.twitter_consumer_secret));
	}

	static String get(String url) throws Exception {
		// Reads the whole body as UTF-8; try-with-resources closes the stream even if reading
		// fails.
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	static SharedPreferences account() {
		// Mode 0 is MODE_PRIVATE; this is the same file TwitterDialog reads the token and secret
		// from.
		return RuntimeEnvironment.getApplication().getSharedPreferences(TwitterConfigActivity.NETWORKS_SETTINGS, 0);
	}

	/** Runs the UI thread until the answer of a network call has come back to it; fails after 10 s. */
	static void waitFor(BooleanSupplier answered) throws InterruptedException {
		// Each round checks the condition first, then fails once 10 s have passed, runs what the
		// background threads posted to the main looper and sleeps 10 ms, so at most about a
		// thousand rounds.
		for (long end = System.currentTimeMillis() + 10000; !answered.getAsBoolean(); Thread.sleep(10)) {
			assertTrue(System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/**
	 * Setup, then the PIN typed on the browser screen, the configuration screen being recreated
	 * meanwhile if asked; returns the configuration screen. The calls to the service leave the UI
	 * thread free, so their answers come later.
	 */
	static TwitterConfigActivity setUp(boolean rightPin, boolean recreated) throws Exception {
		ActivityController<TwitterConfigActivity> controller = Robolectric.buildActivity(TwitterConfigActivity.class).setup();
		TwitterConfigActivity config = controller.get();
		config.findViewById(R.id.twitter_setup).performClick();
		// Nothing is started right after the click, which shows the call runs off the UI thread;
		// the browser intent appears only after waiting.
		assertNull(shadowOf(config).peekNextStartedActivity());
		waitFor(() -> shadowOf(config).peekNextStartedActivity() != null);
		Intent browse = shadowOf(config).getNextStartedActivity();
		assertEquals(BrowserDialogActivity.class.getName(), browse.getComponent().getClassName());
		String url = browse.getStringExtra(BrowserDialogActivity.INTENT_URL);
		assertTrue(url, url.startsWith("https://api.twitter.com/oauth/authorize?oauth_token="));

		BrowserDialogActivity browser = Robolectric.buildActivity(BrowserDialogActivity.class, browse).setup().get();
		assertEquals(url, shadowOf((WebView) browser.findViewById(R.id.webview)).getLastLoadedUrl());
		// The PIN is taken from the digits of the element with id pin on the authorize page,
		// fetched directly rather than through the WebView.
		Matcher pin = Pattern.compile("id=\"pin\">(\\d+)<").matcher(get(url));
		assertTrue(pin.find());
		((EditText) browser.findViewById(R.id.pincode)).setText(rightPin ? pin.group(1) : "x" + pin.group(1));
		browser.findViewById(R.id.browser_ok).performClick();
		// The browser screen returns RESULT_OK with either PIN.
		assertEquals(Activity.RESULT_OK, shadowOf(browser).getResultCode());
		// With recreated set, the result goes to a fresh instance built by the controller, as
		// after a rotation.
		TwitterConfigActivity shown = recreated ? controller.recreate().get() : config;
		shadowOf(shown).receiveResult(browse, Activity.RESULT_OK, shadowOf(browser).getResultIntent());
		// The token is not stored when the result arrives, only once the service answers; the wait
		// ends on success or on the pincode error toast.
		assertFalse(account().contains(TwitterConfigActivity.TWITTER_ACCESSTOKEN));
		waitFor(() -> account().contains(TwitterConfigActivity.TWITTER_ACCESSTOKEN) && status(shown).equals("Twitter account configured")
				|| "Twitter pincode error".equals(ShadowToast.getTextOfLatestToast()));
		return shown;
	}

	/** Yes on the publishing dialog; returns the toast that tells how it went. */
	static String publish(TwitterDialog dialog) throws InterruptedException {
		// Clearing toasts first lets the wait see only the toast of this publish.
		ShadowToast.reset();
		click(dialog, AlertDialog.BUTTON_POSITIVE);
		waitFor(() -> ShadowToast.getLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// Idling runs the work the click posted to the main looper.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String status(TwitterConfigActivity config) {
		return ((TextView) config.findViewById(R.id.is_configured_text_view)).getText().toString();
	}

	@Test
	public void thePinOfTheBrowserScreenConfiguresTheAccountAndClearForgetsIt() throws Exception {
		TwitterConfigActivity config = setUp(true, false);
		// After setup the status reads configured and setup is disabled, with both token and
		// secret stored.
		assertEquals("Twitter account configured", status(config));
		assertFalse(config.findViewById(R.id.twitter_setup).isEnabled());
		assertTrue(account().contains(TwitterConfigActivity.TWITTER_ACCESSTOKEN));
		assertTrue(account().contains(TwitterConfigActivity.TWITTER_TOKENSECRET));

		config.findViewById(R.id.twitter_clear).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		// No keeps the account; Yes removes both entries, and the screen shows not configured with
		// setup enabled again.
		click(ask, AlertDialog.BUTTON_NEGATIVE);
		assertTrue(account().contains(TwitterConfigActivity.TWITTER_ACCESSTOKEN));
		config.findViewById(R.id.twitter_clear).performClick();
		click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		assertFalse(account().contains(TwitterConfigActivity.TWITTER_ACCESSTOKEN));
		assertFalse(account().contains(TwitterConfigActivity.TWITTER_TOKENSECRET));
		assertEquals("Twitter account not configured", status(config));
		assertTrue(config.findViewById(R.id.twitter_setup).isEnabled());
	}

	@Test
	public void aWrongPinLeavesTheAccountUnconfigured() throws Exception {
		TwitterConfigActivity config = setUp(false, false);
		// The wrong PIN ends on the error toast and nothing is stored.
		assertEquals("Twitter pincode error", ShadowToast.getTextOfLatestToast());
		assertEquals("Twitter account not configured", status(config));
		assertNull(account().getString(TwitterConfigActivity.TWITTER_ACCESSTOKEN, null));
	}

	@Test
	public void thePinStillConfiguresTheAccountWhenTheScreenIsRecreatedMeanwhile() throws Exception {
		// The answer still lands in the recreated screen, whose status shows the account
		// configured.
		assertEquals("Twitter account configured", status(setUp(true, true)));
	}

	private static TwitterDialog winWithTheAccountSet() {
		// Wins level 1 with no misses; the dialog shown last is the publishing dialog.
		Game game = GameTest.startGame("1");
		GameTest.advance(4.1);
		GameTest.winLevel(game);
		return (TwitterDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void aWonLevelIsPublishedWithTheLevelAndTheMisses() throws Exception {
		setUp(true, false);
		TwitterDialog dialog = winWithTheAccountSet();
		assertEquals("Publish your result on Twitter?", shadowOf(dialog).getMessage().toString());
		assertEquals("Published on Twitter", publish(dialog));
		// The statuses TwitterStandIn received carry the level and misses, and Yes closed the
		// dialog.
		assertTrue(get("https://api.twitter.com/standin/statuses").contains("level 1 with 0 misses"));
		assertFalse(dialog.isShowing());
	}

	@Test
	public void aTokenTheServiceDoesNotKnowIsNotPublishedAndNoPublishesNothing() throws Exception {
		// With tokens the service does not know, the signed post fails and the failure toast is
		// shown.
		account().edit().putString(TwitterConfigActivity.TWITTER_ACCESSTOKEN, "unknown")
				.putString(TwitterConfigActivity.TWITTER_TOKENSECRET, "unknown").commit();
		assertEquals("Could not publish on Twitter", publish(winWithTheAccountSet()));

		ShadowToast.reset();
		TwitterDialog dialog = winWithTheAccountSet();
		// No closes the dialog and, as nothing is posted, no toast appears.
		click(dialog, AlertDialog.BUTTON_NEGATIVE);
		assertFalse(dialog.isShowing());
		assertNull(ShadowToast.getLatestToast());
	}
}
