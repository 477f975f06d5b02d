/*
 * Launches whichever activity the package manager names in the app's launch intent, as a launcher
 * would, prints the text of every TextView under its decor view depth first, and then pauses,
 * stops and destroys it.
 */
package com.belrivan.tongbujiaocai;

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
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app under Robolectric, which stands for the Android host here, as its launcher
 * would: `mvn -B test -Dtest=Start`. It prints the words on the home screen, then closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws ClassNotFoundException {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.belrivan.tongbujiaocai");
		// The class is known only by name from the launch intent, so it is loaded by reflection;
		// getLaunchIntentForPackage returns null when no activity is declared for launching, and
		// the test then fails with a NullPointerException.
		ActivityController<? extends Activity> app = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName())
						.asSubclass(Activity.class), launch).setup();
		System.out.println("Started " + app.get().getLocalClassName() + ":");
		print(app.get().getWindow().getDecorView());
		app.pause().stop().destroy();
	}

	private void print(View view) {
		// Buttons are TextViews, so their labels print too; a TextView's children are never
		// visited, and any view that is neither a TextView nor a ViewGroup prints nothing.
		if (view instanceof TextView) {
			System.out.println("  " + ((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
