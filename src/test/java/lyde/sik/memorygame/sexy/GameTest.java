/*
 * Drives Game through Robolectric as a player would: each test starts the activity with a level
 * extra, moves the main looper's clock forward with advance, and sends touches to the render
 * surface view with tap. Pads are found through their imageId, so pair and winLevel can play a
 * level without knowing where the shuffle put each card. The tests read Game's fields and the
 * default preferences it shares with the menu, and check the activities and dialogs it opens.
 */
package lyde.sik.memorygame.sexy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import lyde.sik.memorygame.batman.R;

import org.anddev.andengine.entity.shape.Shape;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Plays the game as a user does: touches on the render surface view while the clock runs. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {

	/**
	 * These default preferences hold the "sounds" and "vibrate" flags and the LAST_LEVEL_PLAYED
	 * and LEVEL_DONE counters that the tests set and read.
	 */
	static SharedPreferences preferences() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	static Game startGame(String level) {
		// The level goes in as a string extra, so tests pass text such as "0" or "11" and Game
		// does the parsing and clamping.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Game.class).putExtra("level", level);
		// setup() takes the activity through create, start and resume before the test gets it.
		return Robolectric.buildActivity(Game.class, intent).setup().get();
	}

	static void advance(double seconds) {
		// Seconds become milliseconds of the looper's fake clock, with any fraction below one
		// millisecond dropped: 4.1 s becomes 4100 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
	}

	static void tap(Game game, float x, float y) {
		View view = game.findViewById(R.id.game_rendersurfaceview);
		long now = SystemClock.uptimeMillis();
		// Down and up go straight to the view at the same point, 50 ms apart in event time,
		// without the clock moving between them.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	static void tap(Game game, Shape shape) {
		// Aims at the centre of the shape: a pad at (100, 200) of 64 by 64 is touched at (132,
		// 232).
		tap(game, shape.getX() + shape.getWidth() / 2, shape.getY() + shape.getHeight() / 2);
		// Half a second passes after each shape tap, so the pad's reaction has played before the
		// next assertion.
		advance(0.5);
	}

	/** The pads of one image, the first two found with that id. */
	static ImageSprite[] pair(Game game, int imageId) {
		ImageSprite[] pair = new ImageSprite[2];
		for (ImageSprite sprite : game.imagesSprites) {
			if (sprite.imageId == imageId) {
				// The first match fills slot 0 and a later one slot 1; with no match both slots
				// stay null.
				pair[pair[0] == null ? 0 : 1] = sprite;
			}
		}
		return pair;
	}

	static void winLevel(Game game) {
		// Taps the two pads of each image id from 0 to nbImages - 1 in turn, half a second after
		// each; the preview must already be over.
		for (int id = 0; id < game.nbImages; id++) {
			tap(game, pair(game, id)[0]);
			tap(game, pair(game, id)[1]);
		}
	}

	@Test
	public void theGridGrowsWithTheClampedLevelWhichIsStored() {
		// Robolectric gives each test fresh preferences, so sounds are switched off here before
		// the first start, and the sound manager comes up inactive.
		preferences().edit().putBoolean("sounds", false).commit();
		Game first = startGame("0");
		// A level of 0 comes up as 1 and is stored as the last level played; 11 below comes up as
		// 10.
		assertEquals(1, first.level);
		// Level 1 uses 2 by 2 pads, level 4 uses 3 by 4 pads for 6 images, and level 10 uses 6 by
		// 7.
		assertEquals(4, first.nbPads);
		assertEquals(1, preferences().getInt("LAST_LEVEL_PLAYED", 0));
		assertFalse(first.mSoundManager.active);

		Game fourth = startGame("4");
		assertEquals(3 * 4, fourth.nbPads);
		assertEquals(6, fourth.nbImages);

		Game last = startGame("11");
		assertEquals(10, last.level);
		assertEquals(6 * 7, last.nbPads);
		assertEquals(10, preferences().getInt("LAST_LEVEL_PLAYED", 0));
		// 42 pads need 21 images, the number of thumbnails found, so no shortage dialog appears.
		assertNull("21 images are enough for level 10", ShadowDialog.getLatestDialog());
	}

	@Test
	public void thePreviewShowsEveryImageForFourSecondsThenPlayStarts() {
		Game game = startGame("3");
		ImageSprite sprite = pair(game, 0)[0];
		// Two seconds into the preview the card is still face up; the tap adds half a second and
		// the next advance 1.6 s, 4.1 s in all, just past four seconds.
		advance(2);
		assertEquals(1f, sprite.getAlpha(), 0.001f);
		tap(game, sprite);
		assertEquals("no flip before play starts", 0, sprite.clicked);
		advance(1.6);
		assertEquals(game.GAME_STATE_STARTED, game.gameState);
		for (ImageSprite hidden : game.imagesSprites) {
			if (hidden.imageId >= 0) {
				assertEquals(0f, hidden.getAlpha(), 0.001f);
			}
		}
		// the spare pad of the 3x3 grid takes no touch
		ImageSprite spare = pair(game, -1)[0];
		// On a 3 by 3 grid the ninth pad has imageId -1, which is how pair finds it.
		tap(game, spare);
		assertEquals(0, spare.clicked);
	}

	@Test
	public void aPairStaysAndAWrongPairHidesCountsAMissAndVibrates() {
		preferences().edit().putBoolean("vibrate", true).commit();
		Game game = startGame("2");
		// 4.1 s puts the clock just past the preview, so touches flip cards from here on.
		advance(4.1);
		ImageSprite[] zeros = pair(game, 0);
		ImageSprite one = pair(game, 1)[0];

		tap(game, zeros[0]);
		tap(game, zeros[1]);
		assertEquals(1, game.imagesFound);
		assertEquals(1f, zeros[0].getAlpha(), 0.001f);
		assertEquals(1f, zeros[1].getAlpha(), 0.001f);

		ImageSprite two = pair(game, 2)[0];
		// One and two belong to different images, so this is a miss: the counter, the HUD text and
		// a 200 ms vibration follow at once, as vibrate was switched on above.
		tap(game, one);
		tap(game, two);
		assertEquals(1, game.misses);
		assertEquals("Misses: 1", game.gameHudScene.nbMissesText.getText());
		assertEquals(200, shadowOf(RuntimeEnvironment.getApplication().getSystemService(Vibrator.class)).getMilliseconds());
		// With the half second of the second tap, one second has passed since the miss; both cards
		// are face down while the found pair stays up.
		advance(0.5);
		assertEquals(0f, one.getAlpha(), 0.001f);
		assertEquals(0f, two.getAlpha(), 0.001f);
		assertEquals(1f, zeros[0].getAlpha(), 0.001f);

		tap(game, one);
		assertEquals("a hidden card can be flipped again", 1, one.clicked);
	}

	@Test
	public void winningStoresTheLevelOpensTheScoreScreenAndNextStartsTheNextLevel() {
		Game game = startGame("1");
		advance(4.1);
		winLevel(game);
		assertEquals(game.GAME_STATE_WIN, game.gameState);
		assertEquals(1, preferences().getInt("LEVEL_DONE", 0));
		Intent score = shadowOf(game).getNextStartedActivity();
		assertEquals(ScoreSaveActivity.class.getName(), score.getComponent().getClassName());
		assertEquals("1", score.getStringExtra("level"));
		assertEquals("0", score.getStringExtra("misses"));

		// getNextStartedActivity already took the score intent off the queue, so the call after
		// next returns the Game started for level 2.
		advance(1);
		tap(game, game.gameHudScene.nextSprite);
		advance(0.5);
		assertTrue(game.isFinishing());
		assertEquals("2", shadowOf(game).getNextStartedActivity().getStringExtra("level"));
	}

	private static String afterTapOn(Game game, Shape button) {
		// The shared tap gives half a second and this advance another, one second in all before
		// the activity must be finishing.
		tap(game, button);
		advance(0.5);
		assertTrue(game.isFinishing());
		return shadowOf(game).getNextStartedActivity().getStringExtra("level");
	}

	@Test
	public void hudButtonsRestartGoDownNotBelowOneAndUp() {
		Game game = startGame("5");
		// Reset starts the same level again, previous goes from 5 to 4, and previous on level 1
		// stays at 1.
		assertEquals("5", afterTapOn(game, game.gameHudScene.resetSprite));
		game = startGame("5");
		assertEquals("4", afterTapOn(game, game.gameHudScene.previousSprite));
		game = startGame("1");
		assertEquals("1", afterTapOn(game, game.gameHudScene.previousSprite));

		game = startGame("6");
		tap(game, game.gameHudScene.nextSprite);
		assertFalse("next is hidden on a level not done yet", game.isFinishing());
		// Once LEVEL_DONE reaches 6, next on level 6 starts level 7.
		preferences().edit().putInt("LEVEL_DONE", 6).commit();
		game = startGame("6");
		advance(1);
		assertEquals("7", afterTapOn(game, game.gameHudScene.nextSprite));
	}

	@Test
	public void afterAWinATapZoomsOnTheImageWithItsTitleAndTheNextTapClosesIt() {
		Game game = startGame("1");
		advance(4.1);
		winLevel(game);
		// After the win a pad of image 1 opens its zoom; the expected title is the
		// images_description entry indexed by the number before the first dot of the file name, so
		// a file named 12.png gives entry 12.
		tap(game, pair(game, 1)[1]);
		assertTrue(game.zooming);
		String file = game.imagesNames[1];
		int number = Integer.parseInt(file.substring(0, file.indexOf('.')));
		assertEquals(game.getResources().getStringArray(R.array.images_description)[number], game.imagesTitles[1].getText());
		assertEquals(1f, game.imagesZoomSprites[1].getScale(), 0.001f);

		// A touch elsewhere, here near the top left corner, closes the zoom and shrinks the sprite
		// back to scale 0.
		tap(game, 5, 5);
		advance(0.5);
		assertFalse(game.zooming);
		assertEquals(0f, game.imagesZoomSprites[1].getScale(), 0.001f);
	}

	@Test
	public void fewerImagesThanNeededShowsBothCountsOnceAndTheGameGoesOn() {
		Game game = startGame("1");
		// Asking for 45 thumbnails still yields 45 paths though only 21 exist, and the shortage
		// dialog with both counts is shown just once.
		assertEquals(45, game.getRandomImagesThumbsPath(45).length);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof DialogInfosNotEngoughImages);
		assertTrue(dialog.isShowing());
		String text = ((TextView) dialog.findViewById(R.id.dialog_text)).getText().toString();
		assertTrue(text, text.contains("45 images needed and only 21 found"));
		assertEquals(1, ShadowDialog.getShownDialogs().size());
	}
}
