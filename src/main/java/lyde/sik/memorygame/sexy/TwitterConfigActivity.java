/*
 * Lets the user link a Twitter account through OAuth pin-based authorization and shows whether an
 * account is linked. Pressing setup fetches a request token on a worker thread and opens
 * BrowserDialogActivity on the returned authorize URL. onActivityResult then trades the returned
 * pincode for an access token and secret, which it stores in the NETWORKS_SETTINGS preferences.
 * The static consumer carries the request token between those two steps, and onSaveInstanceState
 * and onRestoreInstanceState keep it across recreation. refreshElements reads the same preferences
 * to set the status and enable one of setup or clear, and clear asks for confirmation in a dialog
 * before removing both keys.
 */
package lyde.sik.memorygame.sexy;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import lyde.sik.memorygame.batman.R;

import oauth.signpost.OAuthConsumer;
import oauth.signpost.OAuthProvider;
import oauth.signpost.commonshttp.CommonsHttpOAuthConsumer;
import oauth.signpost.commonshttp.CommonsHttpOAuthProvider;
import oauth.signpost.exception.OAuthCommunicationException;
import oauth.signpost.exception.OAuthExpectationFailedException;
import oauth.signpost.exception.OAuthMessageSignerException;
import oauth.signpost.exception.OAuthNotAuthorizedException;

public class TwitterConfigActivity extends Activity implements View.OnClickListener
{
	/**
	 * Passed to startActivityForResult and checked in onActivityResult, so the browser result can
	 * be told apart from any other.
	 */
	private static final int REQUEST_TWITTER_SIGNUP_ACTIVITY = 1;
	/**
	 * Id given to showDialog; onCreateDialog builds the confirmation dialog only for this value.
	 */
	private static final int DIALOG_CLEAR_TWITTER = 1;
	
	/**
	 * Name of the preferences file holding the tokens; it is public, so other code can open the
	 * same file by this name.
	 */
	public static final String NETWORKS_SETTINGS = "NetworksSettings";
	/**
	 * The stored key is this literal string value, not the constant's name; changing the value
	 * would leave already saved tokens unreadable.
	 */
	public static final String TWITTER_ACCESSTOKEN = "TWITTER_ACESSTOKEN";
	public static final String TWITTER_TOKENSECRET = "TWITTER_TOKENSECRET";
    
	// OAuth specific stuffs
    public static OAuthConsumer twitter_consumer = null;
    /**
     * Static, so it and its OAuth 1.0a flag outlive any single activity instance; the URLs are the
     * request token, access token and authorize endpoints, in that order.
     */
    private static OAuthProvider twitter_provider = new CommonsHttpOAuthProvider(
			"https://api.twitter.com/oauth/request_token",
			"https://api.twitter.com/oauth/access_token",
			"https://api.twitter.com/oauth/authorize");

	/**
	 * These four views are bound in onCreate and must be set before refreshElements runs, since it
	 * writes to all of them.
	 */
	TextView is_configured_text_view = null;
	ImageView is_configured_image_view = null;
	Button twitter_setup = null;
	Button twitter_clear = null;
    
