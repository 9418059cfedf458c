package com.zenvedex.vulgate;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.Menu;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Drives the app as a person would: starts it from its launcher entry, taps books, opens menu
 * items and picks from the dialogs they show.
 */
final class AppDriver {
	/**
	 * Starts whatever activity the launcher entry names, as a person would; the cast fails if that
	 * is not VUL.
	 */
	static VUL startVul() {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		return (VUL) start(launch.getComponent().getClassName(), launch);
	}

	static Activity start(String className, Intent intent) {
		try {
			return Robolectric.buildActivity(Class.forName(className).asSubclass(Activity.class), intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Starts the activity that an intent names, as the system would. */
	static Activity start(Intent intent) {
		return start(intent.getComponent().getClassName(), intent);
	}

	/** The screens start the next one from a worker thread: waits for it. */
	static Intent nextStarted(Activity activity) throws InterruptedException {
		// 500 tries of 10 ms give the worker thread about five seconds before the test fails.
		for (int i = 0; i < 500; i++) {
			Intent intent = shadowOf(activity).getNextStartedActivity();
			if (intent != null)
				return intent;
			Thread.sleep(10);
		}
		throw new AssertionError("nothing was started");
	}

	/** Lets the main looper run what other threads post to it, until done holds or time is up. */
	static void idleUntil(BooleanSupplier done, long millis) throws InterruptedException {
		long deadline = System.currentTimeMillis() + millis;
		// The body always runs at least once, so posted work is run even when done already holds.
		do {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		} while (!done.getAsBoolean() && System.currentTimeMillis() < deadline);
	}

	@SuppressWarnings("unchecked")
	static Intent tapBook(VUL vul, String title) throws InterruptedException {
		ListView list = vul.getListView();
		// Positions are in the adapter as it is now, filtered or not; a title not in it gives -1,
		// and getView then fails.
		int position = ((ArrayAdapter<String>) list.getAdapter()).getPosition(title);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		return nextStarted(vul);
	}

	static void clickMenu(Activity activity, String title) {
		// A fresh menu each time, filled by the activity itself, so only items it really adds can
		// be clicked.
		Menu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		for (int i = 0; i < menu.size(); i++)
			if (menu.getItem(i).getTitle().equals(title)) {
				shadowOf(activity).clickMenuItem(menu.getItem(i).getItemId());
				return;
			}
		throw new AssertionError("no menu item " + title);
	}

	/** Opens a menu item and picks one entry of the list it shows. */
	static void pick(Activity activity, String menuTitle, String label) {
		clickMenu(activity, menuTitle);
		AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
		// A label not in the dialog's list gives index -1.
		shadowOf(list).clickOnItem(Arrays.asList(shadowOf(list).getItems()).indexOf(label));
	}

	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences(VUL.PREF_FILE_NAME, Context.MODE_PRIVATE);
	}
}
