/*
 * Shows the help screen as a full-screen, title-less activity. It inflates the help layout, gives
 * it a centred toast-style frame, applies asset fonts to the titles and the quit button, and
 * closes itself when quit is pressed.
 */
package lyde.sik.memorygame.sexy;

import android.app.Activity;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import lyde.sik.memorygame.batman.R;

public class Help extends Activity {
	
	int button_width = 100;
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		// Window features must be requested before any content is set, so this runs ahead of
		// super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		
		// The hardware volume keys adjust the music stream while this screen is showing.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		setContentView(R.layout.help);
		
		RelativeLayout help_layout = (RelativeLayout)findViewById(R.id.help_layout);
		
		help_layout.setGravity(Gravity.CENTER_HORIZONTAL);

		help_layout.setBackgroundResource(android.R.drawable.toast_frame);
		
		Typeface help_title_font = Typeface.createFromAsset(this.getAssets(), "font.ttf");
		TextView help_title_text_view = (TextView) findViewById(R.id.help_title_text_view);
		help_title_text_view.setTypeface(help_title_font);

		Typeface font = Typeface.createFromAsset(this.getAssets(), "font.ttf");
		TextView rules_title = (TextView) findViewById(R.id.rules_title);
		TextView gameplay_title = (TextView) findViewById(R.id.gameplay_title);
		
		rules_title.setTypeface(font);
		gameplay_title.setTypeface(font);
		
		// The quit button uses a separate asset font from the title texts.
		Typeface buttonFont = Typeface.createFromAsset(this.getAssets(), "fontButtons.ttf");
		Button button_quit = ((Button) findViewById(R.id.button_quit));
		button_quit.setTypeface(buttonFont);
		
		button_quit.setOnClickListener(new Button.OnClickListener() {
			public void onClick(final View v) {
				// Ends only this activity, returning to whatever activity started it.
				finish();
			}
		});

	}

	@Override
	public void onStop() {
		
		super.onStop();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
}