    /** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		Log.d("Lyde", "TwitterConfigActivity onCreate");
        // full screen with no title
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// requestWindowFeature has to come before setContentView, or the platform throws, which
		// fixes the order of these calls.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		super.onCreate(savedInstanceState);

		setContentView(R.layout.twitter);

		// The consumer is rebuilt on each onCreate. onRestoreInstanceState gives it back the request
		// token it received in onClick, for onActivityResult to exchange with the pincode.
		twitter_consumer = new CommonsHttpOAuthConsumer(getResources().getString(R.string.twitter_consumer_key), getResources().getString(R.string.twitter_consumer_secret));
		
		is_configured_text_view = (TextView)findViewById(R.id.is_configured_text_view);
		is_configured_image_view = (ImageView)findViewById(R.id.is_configured_image_view);
    
    	// Loaded once here and shared by the three buttons.
    	Typeface buttonFont = Typeface.createFromAsset(getAssets(), "fontButtons.ttf"); 
	    
		twitter_setup = (Button)findViewById(R.id.twitter_setup);
		twitter_setup.setTypeface(buttonFont);
		twitter_setup.setOnClickListener(this);
	    
		twitter_clear = (Button)findViewById(R.id.twitter_clear);
		twitter_clear.setTypeface(buttonFont);
		twitter_clear.setOnClickListener(this);
	    
	    Button button_quit = (Button)findViewById(R.id.button_quit);
	    button_quit.setTypeface(buttonFont);
	    button_quit.setOnClickListener(new View.OnClickListener()
	    {
			@Override
			public void onClick(View v)
			{
				finish();
			}
	    });

	    // Sets the first state from the stored tokens, so the right button is enabled as soon as
	    // the screen shows.
	    refreshElements();
	}
	
	public void onRestoreInstanceState(Bundle savedInstanceState) 
	{  
		Log.d("Lyde", "TwitterConfigActivity onRestoreInstanceState");
		super.onRestoreInstanceState(savedInstanceState);
		// If the activity was recreated while the browser was open, this puts the request token
		// back on the freshly built consumer so the later exchange signs with it; both values are
		// null when no request had been made.
		twitter_consumer.setTokenWithSecret(savedInstanceState.getString("twitter_request_token"), savedInstanceState.getString("twitter_request_secret"));
		// Restores whether the provider follows OAuth 1.0a, so the pincode exchange uses the same
		// protocol flow as the request.
		twitter_provider.setOAuth10a(savedInstanceState.getBoolean("twitter_oauth10a"));
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// Saves whatever token the consumer holds at this moment, which during the pin flow is the
		// request token.
		outState.putString("twitter_request_token", twitter_consumer.getToken());
		outState.putString("twitter_request_secret", twitter_consumer.getTokenSecret());
		outState.putBoolean("twitter_oauth10a", twitter_provider.isOAuth10a());
	}

	
	/* receives the pincode from the browser dialog and exchanges it for an access token */
    @Override 
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {  
        // Other request codes are ignored, and a result other than RESULT_OK leaves the
        // preferences as they were.
        if(requestCode == REQUEST_TWITTER_SIGNUP_ACTIVITY) //if the request is for this onactivityresult
        { 
            if(resultCode == RESULT_OK) 
            {
            	// Relies on BrowserDialogActivity returning an Intent with extras whenever it
            	// reports RESULT_OK.
            	Bundle extras = data.getExtras();
                final String pincode = extras.getString(BrowserDialogActivity.INTENT_PINCODE);

                // The same NETWORKS_SETTINGS file is read by onClick and
                // refreshElements.
                SharedPreferences twitter_sharedpreferences = getSharedPreferences(NETWORKS_SETTINGS, MODE_PRIVATE);
                final SharedPreferences.Editor securitiesPrefEditor = twitter_sharedpreferences.edit();

				// The exchange runs on its own thread: the platform refuses network calls on the UI thread.
				new Thread(new Runnable()
				{
					public void run()
					{
		                String twitter_accesstoken;
						try
						{
							// On success the consumer's token and secret are replaced by the
							// access token pair, which the next two lines read.
							twitter_provider.retrieveAccessToken(twitter_consumer, pincode);
			                twitter_accesstoken = twitter_consumer.getToken();
			                String twitter_secrettoken = twitter_consumer.getTokenSecret();
	                
			                securitiesPrefEditor.putString(TWITTER_ACCESSTOKEN, twitter_accesstoken);
			                securitiesPrefEditor.putString(TWITTER_TOKENSECRET, twitter_secrettoken);
			                // commit writes synchronously; that is acceptable on this worker
			                // thread and means refreshElements then reads the new values.
			                securitiesPrefEditor.commit();
	                
			                // Views may only be changed on the UI thread, so the refresh is posted
			                // back to it.
			                runOnUiThread(new Runnable()
			                {
			                	public void run()
			                	{
			                		refreshElements();
			                	}
			                });
						}
						catch(OAuthMessageSignerException e)
						{
							e.printStackTrace();
						}
						catch(OAuthNotAuthorizedException e)
						{
							// Only a rejected pincode is shown to the user; other failures are
							// just logged and leave setup enabled, so the user can try again.
							runOnUiThread(new Runnable()
							{
								public void run()
								{
									Toast.makeText(TwitterConfigActivity.this, "Twitter pincode error", Toast.LENGTH_LONG).show();
								}
							});
							e.printStackTrace();
						}
						catch(OAuthExpectationFailedException e)
						{
							e.printStackTrace();
						}
						catch(OAuthCommunicationException e)
						{
							e.printStackTrace();
						}
					}
				}).start();
            } 
        }
    } 

