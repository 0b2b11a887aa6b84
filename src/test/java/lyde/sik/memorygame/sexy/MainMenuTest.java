/*
 * Starts MainActivity and presses each of its buttons and options menu items, checking the class,
 * extras and action of the intent each one queues.
 */
package lyde.sik.memorygame.sexy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.widget.TextView;

import lyde.sik.memorygame.batman.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

	private MainActivity start() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private Intent click(MainActivity activity, int id) {
		activity.findViewById(id).performClick();
		// getNextStartedActivity removes the intent from the queue, so each click is checked
		// against only the intent it started.
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void eachButtonStartsItsScreenAndPlayTakesTheLastLevelPlayed() {
		MainActivity activity = start();
		float density = activity.getResources().getDisplayMetrics().density;
		// Padding is given in dp: at density 1.5, 40 and 10 become 60 and 15 pixels, the cast
		// dropping any fraction.
		assertEquals((int) (40 * density), activity.findViewById(R.id.scrollLayout).getPaddingLeft());
		assertEquals((int) (10 * density), activity.findViewById(R.id.scrollLayout).getPaddingTop());
		assertEquals("Ad: memory,game,cards,pairs,puzzle", ((TextView) activity.findViewById(R.id.ad)).getText().toString());

		Intent play = click(activity, R.id.buttonPlay);
		assertEquals(Game.class.getName(), play.getComponent().getClassName());
		// With no LAST_LEVEL_PLAYED stored, play asks for level 4; the 7 stored after start is
		// used by the next click, so the value is read at click time.
		assertEquals("4", play.getStringExtra("level"));
		PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt("LAST_LEVEL_PLAYED", 7).commit();
		assertEquals("7", click(activity, R.id.buttonPlay).getStringExtra("level"));

		assertEquals(Settings.class.getName(), click(activity, R.id.buttonSettings).getComponent().getClassName());
		Intent scores = click(activity, R.id.buttonScore);
		assertEquals(Scores.class.getName(), scores.getComponent().getClassName());
		// The scores screen opens on level 1.
		assertEquals("1", scores.getStringExtra("level"));
		assertEquals(Help.class.getName(), click(activity, R.id.buttonHelp).getComponent().getClassName());
		assertEquals(TwitterConfigActivity.class.getName(), click(activity, R.id.twitter).getComponent().getClassName());
	}

	@Test
	public void optionsMenuOpensTwitterTheCompleteListAndTheMarket() {
		MainActivity activity = start();
		Menu menu = new RoboMenu(activity);
		// RoboMenu collects the items that onCreateOptionsMenu adds; two are looked up by the raw
		// ids 456 and 8664 and the third by its resource id.
		activity.onCreateOptionsMenu(menu);
		assertEquals(3, menu.size());

		activity.onOptionsItemSelected(menu.findItem(456));
		assertEquals(TwitterConfigActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		activity.onOptionsItemSelected(menu.findItem(8664));
		assertEquals(CompleteList.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		activity.onOptionsItemSelected(menu.findItem(R.id.more_games));
		Intent market = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		// The last item opens a market search for the publisher with a view intent.
		assertEquals(Uri.parse("market://search?q=pub:\"Example%20Studio\""), market.getData());
	}
}
