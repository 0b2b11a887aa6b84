/*
 * Asks for a player name after a level and saves the score for that level. The level and miss
 * count arrive as string extras, and the name field is prefilled with the last name saved in
 * default shared preferences. Tapping OK stores the typed name back into preferences, tries to
 * insert the score through dbScores, shows a custom toast if the insert succeeded, and then closes
 * the screen.
 */
package lyde.sik.memorygame.sexy;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import lyde.sik.memorygame.batman.R;
import lyde.sik.memorygame.sexy.db.dbScores;

public class ScoreSaveActivity extends Activity {

    /**
     * Both values stay 0 when their extras are missing. clicked guards the OK button so a second
     * tap can never save twice.
     */
    int level = 0, misses = 0;
    boolean clicked = false;

    Toast scoreToast = null;
    TextView scoreToastTextView = null;

    SharedPreferences settings;
    String playerName;
    Button okButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.score_save_activity);


        if (getIntent().getStringExtra("level") != null) {
            // The extras are Strings, so a non-numeric value makes parseInt throw.
            level = Integer.parseInt(getIntent().getStringExtra("level"));
        }

        if (getIntent().getStringExtra("misses") != null) {
            misses = Integer.parseInt(getIntent().getStringExtra("misses"));
        }


        Typeface scores_title_font = Typeface.createFromAsset(getAssets(), "font.ttf");
        TextView title_text_view = (TextView) findViewById(R.id.title_text_view);
        title_text_view.setTypeface(scores_title_font);


        final EditText inputPlayerName = (EditText) findViewById(R.id.inputPlayerName);


        settings = PreferenceManager.getDefaultSharedPreferences(this);

        // The name defaults to an empty string the first time, so a player who never types
        // anything is saved with an empty name.
        playerName = settings.getString("LAST_PLAYER_NAME", "");
        inputPlayerName.setText(playerName);

        Typeface buttonFont = Typeface.createFromAsset(getAssets(), "fontButtons.ttf");
        okButton = (Button) findViewById(R.id.OkButton);
        okButton.setTypeface(buttonFont);
        okButton.setTextSize(25);

        okButton.setBackgroundResource(R.drawable.button);
        okButton.setPadding(5, 0, 5, 0);
        okButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {

                // The flag is set before any work and is never reset, because finish() follows in
                // the same handler.
                if (!clicked) {
                    clicked = true;
                    playerName = inputPlayerName.getText().toString();

                    // Save
                    SharedPreferences.Editor editor = settings.edit();
                    // The name is committed before the insert, so it is prefilled next time even
                    // if the score does not qualify.
                    editor.putString("LAST_PLAYER_NAME", playerName);
                    editor.commit();

                    dbScores scores = new dbScores(getApplicationContext());

                    scores.open();

                    // A false result skips the toast, but the database is still closed and the
                    // screen still finishes.
                    boolean tryInsert = scores.tryInsert(level, misses, playerName);

                    if (tryInsert) {
                        scoreToast = new Toast(getApplicationContext());
                        scoreToastTextView = new TextView(getApplicationContext());

                        int duration = Toast.LENGTH_SHORT;
                        // A level-1 save keeps the toast on screen for LENGTH_LONG, while every
                        // other level uses LENGTH_SHORT.
                        if (level == 1) {
                            duration = Toast.LENGTH_LONG;
                        }
                        scoreToast.setDuration(duration);

                        scoreToast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);

                        scoreToastTextView.setText(R.string.score_saved);
                        scoreToastTextView.setPadding(15, 15, 15, 15);
                        scoreToastTextView.setGravity(Gravity.CENTER_HORIZONTAL);
                        scoreToastTextView.setBackgroundResource(R.drawable.toast);
                        scoreToast.setView(scoreToastTextView);
                        scoreToast.show();

                    }

                    scores.close();

                    finish();
                }
            }
        });
    }
}
