/*
 * Finds the package's launcher activity through the package manager, builds it under Robolectric
 * and prints its visible view tree as text on standard output.
 */
package lyde.sik.memorygame.sexy;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: launches the manifest's launcher activity under Robolectric and prints what its screen
 * shows. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	@SuppressWarnings("unchecked")
	public void launch() throws ClassNotFoundException {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage("lyde.sik.memorygame.batman");
		// The first activity answering MAIN with the LAUNCHER category in this package is taken;
		// an empty result throws on get(0).
		String name = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(launcher, 0).get(0).activityInfo.name;
		// The class is loaded by name, hence the unchecked cast to an Activity class.
		Activity activity = Robolectric.buildActivity((Class<Activity>) Class.forName(name)).setup().get();
		System.out.println("Started " + name);
		print(activity.getWindow().getDecorView(), "");
	}

	private static void print(View view, String indent) {
		// A view that is invisible or gone is skipped together with all its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			// Text views print their text in brackets, other views their content description in
			// parentheses; the indent is passed down unchanged, so every line gets the same
			// prefix.
			System.out.println(indent + "[" + ((TextView) view).getText() + "]");
		} else if (view.getContentDescription() != null) {
			System.out.println(indent + "(" + view.getContentDescription() + ")");
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent);
			}
		}
	}
}