	/* create the clear account confirmation dialog */
    protected Dialog onCreateDialog(int id) 
    {
    	// Stays null for any id other than DIALOG_CLEAR_TWITTER.
    	Dialog d = null;
    	
        switch(id)
        {
	        case DIALOG_CLEAR_TWITTER:
	        {
	            AlertDialog.Builder builder = new AlertDialog.Builder(this);
	            builder.setTitle(R.string.twitter_clear_prompt);
	            // The back key cannot dismiss the dialog, so the user must answer yes or no.
	            builder.setCancelable(false);
	            builder
	                .setPositiveButton(R.string.yes,
	                		new DialogInterface.OnClickListener()
		                {
		                     public void onClick(DialogInterface dialog, int which)
		                     {
		                    	 // Removing both keys is enough for refreshElements to show the
		                    	 // account as not configured.
		                    	 SharedPreferences twitter_sharedpreferences = getSharedPreferences(NETWORKS_SETTINGS, MODE_PRIVATE);
		                    	 SharedPreferences.Editor securitiesPrefEditor = twitter_sharedpreferences.edit();
		                    	 securitiesPrefEditor.remove(TWITTER_ACCESSTOKEN);
		                    	 securitiesPrefEditor.remove(TWITTER_TOKENSECRET);
		                    	 securitiesPrefEditor.commit();
		                    	 Toast.makeText(TwitterConfigActivity.this, R.string.twitter_account_cleared, Toast.LENGTH_LONG).show();
		                    	 refreshElements();
		                     }
		                }
				    );

	            builder
				    .setNegativeButton(R.string.no,
				    		new DialogInterface.OnClickListener() 
				    		{
				    			public void onClick(DialogInterface dialog, int id)
				    			{
				    				// Closes the dialog without touching the preferences.
				    				dialog.cancel();
				    			}
				    		}
				    );

	            d = builder.create();
	
	            break;
	        }
        }
	
        return d;
    }
    
    @Override
	public void onClick(View v)
	{
		// Only the setup and clear buttons use this listener; quit has its own.
		switch(v.getId())
		{
			case(R.id.twitter_clear):
			{
				showDialog(DIALOG_CLEAR_TWITTER);
				break;
			}
			case(R.id.twitter_setup):
			{
	            SharedPreferences twitter_sharedpreferences = getSharedPreferences(NETWORKS_SETTINGS, MODE_PRIVATE);
	            String twitter_accesstoken = twitter_sharedpreferences.getString(TWITTER_ACCESSTOKEN, null);
	            String twitter_tokensecret = twitter_sharedpreferences.getString(TWITTER_TOKENSECRET, null);
	            // When both tokens are already stored, pressing setup does nothing;
	            // refreshElements also disables the button in that state.
	            if(twitter_accesstoken == null || twitter_tokensecret == null) 
	            {
					// The request runs on its own thread: the platform refuses network calls on the UI thread.
					new Thread(new Runnable()
					{
						public void run()
						{
							// WebView intent
							try
							{
								// The "oob" callback means the service redirects nowhere and shows the
								// user a pincode instead. BrowserDialogActivity is expected to return that
								// pincode under INTENT_PINCODE.
								final String authUrl = twitter_provider.retrieveRequestToken(twitter_consumer, "oob");
								// The toast and startActivityForResult need the UI thread; the
								// pincode comes back in onActivityResult under
								// REQUEST_TWITTER_SIGNUP_ACTIVITY.
								runOnUiThread(new Runnable()
								{
									public void run()
									{
										Intent i = new Intent(TwitterConfigActivity.this, BrowserDialogActivity.class);
										i.putExtra(BrowserDialogActivity.INTENT_URL, authUrl);
										Toast.makeText(TwitterConfigActivity.this, R.string.twitter_hint, Toast.LENGTH_LONG).show();
										startActivityForResult(i, REQUEST_TWITTER_SIGNUP_ACTIVITY);
									}
								});
							} 
							catch(OAuthMessageSignerException e)
							{
								// Failures here are only logged and no browser opens, so the user
								// may simply press setup again.
								e.printStackTrace();
							} 
							catch(OAuthNotAuthorizedException e)
							{
								e.printStackTrace();
							} 
							catch(OAuthExpectationFailedException e)
							{
								e.printStackTrace();
							} 
							catch(OAuthCommunicationException e)
							{
								e.printStackTrace();
							}
						}
					}).start();
				}
	            break;
			}
		}		
	}

	/* updates the status text, icon and buttons from the stored tokens */
	public void refreshElements()
	{
		SharedPreferences twitter_sharedpreferences = getSharedPreferences(NETWORKS_SETTINGS, MODE_PRIVATE);
        String twitter_accesstoken = twitter_sharedpreferences.getString(TWITTER_ACCESSTOKEN, null);
        String twitter_tokensecret = twitter_sharedpreferences.getString(TWITTER_TOKENSECRET, null);
		// The account counts as configured only when both values are present; one value on its own
		// counts as not configured.
		if(twitter_accesstoken != null && twitter_tokensecret != null)
        {
			is_configured_text_view.setText(R.string.twitter_configured);
			is_configured_image_view.setImageResource(R.drawable.twitter_checked);
			// Exactly one of setup and clear is enabled at any time.
			twitter_setup.setEnabled(false);
			twitter_clear.setEnabled(true);
        }
        else
        {
			is_configured_text_view.setText(R.string.twitter_not_configured);
			is_configured_image_view.setImageResource(R.drawable.twitter_unchecked);
			twitter_setup.setEnabled(true);
			twitter_clear.setEnabled(false);
        }
	}

}
