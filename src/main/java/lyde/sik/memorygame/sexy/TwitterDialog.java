package lyde.sik.memorygame.sexy;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;

import lyde.sik.memorygame.batman.R;

import oauth.signpost.OAuthConsumer;
import oauth.signpost.commonshttp.CommonsHttpOAuthConsumer;
import oauth.signpost.exception.OAuthException;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

/**
 * Asks whether to publish a won level on Twitter. Yes posts the status, signed with the account
 * that TwitterConfigActivity stored, and tells whether it was published.
 */
public class TwitterDialog extends AlertDialog implements DialogInterface.OnClickListener {

	private static final String TWITTER_STATUS_UPDATE_URL = "https://api.twitter.com/1.1/statuses/update.json";

	int level = 0, misses = 0;

	public TwitterDialog(Context context, int level, int misses) {
		super(context);
		this.level = level;
		this.misses = misses;
		setMessage(context.getString(R.string.twitter_publish_ask));
		setButton(BUTTON_POSITIVE, context.getString(R.string.yes), this);
		setButton(BUTTON_NEGATIVE, context.getString(R.string.no), this);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The dialog closes itself after either button. The status is posted on its own thread, as the
		// platform refuses network calls on the UI thread, and the toast is shown back on the UI thread.
		if (which == BUTTON_POSITIVE) {
			final Handler handler = new Handler();
			new Thread(new Runnable() {
				public void run() {
					final int message = publish() ? R.string.twitter_published : R.string.twitter_not_published;
					handler.post(new Runnable() {
						public void run() {
							Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
						}
					});
				}
			}).start();
		}
	}

	private boolean publish() {
		SharedPreferences twitter_sharedpreferences = getContext().getSharedPreferences(TwitterConfigActivity.NETWORKS_SETTINGS, Context.MODE_PRIVATE);
		OAuthConsumer consumer = new CommonsHttpOAuthConsumer(getContext().getString(R.string.twitter_consumer_key), getContext().getString(R.string.twitter_consumer_secret));
		consumer.setTokenWithSecret(twitter_sharedpreferences.getString(TwitterConfigActivity.TWITTER_ACCESSTOKEN, null),
				twitter_sharedpreferences.getString(TwitterConfigActivity.TWITTER_TOKENSECRET, null));

		ArrayList<NameValuePair> parameters = new ArrayList<NameValuePair>();
		parameters.add(new BasicNameValuePair("status", getContext().getString(R.string.twitter_status, level, misses)));
		try {
			HttpPost post = new HttpPost(TWITTER_STATUS_UPDATE_URL);
			post.setEntity(new UrlEncodedFormEntity(parameters, HTTP.UTF_8));
			consumer.sign(post);
			HttpResponse response = new DefaultHttpClient().execute(post);
			return response.getStatusLine().getStatusCode() == 200;
		} catch (OAuthException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}
}
