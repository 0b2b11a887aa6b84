package lyde.sik.memorygame.sexy;

import android.media.AudioManager;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.Window;
import android.view.WindowManager;

import lyde.sik.memorygame.batman.R;

/**
 * The "sounds" and "vibrate" check boxes, stored in the default preferences that Game reads.
 */
public class Settings extends PreferenceActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);

		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		addPreferencesFromResource(R.xml.settings);
	}
}
