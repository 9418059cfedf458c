/*
 * Shows the list of book titles, maps a tapped title to a short resource code and starts getBook
 * with that code and the displayed title. On the first creation while the process lives it also
 * shows a notice, a welcome dialog and a splash image; the welcome dialog and splash are closed by
 * the user or by timer threads, and onDestroy dismisses both. The options menu opens three pickers
 * that write the verse count, text size and dialog delay into the preference file named by
 * PREF_FILE_NAME. onCreate reads the saved verse count back, and a value of 10 brings up
 * warnVerseView.
 */
package com.zenvedex.vulgate;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

public class VUL extends ListActivity { 
	
	//Preference file that stores verses/view, text size and dialog delay
	public static final String PREF_FILE_NAME = "PrefFile";

	/**
	 * Loaded from the "increment" preference in onCreate, 0 when nothing is saved; every picker
	 * choice and the warning's Yes button write it with the same value as lastVerse.
	 */
	int increment;
	/**
	 * Order shown in the list; a title added here also needs a branch in the click listener that
	 * maps it to a resource code.
	 */
	String[] books = {"Genesis", "Exodus", "Leviticus", "Numeri", "Deuteronomium",
						"Josue", "Judices", "Ruth" , "1 Regum" , "2 Regum", "3 Regum",
						"4 Regum", "1 Paralipomenon", "2 Paralipomenon", "1 Esdrae",
						"2 Esdrae", "Tobiae", "Judith", "Esther", "Job", "Psalmi",
						"Proverbia", "Ecclesiastes", "Canticum Canticorum", "Sapientiae",
						"Ecclesiasticus", "Isaiae", "Jeremiae", "Lamentationes", "Baruch",
						"Ezechielis", "Danielis", "Osee", "Joel", "Amos", "Abdiae", "Jonae",
						"Michaeae", "Nahum", "Habacuc", "Sophoniae", "Aggaei",
						"Zachariae", "Malachiae", "1 Machabaeorum",	"2 Machabaeorum",
						"secundum Matthaeum", "secundum Marcum",
						"secundum Lucam", "secundum Ioannem", "Actus Apostolorum",
						"ad Romanos", "1 ad Corinthios", "2 ad Corinthios",
						"ad Galatas", "ad Ephesios", "ad Philippenses",
						"ad Colossenses", "1 ad Thessalonicenses",
						"2 ad Thessalonicenses", "1 ad Timotheum", "2 ad Timotheum",
						"ad Titum", "ad Philemonem", "ad Hebraeos", "Jacobi", "1 Petri",
						"2 Petri", "1 Ioannis", "2 Ioannis", "3 Ioannis", "Judae", "Apocalypsis"};
	/**
	 * Loaded in onCreate with 0 when nothing is saved; only the value 10 brings up warnVerseView.
	 */
	int lastVerse; //number of verses we show at once
	/**
	 * The three ids must differ, since onOptionsItemSelected switches on them.
	 */
	private static final int TEXTSIZE = 0; //menu item for text size dialog
	private static final int DELAYTIME = 1; //menu item for dialog delay
	private static final int VERSEVIEW = 2; //menu item for # of verses at a time
	/**
	 * Set by the list click and sent to getBook as the "bookName" extra, where it is prefixed with
	 * "lat" to name a raw resource.
	 */
	String fileName;
	String bookName;
	/**
	 * Both are closed by their timer threads and again in onDestroy.
	 */
	Dialog dialog, splash;
		
