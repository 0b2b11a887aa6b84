/*
 * A dialog that warns that fewer images were found than needed, shows both counts in its message,
 * and closes when its OK button is tapped. Callers set needed and found before the dialog is first
 * shown, because onCreate reads them only once to build the message text.
 */
package lyde.sik.memorygame.sexy;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import lyde.sik.memorygame.batman.R;

public class DialogInfosNotEngoughImages extends Dialog implements android.view.View.OnClickListener {

	Button okButton = null;
	
	int needed = 0;
	int found = 0;
	
	public DialogInfosNotEngoughImages(Context context) {
		super(context);
		setTitle("Not enough images");
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_infos_not_enough_images);
		
		// Set dialog size
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // WRAP_CONTENT in both directions sizes the window to its layout rather than to the
        // default dialog width.
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
        
        TextView dialog_text = (TextView) findViewById(R.id.dialog_text);
        dialog_text.setText("You have not enough images. " + needed + " images needed and only " + found + " found. " +
        		"You can play but it's gonna be more difficult to find twins.");
		
		// Set the button listener
		okButton = (Button) findViewById(R.id.ok_button);
		okButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The dialog is its own click listener, so only the OK button closes it and any other view
		// is ignored.
		if (v == okButton) {
			this.dismiss();
		}
	}
}
