/*
 * Shows the web page whose URL arrives in the starting intent, lets the user type a code into a
 * text field, and hands that code back to the caller when OK is tapped. The caller should start it
 * for a result, passing INTENT_URL, and then read INTENT_PINCODE from the returned intent.
 */
package lyde.sik.memorygame.sexy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;

import lyde.sik.memorygame.batman.R;

public class BrowserDialogActivity extends Activity {
    
    /**
     * INTENT_URL : define the URL to open
     */
    public static final String INTENT_URL = "browser_start_url";
    
    /**
     * INTENT_PINCODE : where to store the pincode for result
     */
    public static final String INTENT_PINCODE = "twitter_pincode";
    
    private WebView browser;
    private EditText pincode;
    
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        
        // Window features must be requested before setContentView adds content, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        setContentView(R.layout.browser);
        
        browser = (WebView) findViewById(R.id.webview);
        
        pincode = (EditText) findViewById(R.id.pincode);
        
        Button ok = (Button) findViewById(R.id.browser_ok);
        
        ok.setOnClickListener(new View.OnClickListener() {
            
            public void onClick(View v) {
                Intent data = new Intent();
                // The text goes back exactly as typed, possibly empty, and the result is always
                // RESULT_OK, so the caller has to check the value itself.
                data.putExtra(INTENT_PINCODE, pincode.getText().toString());
                setResult(RESULT_OK, data);
                finish();
            }
        });        
        
        WebSettings settings = browser.getSettings();
        // The WebView keeps no form entries or passwords typed into the page.
        settings.setSaveFormData(false);
        settings.setSavePassword(false);
        settings.setJavaScriptEnabled(true);
        
        browser.setWebViewClient(new WebViewClient(){
            
            // Loading the URL here and returning true keeps every link inside this WebView instead
            // of handing it to another app.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
            
        });
        
        Intent i = getIntent();
        // getExtras() is null when the intent carries no extras, so a caller must put INTENT_URL.
        String start_url = i.getExtras().getString(INTENT_URL);
        
        browser.loadUrl(start_url);
    }
    

}
