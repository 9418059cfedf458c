/*
 * Checks the book screen that a tapped title opens: its chapter grid, the intent a chapter button
 * starts, and that every listed book's Latin and English raw texts match chapter by chapter and
 * line by line. Both tests reach the book screen through AppDriver.tapBook, so the extras come
 * from the start screen's own tap handling rather than being built by hand. Raw texts are read
 * with StreamToString and cut into chapters at '@'.
 */
package com.zenvedex.vulgate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Intent;
import android.content.res.Resources;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GetBookTest {
	@Test
	public void bookShowsOneButtonPerChapterAndOpensTheOneTapped() throws InterruptedException {
		// Starting from the intent that tapBook returns gives the book screen exactly the extras
		// the start screen sets.
		getBook book = (getBook) AppDriver.start(AppDriver.tapBook(AppDriver.startVul(), "Genesis"));
		TableLayout table = book.findViewById(R.id.chapterList);
		assertEquals("Genesis", ((TextView) table.getChildAt(0)).getText().toString());
		assertEquals("Select chapter: ", ((TextView) table.getChildAt(1)).getText().toString());
		// Children 0 and 1 of the table are the title and the prompt; chapter buttons begin in the
		// third child, and their labels carry a leading space.
		TableRow row = (TableRow) table.getChildAt(2);
		assertEquals(2, row.getChildCount());
		assertEquals(" 1", ((Button) row.getChildAt(0)).getText().toString());
		assertEquals(" 2", ((Button) row.getChildAt(1)).getText().toString());

		row.getChildAt(1).performClick();
		// The toast is read before nextStarted, which waits because the chapter screen is started
		// from a worker thread.
		assertEquals("Formatting chapter 2...", ShadowToast.getTextOfLatestToast());
		Intent chapter = AppDriver.nextStarted(book);
		assertEquals(showChapter.class.getName(), chapter.getComponent().getClassName());
		assertEquals("1 Genesis 2,1 (Latin)\n2 Genesis 2,2 (Latin)\n", chapter.getStringExtra("chapter"));
		assertEquals("Genesis", chapter.getStringExtra("book"));
		assertEquals("gn", chapter.getStringExtra("bookName"));
		// The second button carries index 1: chapterNumber is zero-based while button labels are
		// one-based.
		assertEquals(1, chapter.getIntExtra("chapterNumber", -1));
	}

	private static String[] chapters(Resources resources, String name) throws IOException {
		int id = resources.getIdentifier(name, "raw", "com.zenvedex.vulgate");
		// getIdentifier returns 0 when no raw resource has that name; the name is the failure
		// message, so the missing file is named.
		assertNotEquals(name, 0, id);
		// String.split drops trailing empty strings, so a final '@' adds no empty chapter.
		return new StreamToString().convertStreamToString(resources.openRawResource(id)).split("@");
	}

	@Test
	public void everyListedBookHasItsOwnLatinAndEnglishText() throws Exception {
		VUL vul = AppDriver.startVul();
		ListAdapter titles = vul.getListView().getAdapter();
		Set<String> codes = new HashSet<String>();
		for (int i = 0; i < titles.getCount(); i++) {
			// The code comes from the intent the app really builds, so for example "gn" must match
			// the resources latgn and enggn.
			String code = AppDriver.tapBook(vul, (String) titles.getItem(i)).getStringExtra("bookName");
			codes.add(code);
			String[] latin = chapters(vul.getResources(), "lat" + code);
			String[] english = chapters(vul.getResources(), "eng" + code);
			assertEquals(code, latin.length, english.length);
			for (int c = 0; c < latin.length; c++)
				assertEquals(code + " " + c, latin[c].split("\n").length, english[c].split("\n").length);
		}
		// Collecting codes in a set and expecting 73 shows that no two titles share a code.
		assertEquals(73, codes.size());
	}
}
