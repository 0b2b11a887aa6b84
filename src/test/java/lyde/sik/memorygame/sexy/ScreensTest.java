/*
 * Starts the help, settings, scores, score saving and complete list screens one by one, acts on
 * their views, and checks what they show and what they write to the preferences and the scores
 * database.
 */
package lyde.sik.memorygame.sexy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import lyde.sik.memorygame.batman.R;
import lyde.sik.memorygame.sexy.db.dbScores;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	private static dbScores openScores() {
		// open returns the helper ready for use; each caller closes it when done.
		return new dbScores(RuntimeEnvironment.getApplication()).open();
	}

	private static String cell(TableRow row, int column) {
		// Columns are the row's children in order: 0 is the player name and 1 the misses.
		return ((TextView) row.getChildAt(column)).getText().toString();
	}

	@Test
	public void helpShowsTheRulesAndQuitCloses() {
		Help help = Robolectric.buildActivity(Help.class).setup().get();
		assertEquals("Rules", ((TextView) help.findViewById(R.id.rules_title)).getText().toString());
		assertEquals("Gameplay", ((TextView) help.findViewById(R.id.gameplay_title)).getText().toString());
		ViewGroup texts = (ViewGroup) help.findViewById(R.id.rules_title).getParent();
		// The rules and gameplay texts sit at children 1 and 3 of the parent that holds the rules
		// title.
		assertEquals(help.getString(R.string.rules_text), ((TextView) texts.getChildAt(1)).getText().toString());
		assertEquals(help.getString(R.string.gameplay_text), ((TextView) texts.getChildAt(3)).getText().toString());
		help.findViewById(R.id.button_quit).performClick();
		assertTrue(help.isFinishing());
	}

	@Test
	public void settingsCheckBoxesChangeThePreferencesTheGameReads() {
		Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(settings);
		CheckBoxPreference sounds = (CheckBoxPreference) settings.findPreference("sounds");
		CheckBoxPreference vibrate = (CheckBoxPreference) settings.findPreference("vibrate");
		// Out of the box sounds are on and vibrate off.
		assertTrue(sounds.isChecked());
		assertFalse(vibrate.isChecked());

		// List positions follow the settings resource, 0 for sounds and 1 for vibrate; each click
		// toggles its box and the preference is written at once, so vibrate turns on and sounds
		// off.
		settings.getListView().performItemClick(null, 1, 1);
		settings.getListView().performItemClick(null, 0, 0);
		assertTrue(preferences.getBoolean("vibrate", false));
		assertFalse(preferences.getBoolean("sounds", true));
	}

	@Test
	public void scoresListALevelByMissesPaddedToFiveWithArrowsHiddenAtTheEnds() {
		dbScores db = openScores();
		// insert takes level, misses and name; only the three level 1 rows belong on the first
		// page, Cid being on level 2.
		db.insert(1, 9, "Bob");
		db.insert(1, 3, "Ann");
		db.insert(1, 5, "");
		db.insert(2, 1, "Cid");
		db.close();

		Scores scores = Robolectric.buildActivity(Scores.class).setup().get();
		ViewGroup table = (ViewGroup) scores.findViewById(R.id.scores_layout);
		// A header row plus five score rows: the three stored ones by rising misses, the empty
		// name shown as "Unknow", and two filler rows of "computer" with 999.
		assertEquals(6, table.getChildCount());
		String[][] expected = { { "Player", "Misses" }, { "Ann", "3" }, { "Unknow", "5" }, { "Bob", "9" },
				{ "computer", "999" }, { "computer", "999" } };
		for (int i = 0; i < expected.length; i++) {
			assertEquals(expected[i][0], cell((TableRow) table.getChildAt(i), 0));
			assertEquals(expected[i][1], cell((TableRow) table.getChildAt(i), 1));
		}
		View previous = scores.findViewById(R.id.previous_level);
		View next = scores.findViewById(R.id.next_level);
		// Level 1 is the lowest, so previous is hidden; after next moves to level 2 it shows
		// again.
		assertEquals(View.INVISIBLE, previous.getVisibility());

		next.performClick();
		assertEquals("Level 2", ((TextView) scores.findViewById(R.id.scores_level_text_view)).getText().toString());
		assertEquals("Cid", cell((TableRow) table.getChildAt(1), 0));
		assertEquals(View.VISIBLE, previous.getVisibility());
		// Ten more clicks would reach level 12, yet the screen stops at level 10 and hides next
		// there.
		for (int i = 0; i < 10; i++) {
			next.performClick();
		}
		assertEquals("Level 10", ((TextView) scores.findViewById(R.id.scores_level_text_view)).getText().toString());
		assertEquals(View.INVISIBLE, next.getVisibility());
	}

	private ScoreSaveActivity saveScore(String level, String misses, String name) {
		// Level and misses go in as strings, as the game sends them; the name is typed and OK
		// pressed, which ends the activity.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScoreSaveActivity.class)
				.putExtra("level", level).putExtra("misses", misses);
		ScoreSaveActivity activity = Robolectric.buildActivity(ScoreSaveActivity.class, intent).setup().get();
		((EditText) activity.findViewById(R.id.inputPlayerName)).setText(name);
		activity.findViewById(R.id.OkButton).performClick();
		return activity;
	}

	@Test
	public void savingAScorePrefillsTheLastNameAndKeepsTheFiveFewestMissesALevel() {
		ScoreSaveActivity first = saveScore("3", "5", "Ann");
		assertTrue(first.isFinishing());
		assertEquals("Score saved", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
		for (int misses = 6; misses <= 9; misses++) {
			// Ann with 5 and Bob with 6 to 9 fill level 3 with five scores; Cid's 9 only ties the
			// worst, so nothing is saved and no toast appears.
			saveScore("3", "" + misses, "Bob");
		}
		ShadowToast.reset();
		saveScore("3", "9", "Cid");
		assertNull("a full level takes no score that does not beat its worst", ShadowToast.getLatestToast());

		// Dee's 2 beats the worst, so it is saved and Bob's 9 drops out, leaving the five fewest
		// misses in rising order.
		ScoreSaveActivity better = saveScore("3", "2", "Dee");
		assertEquals("Score saved", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
		Intent again = new Intent(RuntimeEnvironment.getApplication(), ScoreSaveActivity.class);
		// Opened with no extras, the screen fills the name box with the last name saved.
		ScoreSaveActivity next = Robolectric.buildActivity(ScoreSaveActivity.class, again).setup().get();
		assertEquals("Dee", ((EditText) next.findViewById(R.id.inputPlayerName)).getText().toString());

		dbScores db = openScores();
		Cursor c = db.getLevelScoresMissesAsc(3);
		StringBuilder kept = new StringBuilder();
		while (c.moveToNext()) {
			// Column 3 is read as the name and column 2 as the misses, joined as "Dee2 " and so
			// on.
			kept.append(c.getString(3)).append(c.getInt(2)).append(' ');
		}
		c.close();
		db.close();
		assertEquals("Dee2 Ann5 Bob6 Bob7 Bob8 ", kept.toString());
	}

	@Test
	public void completeListShowsEveryThumbnailAt40WithItsDescriptionAbove() throws Exception {
		CompleteList list = Robolectric.buildActivity(CompleteList.class).setup().get();
		LinearLayout layout = (LinearLayout) list.findViewById(R.id.list_linear_layout);
		String[] files = list.getAssets().list("images_thumbnails");
		String[] descriptions = list.getResources().getStringArray(R.array.images_description);
		assertEquals(21, files.length);
		// Each thumbnail adds two children: its description at 2i and its image at 2i + 1.
		assertEquals(2 * files.length, layout.getChildCount());
		for (int i = 0; i < files.length; i++) {
			int number = Integer.parseInt(files[i].substring(0, files[i].indexOf('.')));
			assertEquals(descriptions[number], ((TextView) layout.getChildAt(2 * i)).getText().toString());
			ImageView image = (ImageView) layout.getChildAt(2 * i + 1);
			assertEquals(40, image.getLayoutParams().width);
			// The view is laid out at 40 by 40 while the bitmap it draws stays 64 pixels wide.
			assertEquals(40, image.getLayoutParams().height);
			assertEquals(64, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
		}
	}
}
