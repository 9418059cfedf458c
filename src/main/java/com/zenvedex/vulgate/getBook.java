/*
 * Builds a chapter picker for the book whose code arrives in the "bookName" extra. It loads the
 * raw resource named "lat" plus that code and splits the text on '@' into chapter texts. It then
 * lays out one numbered button per chapter in table rows, whose width depends on orientation and
 * screen aspect ratio. Tapping a button starts showChapter with the chapter text, book title, code
 * and zero-based index.
 */
package com.zenvedex.vulgate;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;

public class getBook extends Activity {
	
	ProgressDialog myProgressDialog = null;
	
	/**
	 * Reads the screen shape, loads and splits the book text, then adds a title, a prompt and the
	 * rows of chapter buttons to the chapterList table.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chapters);
		double ratio;
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		//aspect ratio of the long side to the short side
		if(dm.heightPixels > dm.widthPixels )
		{
			// Long side over short side, so it is at least 1; an 800 by 480 screen gives about
			// 1.67.
			ratio = (double)dm.heightPixels/dm.widthPixels;
		}
		else
		{
			ratio = (double)dm.widthPixels/dm.heightPixels;
		}
		
		// Portrait keeps 5. Landscape uses 7 when the ratio is under 1.5 and 9 otherwise, so the
		// 800 by 480 example in landscape gets 9.
		int maxLengthOfRow = 5;
        if( this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE )
        {
        	//landscape: fewer buttons per row on less wide screens
        	if(ratio < 1.5) 
        		maxLengthOfRow = 7;
        	else
        		maxLengthOfRow = 9;
        }


		Bundle extras = getIntent().getExtras();
		String bookName = extras.getString("bookName");
		final String header = extras.getString("bookTitle");
		String latBookName = "lat" + bookName;
		String chapters[] = new String[0];
		StreamToString sts = new StreamToString();
		// If no raw resource has this name the id is 0, and the open on the next line then throws.
		int resID = getResources().getIdentifier(latBookName, "raw", "com.zenvedex.vulgate");
		InputStream in = getResources().openRawResource(resID);
		try {
			// Text of the form "a@b@c" gives three chapters; an IOException leaves chapters as the
			// empty array, so only the title and prompt appear.
			chapters = sts.convertStreamToString(in).split("@"); // raw text splits in to string array each reference @ symbol
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		final TableLayout tl = findViewById(R.id.chapterList);
		TextView tv = new TextView(this);
		tv.setText(header);
		tv.setPadding(9, 9, 9, 9);
		tv.setTextSize(20);
		tv.setTextColor(Color.WHITE);
		tl.addView(tv);
		tv = new TextView(this);
		tv.setText("Select chapter: ");
		tv.setPadding(9, 9, 9, 9);
		tv.setTextSize(20);
		tv.setTextColor(Color.GRAY);
		tl.addView(tv);
		
		int chapterCount = chapters.length;
		// Declared as LinearLayout but always holds a TableRow, and is replaced each time a full
		// row is added to the table.
		LinearLayout tr = new TableRow(this);
		//add rows + buttons
		int columnCounter = 0;
		
		for(int i=0;i<chapterCount;i++)
		{
			columnCounter+=1;
			// Copied into finals so each button's listener keeps its own chapter's values.
			final String msg = "Formatting chapter " + (i+1) + "..." ;
			final String chapter 	= chapters[i];
			// Zero-based, while the button label shows i+1.
			final int chapterNumber	= i ;
			
			Button b = new Button(this);

			
			b.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();

					new Thread() {
					   public void run() {
					           try{
					                   Intent intent = new Intent(getBook.this,showChapter.class);
					                   intent.putExtra("chapter",chapter);
					                   intent.putExtra("book", header);
					                   intent.putExtra("bookName", bookName);
					                   intent.putExtra("chapterNumber", chapterNumber);
					                   startActivity(intent);
					           } catch (Exception e) {
					                 
					           }
					         }
					    }.start();
					           
				}
			});

			// Highlights while pressed and returns false, so the event still reaches the click
			// listener.
			b.setOnTouchListener(new View.OnTouchListener()
			 {
			     public boolean onTouch(View v, MotionEvent motion)
			     {
			         switch(motion.getAction())
			         {
			             case MotionEvent.ACTION_DOWN:
			             {
			                 v.setBackgroundColor(Color.YELLOW);
			                 break;
			             }

			             case MotionEvent.ACTION_UP:
			             {
			                 v.setBackgroundColor(Color.TRANSPARENT);
			                 break;
			             }
			         }
			         return false;
			     }
			 });
			
			
			b.setText(" " + (i+1));
			b.setBackgroundResource(R.drawable.blank);
			b.setTextColor(Color.LTGRAY);
			if( this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE )
            {
                	if(ratio < 1.5) 
                		b.setPadding(10,3,10,3);
                	else
                		b.setPadding(10,6,10,6);
            }
			else
				b.setPadding(10, 6, 10, 6);
			b.setTextSize(18);
			b.setGravity(Gravity.LEFT);
			tr.addView(b);
			 
			// Focus changes, as with key navigation, use yellow and black, while touch resets to
			// transparent.
			b.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				public void onFocusChange(View v, boolean hasFocus) {
				    if (hasFocus) {
				        v.setBackgroundColor(Color.YELLOW);
				    } else {
				        v.setBackgroundColor(Color.BLACK);
				    }
				}
			});
			 
			// The counter rises before this check, so a row closes after maxLengthOfRow+1 buttons;
			// in portrait, buttons 1 to 6 fill the first row, then the counter resets to 0.
			if ( columnCounter>maxLengthOfRow)
			 {
				 columnCounter = 0;
				 tl.addView(tr);
			 	tr = new TableRow(this);
			 	 
			 }
			
		}// end outer for
		
		// Adds the last row; it holds the remaining buttons and is empty when the count is an
		// exact multiple of the row size.
		tl.addView(tr);
	}
}
