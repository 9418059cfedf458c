/*
 * Checks the start screen: the book list, the dialogs of a first start, the splash timer, tapping
 * and typing in the list, and the three settings menus with the preferences they store.
 * Global.isAlreadyRunning is static state that decides whether a start counts as the first, so
 * tests that depend on it set it first; after one start a second start in the same test shows no
 * new dialogs. Shown dialogs are read in order from ShadowDialog's record, and settings are read
 * back from the shared preferences file through AppDriver.prefs.
 */
package com.zenvedex.vulgate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VULTest {
	/**
	 * The drawable's shadow gives the resource it came from, so tests compare R.drawable ids
	 * instead of images.
	 */
	private static int imageOf(Dialog dialog) {
		ImageView image = dialog.findViewById(R.id.toasty_image);
		return shadowOf(image.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void launcherListsTheBooksAndGreetsOnlyTheFirstStart() {
		// Reset so that this start counts as the first and shows the greeting dialogs.
		Global.isAlreadyRunning = false;
		VUL vul = AppDriver.startVul();
		ListAdapter books = vul.getListView().getAdapter();
		assertEquals(73, books.getCount());
		assertEquals("Genesis", books.getItem(0));
		// Index 45 is the last Old Testament book and 46 the first of the New, so the list order
		// is fixed.
		assertEquals("2 Machabaeorum", books.getItem(45));
		assertEquals("secundum Matthaeum", books.getItem(46));
		assertEquals("Apocalypsis", books.getItem(72));

		List<Dialog> shown = ShadowDialog.getShownDialogs();
		// The order is the ad alert, the welcome, then the splash; the indexes below depend on it.
		assertEquals(3, shown.size());
		assertTrue(shadowOf((AlertDialog) shown.get(0)).getMessage().toString().startsWith("Hate Ads?"));
		Dialog welcome = shown.get(1);
		assertEquals("Welcome to the Vulgate!", shadowOf(welcome).getTitle());
		assertEquals(R.drawable.vulg_free, imageOf(welcome));
		Button close = welcome.findViewById(R.id.toasty_button);
		assertEquals(vul.getString(R.string.popintro), close.getText().toString());
		Dialog splash = shown.get(2);
		assertEquals(R.drawable.splashscreen, imageOf(splash));
		assertTrue(splash.isShowing());
		// The close button dismisses the welcome only; the splash was checked to be still showing
		// before.
		close.performClick();
		assertFalse(welcome.isShowing());

		AppDriver.startVul();
		// The second start adds no dialogs, so the count stays at 3.
		assertEquals(3, ShadowDialog.getShownDialogs().size());
	}

	@Test
	@Config(qualifiers = "land")
	public void landscapeWelcomeHasTheLongerTitle() {
		Global.isAlreadyRunning = false;
		AppDriver.startVul();
		assertEquals("Welcome to the Clementine Vulgate!", shadowOf(ShadowDialog.getShownDialogs().get(1)).getTitle());
	}

	@Test
	public void splashClosesAfterFiveSeconds() throws InterruptedException {
		Global.isAlreadyRunning = false;
		long start = System.currentTimeMillis();
		AppDriver.startVul();
		Dialog splash = ShadowDialog.getShownDialogs().get(2);
		// The splash is closed through the main looper, which idleUntil keeps running for up to 6
		// seconds.
		AppDriver.idleUntil(() -> !splash.isShowing(), 6000);
		assertFalse(splash.isShowing());
		// At least 5000 ms must have passed, so the splash was not closed early.
		assertTrue(System.currentTimeMillis() - start >= 5000);
	}

	@Test
	public void tappingATitleOpensItsBook() throws InterruptedException {
		VUL vul = AppDriver.startVul();
		// The Old and the New Testament sit in two separate chains of tests.
		Intent book = AppDriver.tapBook(vul, "Genesis");
		// bookName is the short resource code and bookTitle the title shown in the list.
		assertEquals("Loading Genesis...", ShadowToast.getTextOfLatestToast());
		assertEquals(getBook.class.getName(), book.getComponent().getClassName());
		assertEquals("gn", book.getStringExtra("bookName"));
		assertEquals("Genesis", book.getStringExtra("bookTitle"));
		book = AppDriver.tapBook(vul, "Apocalypsis");
		assertEquals("Loading Apocalypsis...", ShadowToast.getTextOfLatestToast());
		assertEquals("apc", book.getStringExtra("bookName"));
		assertEquals("Apocalypsis", book.getStringExtra("bookTitle"));
	}

	@Test
	public void typingFiltersTheBooksByPrefix() throws InterruptedException {
		VUL vul = AppDriver.startVul();
		ListView list = vul.getListView();
		list.requestFocus();
		// Each letter is a key down and key up pair; the list filters later through the main
		// looper, hence idleUntil.
		for (int key : new int[] {KeyEvent.KEYCODE_E, KeyEvent.KEYCODE_X}) {
			list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
			list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
		}
		AppDriver.idleUntil(() -> list.getAdapter().getCount() == 1, 3000);
		assertEquals(1, list.getAdapter().getCount());
		// tapBook looks up the position in the filtered adapter, where Exodus is the only entry.
		assertEquals("ex", AppDriver.tapBook(vul, "Exodus").getStringExtra("bookName"));
	}

	@Test
	public void textSizeMenuStoresThePreset() {
		AppDriver.pick(AppDriver.startVul(), "Text Size", "Large");
		assertEquals("Text size set to Large", ShadowToast.getTextOfLatestToast());
		SharedPreferences prefs = AppDriver.prefs();
		// One preset writes the same size for both orientations plus a separate length for each;
		// default 0 makes missing keys fail.
		assertEquals(23, prefs.getInt("portraitTextSize", 0));
		assertEquals(23, prefs.getInt("landscapeTextSize", 0));
		assertEquals(26, prefs.getInt("portraitLength", 0));
		assertEquals(41, prefs.getInt("landscapeLength", 0));
	}

	@Test
	public void timeoutMenuStoresTheDelayInMilliseconds() {
		VUL vul = AppDriver.startVul();
		AppDriver.pick(vul, "Timeout Delay", "10 seconds");
		assertEquals("Timeout set to 10 seconds", ShadowToast.getTextOfLatestToast());
		// Seconds are stored as milliseconds, and "Turn off" stores 99999 instead of a separate
		// flag.
		assertEquals(10000, AppDriver.prefs().getInt("dialogDelay", 0));
		AppDriver.pick(vul, "Timeout Delay", "Turn off");
		assertEquals(99999, AppDriver.prefs().getInt("dialogDelay", 0));
	}

	@Test
	public void tenVersesPerViewAreQuestionedOnTheNextStart() {
		// Marked as running so no first-start dialogs appear, and the latest alert below is the
		// verses question.
		Global.isAlreadyRunning = true;
		AppDriver.pick(AppDriver.startVul(), "Verses/View", "10 at a time");
		assertEquals("Set verses per view to 10 at a time", ShadowToast.getTextOfLatestToast());
		SharedPreferences prefs = AppDriver.prefs();
		assertEquals(10, prefs.getInt("lastVerse", 0));
		assertEquals(10, prefs.getInt("increment", 0));

		AppDriver.startVul();
		AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(question).getMessage().toString().startsWith("You have set to view 10 verses"));
		// The negative answer keeps 10; idling the looper lets the dismissal run.
		question.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(question.isShowing());
		assertEquals(10, prefs.getInt("lastVerse", 0));

		AppDriver.startVul();
		// The positive answer sets both lastVerse and increment back to 5.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(5, prefs.getInt("lastVerse", 0));
		assertEquals(5, prefs.getInt("increment", 0));

		// Clearing the recorded dialogs makes null prove that with an increment of 5 no question
		// is asked.
		ShadowAlertDialog.reset();
		AppDriver.startVul();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
