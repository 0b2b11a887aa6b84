/*
 * Lists every file in the images_thumbnails asset folder as a scrolling column of small images,
 * each preceded by a caption when one exists, and closes when the quit button is tapped.
 * getImagesThumbsPathFromAssets supplies the file names. onCreate opens and decodes each file,
 * then looks up its caption in the images_description string array, using the file name without
 * its extension as the array index.
 */
package lyde.sik.memorygame.sexy;

import android.app.Activity;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.BufferedInputStream;
import java.io.IOException;

import lyde.sik.memorygame.batman.R;

public class CompleteList extends Activity {
	
	int button_width = 100;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
    	// The title and fullscreen flags are set before super.onCreate and setContentView because
    	// window features cannot be requested once content has been added.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
    	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
    			WindowManager.LayoutParams.FLAG_FULLSCREEN);
    	
    	super.onCreate(savedInstanceState);
    	
    	// While this screen is in front, the volume keys change the music stream.
    	setVolumeControlStream(AudioManager.STREAM_MUSIC);
    	
    	setContentView(R.layout.complete_list);
    	
    	// The title font is read from font.ttf at the root of the assets folder.
    	Typeface complete_list_title_font = Typeface.createFromAsset(getAssets(), "font.ttf");
    	
    	TextView complete_list_title_text_view = (TextView) findViewById(R.id.complete_list_title_text_view);
    	complete_list_title_text_view.setTypeface(complete_list_title_font);
    	
    	ScrollView list_scroll_view = (ScrollView) findViewById(R.id.list_scroll_view);
    	list_scroll_view.setBackgroundResource(android.R.drawable.toast_frame);
    	
    	LinearLayout list_linear_layout = (LinearLayout) findViewById(R.id.list_linear_layout);
    	
    	String[] allImagesStrings = getImagesThumbsPathFromAssets();
        
        String[] images_description = getResources().getStringArray(R.array.images_description);
		
        Log.d("Lyde", "allImagesStrings = " + allImagesStrings.length);
        
    	// Each pass adds up to two views, an optional caption and then the thumbnail. An
    	// IOException on one file is printed, and only that entry is skipped.
    	for (int i = 0; i < allImagesStrings.length; i += 1) {
        	try {
        		Log.d("Lyde", "allImagesStrings allImagesStrings[i] = " + allImagesStrings[i]);
    				
        		AssetManager am = getAssets();
        			
        		ImageView imageViewTmp = new ImageView(this);
        		BufferedInputStream buf;
        			
        		// list() returns bare names, so the folder prefix is added back here.
        		buf = new BufferedInputStream(am.open("images_thumbnails/" + allImagesStrings[i]));
        		// decodeStream returns null for data it cannot decode, and the image view is then
        		// left empty.
        		Bitmap bitmap = BitmapFactory.decodeStream(buf);
        		imageViewTmp.setImageBitmap(bitmap);
        			
        		buf.close();
        			
        		// Thumbnail file names are the index of their description
        		int mid = allImagesStrings[i].lastIndexOf(".");
        		// For example, "7.png" gives mid = 1, the substring "7", and index 7, which
        		// selects images_description[7].
        		int index = Integer.valueOf(allImagesStrings[i].substring(0, mid));
        			
        		// A null or empty description adds no caption, only the image.
        		if (images_description[index] != null && 
        				images_description[index].compareTo("") != 0) {
        			TextView textViewTmp = new TextView(this);
        			textViewTmp.setText(images_description[index]);
        			
        			list_linear_layout.addView(textViewTmp, 
                			new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        		}
        		
        		// Every thumbnail is drawn at a fixed 40 by 40 pixels, with a 10 pixel bottom
        		// margin separating it from the next entry.
        		LinearLayout.LayoutParams lp = 
        			new LinearLayout.LayoutParams(40,40);
        		
        		lp.setMargins(0, 0, 0, 10);
        		
    			list_linear_layout.addView(imageViewTmp, lp);

    		} 
    		catch (IOException e) {
    			e.printStackTrace();
    		}
        }
    	
    	// The quit button uses a separate font, fontButtons.ttf.
    	Typeface buttonFont = Typeface.createFromAsset(getAssets(), "fontButtons.ttf");
        
        Button button_quit = (Button) findViewById(R.id.button_quit);
        button_quit.setTypeface(buttonFont);
        
        button_quit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	finish();
            }
        });
    }
	
	@Override
    public void onStop () {
    	super.onStop();
    }
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
	/**
	 * Returns the file names in images_thumbnails without the folder prefix. On an IOException it
	 * logs the message and returns null.
	 */
	public String[] getImagesThumbsPathFromAssets() {
		String[] theReturn = null;

		AssetManager assets = getAssets();
		try {
			theReturn = assets.list("images_thumbnails");
		} catch (IOException e) {
			Log.e("tag", e.getMessage());
		}
		return theReturn;
	}
}
