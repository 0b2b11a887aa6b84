/*
 * Loads four short sound effects into a SoundPool and plays one by index, provided sound is
 * active.
 */
package lyde.sik.memorygame.sexy;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;

import java.util.ArrayList;

import lyde.sik.memorygame.batman.R;

public class SoundManager {

    /**
     * Each constant is an index into mSoundIds and matches the load order below. WIN_SOUND and
     * SCORE_SOUND are both 1, so they play the same clip.
     */
    public static final int LOSE_SOUND = 0, WIN_SOUND = 1, TOUCH_SOUND = 2, TOUCH_SOUND2 = 3, SCORE_SOUND = 1;

    public Boolean active = true;
    private SoundPool mSoundPool;
    public ArrayList<Integer> mSoundIds = new ArrayList<Integer>();

    public SoundManager(Context context) {

        // Audio init
        mSoundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);

        mSoundIds.add(mSoundPool.load(context, R.raw.drop, 1));
        mSoundIds.add(mSoundPool.load(context, R.raw.score, 1));
        mSoundIds.add(mSoundPool.load(context, R.raw.touch, 1));
        mSoundIds.add(mSoundPool.load(context, R.raw.touch2, 1));
    }

    public void playSound(int soundIndex, float volume) {
        // The volume is used for both the left and right channels, with priority 1, no looping and
        // normal rate. Any call that does not play, including one made while active is false, logs
        // the out-of-range message.
        if (active && soundIndex >= 0 && soundIndex < mSoundIds.size()) {
            mSoundPool.play(mSoundIds.get(soundIndex), volume, volume, 1, 0, 1f);
        }
        else {
            Log.d("ExampleStudio","Sound id "+soundIndex+" out of range");
        }
    }
}
