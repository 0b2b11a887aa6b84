/*
 * Builds the fullscreen, portrait main menu. On creation it loads a banner ad, scales the menu's
 * scroll padding from a resource array by screen density, and wires the buttons to launch the
 * game, settings, scores, help and TwitterConfigActivity screens. The Play button reads the last
 * played level from default shared preferences at click time and passes it to Game as a string
 * extra. The options menu adds optional Twitter and complete-list entries only when resource flags
 * allow it, and onOptionsItemSelected dispatches on their hard-coded ids.
 */
package lyde.sik.memorygame.sexy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

import lyde.sik.memorygame.batman.R;

public class MainActivity extends Activity {

    /**
     * levelDone is loaded from preferences in onCreate, and lastLevelPlayed is refreshed on every
     * Play click rather than cached.
     */
    int levelDone = 0, maxLevelBegin = 4, lastLevelPlayed = 1;
    float screenDensity = 1;

    SharedPreferences settings = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Get rid of the titlebar and set this to portrait
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The window feature and fullscreen flags are set before super.onCreate and
        // setContentView, because Android rejects requestWindowFeature once content has been
        // added.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.main);
        // ADS ***************************************************************************
        // Initiate a generic request to load it with an ad
        AdView adView = (AdView) findViewById(R.id.ad);

        // The ad request is filled with gender, optional location and keywords before loadAd,
        // which only then starts fetching.
        AdRequest request = new AdRequest();

        // Set up location for admob
        request.setTesting(false);
        request.setGender(AdRequest.Gender.MALE);
        LocationManager locManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Location is attached only when the network provider is enabled, and then it is the last
        // known fix rather than a fresh one.
        if (locManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            Location loc = locManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            request.setLocation(loc);
        }
        String admobTags = getResources().getString(R.string.admob_keywords);
        // Splitting on a single space turns "a  b" into three tokens, including an empty string,
        // and each token is added as a keyword.
        String[] tags = admobTags.split(" ");
        for (int i = 0; i < tags.length; i++) {
            request.addKeyword(tags[i]);
        }

        // Start loading the ad in the background
        adView.loadAd(request);
        // END ADS ***********************************************************************

        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        screenDensity = getApplicationContext().getResources().getDisplayMetrics().density;

        settings = PreferenceManager.getDefaultSharedPreferences(this);
        levelDone = settings.getInt("LEVEL_DONE", 0);

        // The array holds left, top, right and bottom padding in dp, in that order. Each value is
        // multiplied by the density, so 10 at density 1.5 becomes 15 px. A non-numeric entry makes
        // Integer.valueOf throw.
        String[] menu_buttons_padding = getResources().getStringArray(R.array.menu_buttons_padding);

        int paddingLeft = (int) (Integer.valueOf(menu_buttons_padding[0]) * screenDensity);
        int paddingTop = (int) (Integer.valueOf(menu_buttons_padding[1]) * screenDensity);
        int paddingRight = (int) (Integer.valueOf(menu_buttons_padding[2]) * screenDensity);
        int paddingBottom = (int) (Integer.valueOf(menu_buttons_padding[3]) * screenDensity);

        ScrollView scrollLayout = (ScrollView) findViewById(R.id.scrollLayout);
        scrollLayout.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

        Typeface font = Typeface.createFromAsset(getAssets(), "fontButtons.ttf");

        Button playButton = (Button) findViewById(R.id.buttonPlay);
        playButton.setTypeface(font);

        playButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // When no level has been played yet, the saved-level lookup falls back to 4. The
                // level is sent as a String, so Game must parse it.
                lastLevelPlayed = settings.getInt("LAST_LEVEL_PLAYED", 4);

                Intent i = new Intent().setClass(MainActivity.this, Game.class);
                i.putExtra("level", "" + lastLevelPlayed);

                startActivity(i);
            }
        });

        Button settingsButton = (Button) findViewById(R.id.buttonSettings);
        settingsButton.setTypeface(font);

        settingsButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                Intent i = new Intent().setClass(MainActivity.this, Settings.class);
                startActivity(i);

            }
        });

        Button scoresButton = (Button) findViewById(R.id.buttonScore);
        scoresButton.setTypeface(font);

        scoresButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                Intent i = new Intent().setClass(MainActivity.this, Scores.class);
                // The scores screen always opens on level 1.
                i.putExtra("level", "1");

                startActivity(i);

            }
        });

        Button helpButton = (Button) findViewById(R.id.buttonHelp);
        helpButton.setTypeface(font);

        helpButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {

                Intent i = new Intent().setClass(MainActivity.this, Help.class);
                startActivity(i);
            }
        });

        ImageView twitterImageView = (ImageView) findViewById(R.id.twitter);
        twitterImageView.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {

                Intent i = new Intent().setClass(MainActivity.this, TwitterConfigActivity.class);
                startActivity(i);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflate = getMenuInflater();

        inflate.inflate(R.menu.main, menu);

        String[] twitter_settings = getResources().getStringArray(R.array.twitter_settings);
        // compareTo returning 0 means an exact, case-sensitive match with "true". Only the first
        // array element acts as the switch.
        if (twitter_settings[0].compareTo("true") == 0) {
            // The ids 456 and 8664 must match the cases in onOptionsItemSelected, or the extra
            // items would fall through to the default branch.
            menu.add(Menu.NONE, 456, Menu.FIRST, "Twitter").setIcon(R.drawable.twitter_menu);
        }

        String[] complete_list_settings = getResources().getStringArray(R.array.complete_list_settings);
        if (complete_list_settings[0].compareTo("true") == 0) {
            menu.add(Menu.NONE, 8664, Menu.FIRST, R.string.complete_list).setIcon(android.R.drawable.ic_menu_sort_alphabetically);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handled items return true, and anything else, including the inflated menu's other items,
        // is passed to the superclass.
        boolean result = true;

        switch (item.getItemId()) {
            case 456:
                Intent i2 = new Intent().setClass(MainActivity.this, TwitterConfigActivity.class);
                startActivity(i2);
                break;
            case 8664:
                Intent i3 = new Intent().setClass(MainActivity.this, CompleteList.class);
                startActivity(i3);
                break;
            case R.id.more_games:
                // Opens a market search URI for the publisher's other games through ACTION_VIEW.
                Intent marketIntent = new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://search?q=pub:\"Example%20Studio\""));
                startActivity(marketIntent);
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }
}
