// Stand-in for the ad banner (com.google.ads.AdView): no network; it inflates from the layouts and
// shows a plain placeholder naming the keywords of the request it was given.
package com.google.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

public class AdView extends TextView {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.LTGRAY);
        setTextColor(Color.BLACK);
    }

    public void loadAd(AdRequest request) {
        setText("Ad: " + String.join(",", request.keywords));
    }
}
