/*
 * Shows the score table for one level at a time, from 1 to 10, with arrow buttons that step
 * between levels. displayScores rebuilds the whole table on each change: it adds a styled header
 * row, adds one row per stored score from dbScores ordered by ascending misses, and pads with
 * placeholder rows so at least five are shown. refreshArrows must follow every level change so
 * that the arrow matching the current bound is hidden and disabled.
 */
package lyde.sik.memorygame.sexy;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import lyde.sik.memorygame.batman.R;
import lyde.sik.memorygame.sexy.db.dbScores;

public class Scores extends Activity {
	/**
	 * A new dbScores is created and opened on every displayScores call and closed before that call
	 * returns.
	 */
	dbScores db = null;
	float scale = 0;

	/**
	 * Kept between 1 and 10 by displayNextLevel and displayPreviousLevel.
	 */
	int level = 1;

	TableLayout scores_layout = null;
	TextView scores_level_text_view = null;
	Button next_level = null, previous_level = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);

		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// Used to turn the dp widths and padding below into pixels.
		scale = getResources().getDisplayMetrics().density;

		setContentView(R.layout.scores);

		ScrollView rl = (ScrollView) findViewById(R.id.scores_scroll_view);
		rl.setBackgroundResource(android.R.drawable.toast_frame);

		Typeface scores_title_font = Typeface.createFromAsset(getAssets(),
				"font.ttf");
		TextView scores_title_text_view = (TextView) findViewById(R.id.scores_title_text_view);
		scores_title_text_view.setTypeface(scores_title_font);

		scores_layout = (TableLayout) findViewById(R.id.scores_layout);
		scores_layout.setGravity(Gravity.CENTER_HORIZONTAL);

		previous_level = (Button) findViewById(R.id.previous_level);
		previous_level.setBackgroundResource(R.drawable.arrow_left);
		previous_level.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				displayPreviousLevel();
			}
		});
		next_level = (Button) findViewById(R.id.next_level);
		next_level.setBackgroundResource(R.drawable.arrow_right);
		next_level.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				displayNextLevel();
			}
		});

		scores_level_text_view = (TextView) findViewById(R.id.scores_level_text_view);
		scores_level_text_view.setTypeface(scores_title_font);

		Typeface buttonFont = Typeface.createFromAsset(getAssets(),
				"fontButtons.ttf");
		Button scores_quit = (Button) findViewById(R.id.scores_quit);
		scores_quit.setTypeface(buttonFont);
		scores_quit.setTextSize(25);

		scores_quit.setBackgroundResource(R.drawable.button);
		scores_quit.setPadding(5, 0, 5, 0);
		scores_quit.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		// The first draw is for level 1, whatever extra launched the screen.
		displayScores();

		refreshArrows();
	}

	private void displayScores() {
		// Clearing first keeps a redraw from stacking a second table under the previous level's
		// rows.
		scores_layout.removeAllViews();

		// In this array, entry 0 is the title font size, entry 1 the title text color and entry 2
		// the shadow color. A value that does not parse makes parseFloat or parseColor throw.
		String[] titles_2_appareance = this.getResources().getStringArray(
				R.array.titles_2);

		scores_level_text_view.setGravity(Gravity.CENTER);
		scores_level_text_view.setText(getString(R.string.level) + " " + level);

		Typeface font = Typeface.createFromAsset(getAssets(), "font.ttf");

		float titles_font_size = Float.parseFloat(titles_2_appareance[0]);

		TableRow trTitles = new TableRow(this);
		scores_layout.addView(trTitles);

		trTitles.setPadding(0, 0, 0, (int) (15 * scale));

		TextView playerTitleTextView = new TextView(this);
		playerTitleTextView.setShadowLayer(1.5f, 1f, 1f,
				Color.parseColor(titles_2_appareance[2]));
		playerTitleTextView.setText(R.string.player);
		// Each header column is 120 dp wide, for example 180 px at density 1.5, and the score rows
		// below align to it.
		playerTitleTextView.setWidth((int) (120 * scale));

		playerTitleTextView.setTextColor(Color.parseColor("#779BB1"));
		playerTitleTextView.setGravity(Gravity.CENTER_HORIZONTAL);
		playerTitleTextView.setTypeface(font);
		playerTitleTextView.setTextSize(titles_font_size);
		playerTitleTextView
				.setTextColor(Color.parseColor(titles_2_appareance[1]));
		trTitles.addView(playerTitleTextView);

		TextView missesTitleTextView = new TextView(this);
		missesTitleTextView.setShadowLayer(1.5f, 1f, 1f,
				Color.parseColor(titles_2_appareance[2]));
		missesTitleTextView.setText(R.string.misses);
		missesTitleTextView.setWidth((int) (120 * scale));

		missesTitleTextView.setTextColor(Color.parseColor("#779BB1"));
		missesTitleTextView.setGravity(Gravity.CENTER_HORIZONTAL);
		missesTitleTextView.setTypeface(font);
		missesTitleTextView.setTextSize(titles_font_size);
		missesTitleTextView.setTextColor(Color
				.parseColor(titles_2_appareance[1]));
		trTitles.addView(missesTitleTextView);

		int linesCpt = 0;

		db = new dbScores(getApplicationContext());
		db.open();
		// Column 2 of the cursor is read as the miss count and column 3 as the player name.
		Cursor c = db.getLevelScoresMissesAsc(level);

		if (c.moveToFirst()) {
			do {
				TableRow tr = new TableRow(this);
				scores_layout.addView(tr);

				TextView playerTextView = new TextView(this);

				String playerString = c.getString(3);
				// A player saved with an empty name is shown as "Unknow".
				if (playerString.length() == 0) {
					playerString = "Unknow";
				}

				playerTextView.setText(playerString);
				playerTextView.setGravity(Gravity.CENTER_HORIZONTAL);
				playerTextView.setTextSize(15);
				playerTextView.setTextColor(Color.parseColor("#ffffff"));
				tr.addView(playerTextView);

				TextView missesTextView = new TextView(this);
				missesTextView.setText(c.getInt(2) + "");
				missesTextView.setGravity(Gravity.CENTER_HORIZONTAL);
				missesTextView.setTextSize(15);
				missesTextView.setTextColor(Color.parseColor("#ffffff"));
				tr.addView(missesTextView);

				linesCpt++;
			} while (c.moveToNext());
		}
		c.close();
		db.close();

		// Fill the table up to five rows with placeholder scores
		if (linesCpt < 5) {
			for (int i = linesCpt; i < 5; i++) {
				TableRow tr = new TableRow(this);
				scores_layout.addView(tr);

				TextView playerTextView = new TextView(this);
				playerTextView.setText(R.string.computer);

				playerTextView.setGravity(Gravity.CENTER_HORIZONTAL);
				playerTextView.setTextSize(15);
				playerTextView.setTextColor(Color.parseColor("#ffffff"));
				tr.addView(playerTextView);

				TextView missesTextView = new TextView(this);
				missesTextView.setText("999");
				missesTextView.setGravity(Gravity.CENTER_HORIZONTAL);
				missesTextView.setTextSize(15);
				missesTextView.setTextColor(Color.parseColor("#ffffff"));
				tr.addView(missesTextView);
			}
		}
	}

	public void displayNextLevel() {
		// At level 10 the level stays the same, but the table is still rebuilt.
		if (level < 10) {
			level++;
		}
		displayScores();
		refreshArrows();
	}

	public void displayPreviousLevel() {
		if (level > 1) {
			level--;
		}
		displayScores();
		refreshArrows();
	}

	/**
	 * Each arrow is hidden and disabled only at its own end of the range, so at level 1 only the
	 * left arrow disappears and at level 10 only the right one does.
	 */
	public void refreshArrows() {
		if (level == 10) {
			next_level.setEnabled(false);
			next_level.setVisibility(View.INVISIBLE);
		} else {
			next_level.setEnabled(true);
			next_level.setVisibility(View.VISIBLE);
		}
		if (level == 1) {
			previous_level.setEnabled(false);
			previous_level.setVisibility(View.INVISIBLE);
		} else {
			previous_level.setEnabled(true);
			previous_level.setVisibility(View.VISIBLE);
		}
	}
}
