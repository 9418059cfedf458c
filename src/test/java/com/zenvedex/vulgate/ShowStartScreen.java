package com.zenvedex.vulgate;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The README's start command, not a test: it starts the app from its launcher entry under
 * Robolectric, the host it runs in here, and prints what the start screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowStartScreen {
	@Test
	public void show() {
		VUL vul = AppDriver.startVul();
		System.out.println("== " + vul.getTitle());
		// Dialogs come in the order shown; an alert prints only its message, any other its title
		// and image.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog instanceof AlertDialog) {
				System.out.println("[alert] " + shadowOf((AlertDialog) dialog).getMessage() + " [OK]");
				continue;
			}
			CharSequence title = shadowOf(dialog).getTitle();
			ImageView image = dialog.findViewById(R.id.toasty_image);
			Button button = dialog.findViewById(R.id.toasty_button);
			System.out.println("[dialog] " + (title == null ? "" : title) + " (image "
					+ vul.getResources().getResourceEntryName(shadowOf(image.getDrawable()).getCreatedFromResId()) + ")");
			// Only a dialog with a close button prints it.
			if (button != null)
				System.out.println("  [" + button.getText() + "]");
		}
		ListAdapter books = vul.getListView().getAdapter();
		for (int i = 0; i < books.getCount(); i++)
			System.out.println(books.getItem(i));
	}
}