	/**
	 * Builds both dialogs, shows the first-start dialogs, starts the two timers, restores the
	 * verse settings and then wires the book list to getBook.
	 */
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main2);
        
        //CREATE POPUP DIALOG
		dialog = new Dialog(this);
		// Created on every onCreate, but given content and an image, and shown, only on the first
		// start. Its thread below dismisses it after 5 seconds.
		splash = new Dialog(this);
		// Content and title are set on every creation, but the dialog is only shown inside the
		// first-start branch below.
		dialog.setContentView(R.layout.toasty_dialog);
		// The wider screen gets the longer title.
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) 
			dialog.setTitle("Welcome to the Clementine Vulgate!");
		else
			dialog.setTitle("Welcome to the Vulgate!");
		
		//only on the first start while the process is alive
		if (!Global.isAlreadyRunning) {
			// Setting the flag first means later creations in the same process, such as after a
			// rotation, skip the notice, welcome dialog and splash.
			Global.isAlreadyRunning = true;
			// The notice is created before the welcome dialog and splash, which are shown after
			// it.
			bugWarning();
			
			//SET "OK" BUTTON, for Pop Instructions/Info...
			Button b = dialog.findViewById(R.id.toasty_button);
			b.setText(R.string.popintro);
			b.setOnClickListener(new View.OnClickListener()  {
				public void onClick(View v) {
					dialog.dismiss(); //closes dialog popup		
				}
			});
			ImageView iv = dialog.findViewById(R.id.toasty_image);
			iv.setImageResource(R.drawable.vulg_free); //SET IMAGE ID, in R.java
			// Back and a touch outside both close the welcome dialog before its 15 second timer
			// does.
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
			
			//SPLASHSCREEN
			splash.setContentView(R.layout.splashscreen);
			ImageView iv2 = splash.findViewById(R.id.toasty_image);
			iv2.setImageResource(R.drawable.splashscreen); //SET IMAGE ID, in R.java
			splash.show();
		}
		
		//CREATE DIALOG THREAD FOR EXIT
		Thread timer = new Thread() {
			public void run() {
				try {
					sleep(15000);  //with 15 seconds (in milliseconds)
					dialog.dismiss();   
				} catch (Exception e) {
				}
			}
		};
		timer.start(); 
		
		//SPLASHSCREEN THREAD
		Thread splashThread = new Thread() {
			public void run() {
				try {
					sleep(5000);
					splash.dismiss();
				} catch (Exception e) {
				}
			}
		};
		splashThread.start();
        
        //IN CASE APPLICATION UNEXPECTEDLY FORCE-CLOSES      
        SharedPreferences settings = getSharedPreferences(PREF_FILE_NAME, MODE_PRIVATE);
        // Read back here so a setting saved before the process ended still applies on the next
        // start.
        lastVerse = settings.getInt("lastVerse", 0);
        increment = settings.getInt("increment", 0);
        // Only exactly 10 warns; choosing Yes stores 5 in both keys.
        if (lastVerse == 10) warnVerseView();

      	setListAdapter(new ArrayAdapter<String>(this, R.layout.list_item, books));
     	final ListView lv = getListView();
      	// Typing filters the list by the shown titles.
      	lv.setTextFilterEnabled(true);

      	
      	lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      		public void onItemClick(AdapterView<?> parent, View view,
      				int position, long id) {
      			
      					//Set Char Sequence equal to TV Text
      					CharSequence book = ((TextView) view).getText();
      					
      					//set the corresponding bookName to the file name
      					if (book == "Genesis") fileName = "gn";
      					else if (book == "Exodus") fileName = "ex";
      					else if (book == "Leviticus") fileName = "lv";
      					else if (book == "Numeri") fileName = "nm";
      					else if (book == "Deuteronomium") fileName = "dt";
      					else if (book == "Josue") fileName = "jos";
      					else if (book == "Judices") fileName = "jdc";
      					else if (book == "Ruth") fileName = "rt";
      					else if (book == "1 Regum") fileName = "rg1";
      					else if (book == "2 Regum") fileName = "rg2";
      					else if (book == "3 Regum") fileName = "rg3";
      					else if (book == "4 Regum") fileName = "rg4";
      					else if (book == "1 Paralipomenon") fileName = "par1";
      					else if (book == "2 Paralipomenon") fileName = "par2";
      					else if (book == "1 Esdrae") fileName = "esr";
      					else if (book == "2 Esdrae") fileName = "neh";
      					else if (book == "Tobiae") fileName = "tob";
      					else if (book == "Judith") fileName = "jdt";
      					else if (book == "Esther") fileName = "est";
      					else if (book == "Job") fileName = "job";
      					else if (book == "Psalmi") fileName = "ps";
      					else if (book == "Proverbia") fileName = "pr";
      					else if (book == "Ecclesiastes") fileName = "ecl";
      					else if (book == "Canticum Canticorum") fileName = "ct";
      					else if (book == "Sapientiae") fileName = "sap";
      					else if (book == "Ecclesiasticus") fileName = "sir";
      					else if (book == "Isaiae") fileName = "is";
      					else if (book == "Jeremiae") fileName = "jr";
      					else if (book == "Lamentationes") fileName = "lam";
      					else if (book == "Baruch") fileName = "bar";
      					else if (book == "Ezechielis") fileName = "ez";
      					else if (book == "Danielis") fileName = "dn";
      					else if (book == "Osee") fileName = "os";
      					else if (book == "Joel") fileName = "joel";
      					else if (book == "Amos") fileName = "am";
      					else if (book == "Abdiae") fileName = "abd";
      					else if (book == "Jonae") fileName = "jon";
      					else if (book == "Michaeae") fileName = "mch";
      					else if (book == "Nahum") fileName = "nah";
      					else if (book == "Habacuc") fileName = "hab";
      					else if (book == "Sophoniae") fileName = "soph";
      					else if (book == "Aggaei") fileName = "agg";
      					else if (book == "Zachariae") fileName = "zach";
      					else if (book == "Malachiae") fileName = "mal";
      					else if (book == "1 Machabaeorum") fileName = "mcc1";
      					else if (book == "2 Machabaeorum") fileName = "mcc2";
      					
      					//new testament
      					if (book == "secundum Matthaeum") fileName = "mt";
      					else if (book == "secundum Marcum") fileName = "mc";
      					else if (book == "secundum Lucam") fileName = "lc";
      					else if (book == "secundum Ioannem") fileName = "jo";
      					else if (book == "Actus Apostolorum") fileName = "act";
      					else if (book == "ad Romanos") fileName = "rom";
      					else if (book == "1 ad Corinthios") fileName = "cor1";
      					else if (book == "2 ad Corinthios") fileName = "cor2";
      					else if (book == "ad Galatas") fileName = "gal";
      					else if (book == "ad Ephesios") fileName = "eph";
      					else if (book == "ad Philippenses") fileName = "phlp";
      					else if (book == "ad Colossenses") fileName = "col";
      					else if (book == "1 ad Thessalonicenses") fileName = "thes1";
      					else if (book == "2 ad Thessalonicenses") fileName = "thes2";
      					else if (book == "1 ad Timotheum") fileName = "tim1";
      					else if (book == "2 ad Timotheum") fileName = "tim2";
      					else if (book == "ad Titum") fileName = "tit";
      					else if (book == "ad Philemonem") fileName = "phlm";
      					else if (book == "ad Hebraeos") fileName = "hbr";
      					else if (book == "Jacobi") fileName = "jac";
      					else if (book == "1 Petri") fileName = "ptr1";
      					else if (book == "2 Petri") fileName = "ptr2";
      					else if (book == "1 Ioannis") fileName = "jo1";
      					else if (book == "2 Ioannis") fileName = "jo2";
      					else if (book == "3 Ioannis") fileName = "jo3";
      					else if (book == "Judae") fileName = "jud";
      					else if (book == "Apocalypsis") fileName = "apc";
      					       				
      	                   // Shown on the UI thread before the thread that starts getBook.
      	                   Toast.makeText(getApplicationContext(), "Loading " + book + "...", Toast.LENGTH_SHORT).show();
      	                       	                         	                                 
      	                  // fileName is a field and is read when the thread runs.
      	                  
      	                  new Thread() {
      			           public void run() {
      			           	try{
      			           		Intent intent = new Intent(VUL.this,getBook.class);
  	                           intent.putExtra("bookName", fileName);
  	                           // The displayed title travels as "bookTitle" and becomes the header
  	                           // in getBook.
  	                           intent.putExtra("bookTitle", book);
  	                           startActivity(intent);
      			           	} catch (Exception e) 
      			           	{
      			           		
      			           	}
      	             }
      			        // end thread
      			}.start();
      		}
      	});
	}
	
	/**
	 * Adds the three items with the ids that onOptionsItemSelected switches on.
	 */
	public boolean onCreateOptionsMenu (Menu menu) {
		menu.add(0,TEXTSIZE,0,"Text Size");
		menu.add(0,DELAYTIME,0,"Timeout Delay");
        menu.add(0,VERSEVIEW,0,"Verses/View");
		return true;
	}
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()) {
		case TEXTSIZE:
			setTextSize();
			return true;
		case DELAYTIME:
			setDelay();
			return true;
		case VERSEVIEW:
			setVersesPerView();
			return true;
		}
		// Unknown ids return false so default menu handling still runs.
		return false;
	}
	
	/**
	 * Offers four counts; the tapped label is compared with the same literals to pick the number,
	 * and that number is written to both "lastVerse" and "increment".
	 */
	public void setVersesPerView() {
		final CharSequence[] items = {"3 at a time", "4 at a time","5 at a time (default)", "10 at a time"};
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	builder.setTitle("Pick how many verses to display at a time");
    	builder.setItems(items, new DialogInterface.OnClickListener() {
    	    public void onClick(DialogInterface dialog, int item) {
    	        Toast.makeText(getApplicationContext(), "Set verses per view to " + items[item], Toast.LENGTH_SHORT).show();
    	        SharedPreferences preferences = getSharedPreferences(PREF_FILE_NAME, MODE_PRIVATE);
    	        SharedPreferences.Editor editor = preferences.edit();
    	        // These literals must match the items array exactly, or no key is written for that
    	        // choice.
    	        if(items[item].equals("3 at a time")) {
    	        	editor.putInt("lastVerse", 3);
    	        	editor.putInt("increment", 3);
    	        }
    	        else if(items[item].equals("4 at a time")) {
    	        	editor.putInt("lastVerse", 4);
    	        	editor.putInt("increment", 4);
    	        }
    	        else if(items[item].equals("5 at a time (default)")) {
    	        	editor.putInt("lastVerse", 5);
    	        	editor.putInt("increment", 5);
    	        }
    	        else if(items[item].equals("10 at a time")) {
    	        	editor.putInt("lastVerse", 10);
    	        	editor.putInt("increment", 10);
    	        }
    	        // commit writes the change at once, before onClick returns.
    	        editor.commit();    	        
    	    }
    	});
    	AlertDialog alert = builder.create();
    	alert.show();

	}
	
	/**
	 * Each choice writes four values: a length and a text size for each orientation. Larger text
	 * pairs with smaller lengths; for example "Small" stores 51 and 33 with size 18, while "Extra
	 * Large" stores 32 and 22 with size 28.
	 */
	public void setTextSize() {
    	final CharSequence[] items = {"Small", "Medium (default)", "Large", "Extra Large"};
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	builder.setTitle("Pick text size");
    	builder.setItems(items, new DialogInterface.OnClickListener() {
    	    public void onClick(DialogInterface dialog, int item) {
    	        Toast.makeText(getApplicationContext(), "Text size set to " + items[item], Toast.LENGTH_SHORT).show();
    	    	SharedPreferences preferences = getSharedPreferences(PREF_FILE_NAME, MODE_PRIVATE);
    	    	SharedPreferences.Editor editor = preferences.edit();
    			if(items[item].equals("Small")) {
    				editor.putInt("landscapeLength", 51);
    				editor.putInt("portraitLength", 33);
    				editor.putInt("landscapeTextSize", 18);
    				editor.putInt("portraitTextSize", 18);
    			}
    			else if(items[item].equals("Medium (default)")) {
    				editor.putInt("landscapeLength", 46);
    				editor.putInt("portraitLength", 30);
    				editor.putInt("landscapeTextSize", 20);
    				editor.putInt("portraitTextSize", 20);
    			}
    			else if(items[item].equals("Large")) {
    				editor.putInt("landscapeLength", 41);
    				editor.putInt("portraitLength", 26);
    				editor.putInt("landscapeTextSize", 23);
    				editor.putInt("portraitTextSize", 23);
    			}
    			else if(items[item].equals("Extra Large")) {
    				editor.putInt("landscapeLength", 32);
    				editor.putInt("portraitLength", 22);
    				editor.putInt("landscapeTextSize", 28);
    				editor.putInt("portraitTextSize", 28);
    			}
        	    editor.commit();    	        
    	    }
    	});
    	AlertDialog alert = builder.create();
    	alert.show();
	}
	
	/**
	 * Stores the chosen delay in milliseconds under "dialogDelay"; for example "7 seconds
	 * (default)" gives 7000.
	 */
	public void setDelay() {
    	final CharSequence[] items = {"3 seconds", "4 seconds", "5 seconds", "6 seconds", "7 seconds (default)", "10 seconds", "15 seconds", "20 seconds", "30 seconds", "Turn off"};
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	builder.setTitle("Pick lexical dialog timeout");
    	builder.setItems(items, new DialogInterface.OnClickListener() {
    	    public void onClick(DialogInterface dialog, int item) {
    	        Toast.makeText(getApplicationContext(), "Timeout set to " + items[item], Toast.LENGTH_SHORT).show();
    	        
    	    	SharedPreferences preferences = getSharedPreferences(PREF_FILE_NAME, MODE_PRIVATE);
    	    	SharedPreferences.Editor editor = preferences.edit();
    			if(items[item].equals("3 seconds")) {
    				editor.putInt("dialogDelay", 3000);
    			}
    	        else if(items[item].equals("4 seconds")) {
    	        	editor.putInt("dialogDelay", 4000);
    	        }
    	        else if(items[item].equals("5 seconds")) {
    	        	editor.putInt("dialogDelay", 5000);
    	        }
    	        else if(items[item].equals("6 seconds")) {
    	        	editor.putInt("dialogDelay", 6000);
    	        }
    	        else if(items[item].equals("7 seconds (default)")) {
    	        	editor.putInt("dialogDelay", 7000);
    	        }
    	        else if(items[item].equals("10 seconds")) {
    	        	editor.putInt("dialogDelay", 10000);
    	        }
    	        else if(items[item].equals("15 seconds")) {
    	        	editor.putInt("dialogDelay", 15000);
    	        }
    	        else if(items[item].equals("20 seconds")) {
    	        	editor.putInt("dialogDelay", 20000);
    	        }
    	        else if(items[item].equals("30 seconds")) {
    	        	editor.putInt("dialogDelay", 30000);
    	        }
    	        else if(items[item].equals("Turn off")){
    	        	// "Turn off" stores 99999 rather than a separate flag.
    	        	editor.putInt("dialogDelay", 99999);
    	        } else {
    	        	editor.putInt("dialogDelay", 77777);
    	        }
        	    editor.commit();
    	    }
    	});
    	AlertDialog alert = builder.create();
    	alert.show();
	}
	
	// A dialog still showing would leak its window, and its timer would dismiss it later on a
	// dead activity.
	protected void onDestroy() {
		dialog.dismiss();
		splash.dismiss();
		super.onDestroy();
	}
	
	//warns the user that too many verses could force close the app
	public void warnVerseView() {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("You have set to view 10 verses at a time, but this causes memory problems resulting in a force close on some phones. Would you like to reduce the verses to 5 at a time?")
		       .setCancelable(false)
		       .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		    	   		SharedPreferences preferences = getSharedPreferences(PREF_FILE_NAME, MODE_PRIVATE);
		    	   		SharedPreferences.Editor editor = preferences.edit();
		    			editor.putInt("lastVerse", 5);
		    			editor.putInt("increment", 5);
		    			editor.commit();
		    			// dialog here is the callback's own parameter, the alert, and not the
		    			// welcome dialog field.
		    			dialog.cancel();
		           }
		       })
		       .setNegativeButton("No", new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		                dialog.cancel();
		           }
		       });
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	//bug warning
	public void bugWarning(){
		
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Hate Ads? Download the ad-free version for 99 cents! If you encounter a crash or bug, please email me (support@vulgate.example)! Thank you!")
		       .setCancelable(false)
		       .setPositiveButton("OK", new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		               dialog.cancel();		              
		           }
		       });
		       
		AlertDialog alert = builder.create();
		alert.show();
	}
}
