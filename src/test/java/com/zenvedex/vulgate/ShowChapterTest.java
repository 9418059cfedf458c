/*
 * Checks the chapter screen: how verse markup is drawn, the text size taken from preferences, the
 * English toggle and the text size menu. One test builds the intent by hand to control the markup;
 * the others go from the start list through the book grid to Genesis chapter 2, so real extras and
 * raw texts are used. Views are reached by position: each verse is a row whose first child is the
 * number button and whose second is a vertical layout holding the Latin button and, with English
 * on, the English one. Preferences written by one screen are read by the next screen started in
 * the same test.
 */
package com.zenvedex.vulgate;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShowChapterTest {
	/** Chapter 2 of Genesis, opened from the start screen and the chapter grid. */
	private static showChapter openGenesisTwo() throws InterruptedException {
		// TableLayout and TableRow both extend LinearLayout, so the casts hold; the second button
		// of the first row is chapter 2.
		getBook book = (getBook) AppDriver.start(AppDriver.tapBook(AppDriver.startVul(), "Genesis"));
		((LinearLayout) ((LinearLayout) book.findViewById(R.id.chapterList)).getChildAt(2)).getChildAt(1).performClick();
		return (showChapter) AppDriver.start(AppDriver.nextStarted(book));
	}

	/** The verse's Latin and, with English on, its English, top to bottom. */
	private static LinearLayout texts(showChapter screen, int verse) {
		// The verse index is zero-based, so verse 1 is child 0.
		LinearLayout row = (LinearLayout) ((LinearLayout) screen.findViewById(R.id.myLinearLayout)).getChildAt(verse);
		return (LinearLayout) row.getChildAt(1);
	}

	private static String text(LinearLayout texts, int index) {
		// Button texts are padded with spaces, so they are trimmed before comparing.
		return ((Button) texts.getChildAt(index)).getText().toString().trim();
	}

	private static float sp(float size) {
		// getTextSize returns pixels, so the expected sp size is converted with the test display's
		// metrics.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, RuntimeEnvironment.getApplication().getResources().getDisplayMetrics());
	}

	@Test
	public void chapterShowsNumberedVersesInTheirMarkup() {
		// The expected result: the bracketed word is italic and shown without brackets, followed
		// by a period; the slash shows as a space and the backslash is dropped. chapterNumber 0
		// must give the title "Genesis 1".
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), showChapter.class)
				.putExtra("chapter", "1 In <principio> creavit/Deus\\ caelum\n2 Terra autem erat\n")
				.putExtra("book", "Genesis").putExtra("bookName", "gn").putExtra("chapterNumber", 0);
		showChapter screen = (showChapter) AppDriver.start(intent);
		assertEquals("Genesis 1", ((TextView) screen.findViewById(R.id.title)).getText().toString());
		LinearLayout verses = screen.findViewById(R.id.myLinearLayout);
		assertEquals(2, verses.getChildCount());
		Button number = (Button) ((LinearLayout) verses.getChildAt(0)).getChildAt(0);
		assertEquals("1 ", number.getText().toString());
		Button latin = (Button) texts(screen, 0).getChildAt(0);
		Spanned shown = (Spanned) latin.getText();
		assertEquals("In principio. creavit Deus caelum", shown.toString().trim());
		StyleSpan[] styles = shown.getSpans(0, shown.length(), StyleSpan.class);
		assertEquals(1, styles.length);
		assertEquals(Typeface.ITALIC, styles[0].getStyle());
		assertEquals("principio", shown.subSequence(shown.getSpanStart(styles[0]), shown.getSpanEnd(styles[0])).toString());
		assertEquals("Terra autem erat", text(texts(screen, 1), 0));
		// With no stored size the default is 20 sp; the tolerance absorbs float rounding.
		assertEquals(sp(20), latin.getTextSize(), 0.01f);

		// commit writes synchronously, so the screen started next reads 23.
		AppDriver.prefs().edit().putInt("portraitTextSize", 23).commit();
		screen = (showChapter) AppDriver.start(intent);
		assertEquals(sp(23), ((Button) texts(screen, 0).getChildAt(0)).getTextSize(), 0.01f);
	}

	@Test
	public void toggleEnglishShowsTheSameChapterInEnglishUnderEachVerse() throws InterruptedException {
		showChapter screen = openGenesisTwo();
		// English is off by default, so each verse holds only its Latin button.
		assertEquals(1, texts(screen, 0).getChildCount());
		AppDriver.clickMenu(screen, "Toggle English");
		// The default of 0 makes a missing key fail rather than pass.
		assertEquals(1, AppDriver.prefs().getInt("isShowEnglish", 0));
		assertEquals(2, ((LinearLayout) screen.findViewById(R.id.myLinearLayout)).getChildCount());
		assertEquals("Genesis 2,1 (Latin)", text(texts(screen, 0), 0));
		assertEquals("Genesis 2,1 (English)", text(texts(screen, 0), 1));
		assertEquals("Genesis 2,2 (English)", text(texts(screen, 1), 1));

		// A newly opened chapter reads the stored flag, so English stays on across screens.
		assertEquals(2, texts(openGenesisTwo(), 1).getChildCount());

		AppDriver.clickMenu(screen, "Toggle English");
		// The default of 1 means only a stored 0 passes.
		assertEquals(0, AppDriver.prefs().getInt("isShowEnglish", 1));
		assertEquals(1, texts(screen, 0).getChildCount());
	}

	@Test
	public void textSizeMenuRedrawsTheChapterAtOnce() throws InterruptedException {
		showChapter screen = openGenesisTwo();
		AppDriver.pick(screen, "Text Size", "Extra Large");
		assertEquals(28, AppDriver.prefs().getInt("portraitTextSize", 0));
		// The screen redraws in place at the new size, still with its two verses, without being
		// restarted.
		assertEquals(2, ((LinearLayout) screen.findViewById(R.id.myLinearLayout)).getChildCount());
		assertEquals(sp(28), ((Button) texts(screen, 0).getChildAt(0)).getTextSize(), 0.01f);
	}
}
