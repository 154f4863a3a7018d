/*
 * Resolves the activity that the package manager reports as the app's launcher and loads that
 * class by name. It drives the activity through Robolectric's full lifecycle with the same launch
 * intent. It then walks the window's view tree depth first, printing one indented line for each
 * view that has a resource id or text.
 */
package com.ralberex.gmh;

import android.app.Activity;
import android.content.Context;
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
 * Starts the app as a device would: the launcher that the manifest names, through Robolectric.
 * Prints the ids and texts of the home screen's views. Run with mvn test -Dtest=LaunchApp.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

	@Test
	public void launch() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// The manifest must declare a launcher activity, or this intent is null and the next line
		// throws.
		Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		@SuppressWarnings("unchecked")
		Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName());
		// setup() takes the activity through create, start and resume and makes it visible, so its
		// layout exists before the tree is printed.
		Activity activity = Robolectric.buildActivity(screen, launcher).setup().get();
		System.out.println("Started " + screen.getSimpleName());
		print(activity.getWindow().getDecorView(), "");
	}

	private static void print(View view, String indent) {
		String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		// A view with neither an id nor text prints nothing, but its children are still visited;
		// each level of depth adds two spaces of indent.
		if (!id.isEmpty() || !text.isEmpty()) {
			System.out.println(indent + view.getClass().getSimpleName() + " " + id + text);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
