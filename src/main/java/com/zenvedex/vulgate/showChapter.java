package com.zenvedex.vulgate;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class showChapter extends Activity {

	public final static String PREF_FILE_NAME = "PrefFile";

	String bookName;
	int chapterNumber, isShowEnglish;
	int landscapeLength, portraitLength, landscapeTextSize, portraitTextSize;
	double ratio; //ratio of phone screen height to width
	/**
	 * The defaults are used when no text size has been stored. firstVerse, lastVerse and increment
	 * set the verse window used when jumping to a verse.
	 */
	int firstVerse=0, lastVerse=5, increment=5, defaultLandscapeLength=45, 
		defaultPortraitLength=29, defaultLandscapeTextSize=22, 
		defaultPortraitTextSize=20;
	String[] verses = {};
	Button backward=null, forward=null;    
	ProgressDialog myProgressDialog = null;
	
	/**
	 * Menu item ids. SHOWENGLISH follows TEXTSIZE so that the ids stay distinct.
	 */
	private static final int TEXTSIZE = 0;  
	private static final int SHOWENGLISH = TEXTSIZE + 1;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.verse2);		
		Bundle extras = getIntent().getExtras();		
		String chapter = extras.getString("chapter");
		chapterNumber=extras.getInt("chapterNumber");
		String header=extras.getString("book");
		
		bookName = extras.getString("bookName");
		
		SharedPreferences settings=getSharedPreferences(PREF_FILE_NAME,MODE_PRIVATE);
	    isShowEnglish = settings.getInt("isShowEnglish", 0);
		
		
		//split the chapter into verses
	    verses=chapter.split("\n");	    
	    
	    //these are used to adjust textSize and chapterLength depending on screen dimensions
	    DisplayMetrics dm = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(dm);
	    // Taking the longer side over the shorter gives the same ratio in either orientation. For
	    // example, 800x480 gives about 1.67.
	    if(dm.heightPixels>dm.widthPixels)
	    	ratio=(double)dm.heightPixels/dm.widthPixels;	    
	    else
	    	ratio=(double)dm.widthPixels/dm.heightPixels;
	     
	    displayLatVerses(verses,bookName,chapterNumber);

	    // Chapters are stored zero-based, so 1 is added for display.
	    if(getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE)
	    	header += " " + (chapterNumber+1);
	    else
	    	header += " " + (chapterNumber+1);
	    TextView title = findViewById(R.id.title);
	    title.setText(header);
	    title.setPadding(10, 10, 10, 10);
	    title.setTextSize(18);
	    title.setTextColor(Color.WHITE);
	}
	
	public void displayLatVerses(String[] verses,String bookName, int chapterNumber) {
		//first, set typeface and put some vars for later in place
		Typeface font = Typeface.createFromAsset(getAssets(),"fonts/GenBkBasR.ttf"); 						//for Latin verses
		LinearLayout tl = findViewById(R.id.myLinearLayout);                                  //this is the outer scrolling vertical Linear Layout
		LinearLayout tVerse = new LinearLayout(this);                                                                         //horizontal layout for verse number and verse text
		
		LinearLayout tVerseText = new LinearLayout(this);                                                                                //vertical layout for just the text of the verse
		
		tVerse.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.WRAP_CONTENT));  //put this verse on a new table row
		tVerse.setOrientation(LinearLayout.HORIZONTAL);
		tVerseText.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.WRAP_CONTENT));  //put this verse on a new table row
		tVerseText.setOrientation(LinearLayout.VERTICAL);
		String engBook;
		String[] engVerses = {};
		
		//load the English translation
		if(isShowEnglish==1){
	    	StreamToString sts = new StreamToString();
	    	int resID;
			resID = getResources().getIdentifier("eng"+bookName,"raw","com.zenvedex.vulgate");
			InputStream in = getResources().openRawResource(resID);		
			try {
					engBook=sts.convertStreamToString(in);
					// The raw resource holds the whole book, with chapters separated by "@" and
					// verses by newlines. chapterNumber is the zero-based chapter index, so it
					// selects the right chapter directly.
					engVerses=engBook.split("@")[chapterNumber].split("\n");
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
		
		
		//now to put the Latin into the verses
		for(int verseNum=0;verseNum<verses.length;verseNum++) {
			String newVerse=verses[verseNum];			
			// A "/" in the source text marks a line break within the verse, and backslashes are
			// dropped. The same two steps are applied to the English text below.
			newVerse=newVerse.replace("/", "\n");
			newVerse=newVerse.replace("\\", "");
			// The "<i#" placeholder stops the later steps from seeing this "<" again. Each "<...>"
			// becomes an italic run that ends in ". ", which Html.fromHtml then renders.
			newVerse=newVerse.replace("<", "<i#");
			newVerse=newVerse.replace(">", "</i>. ");
			newVerse=newVerse.replace("<i#", "<i>");
			String[] words = newVerse.split("\\s+");
			// The split on whitespace leaves any trailing line break attached to the last word, so
			// it is stripped here to keep the verse from ending on an empty line.
			words[words.length-1]=words[words.length-1].replaceAll("\n","");   //strip line breaks from the last word
			newVerse="";
			// Starts at 1 because the first word of each line is the verse number, which is shown
			// on its own button below.
			for( int i = 1; i < words.length; i++) {
				newVerse+=words[i]+" ";
			}			
			
			SharedPreferences settings=getSharedPreferences(PREF_FILE_NAME,MODE_PRIVATE);

			portraitTextSize = settings.getInt("portraitTextSize",0);    //if the user hasn't set a preferred text size, use the default
			// A stored size below 15 means no size has been chosen yet (the preference defaults to
			// 0). The menu presets never store less than 18.
			if(portraitTextSize<15) {
				landscapeLength=defaultLandscapeLength;
				portraitLength=defaultPortraitLength;
				landscapeTextSize=defaultLandscapeTextSize;
				portraitTextSize=defaultPortraitTextSize;
			}
			
			Button vn = new Button(this);                                        //initialize verse number button
			tVerse.addView(vn);                                                              //add to table row
			vn.setText(words[0] + " ");                                                                //first word is the verse number
			vn.setTextSize(portraitTextSize);
			vn.setTextColor(Color.GREEN);
			vn.setPadding(0, 0, 0, 0);
			vn.setBackgroundResource(R.drawable.blank);

			
			Button b = new Button(this);
			b.setText(Html.fromHtml(newVerse));
			b.setTextSize(portraitTextSize);
			b.setTypeface(font);
			b.setTextColor(Color.WHITE);
			b.setGravity(Gravity.LEFT);
			b.setBackgroundResource(R.drawable.blank);
			tVerseText.addView(b);

			if(isShowEnglish==1){
	        	// Assumes the English chapter has at least as many lines as the Latin one, because
	        	// verses are paired by index.
	        	String engVerse=engVerses[verseNum];

		    	Button bEnglish = new Button(this);

	    		// As with the Latin, the first word is treated as the verse number and dropped,
	    		// since the Latin number button already labels the row.
	    		words = engVerse.split("\\s+");   
	    		newVerse="";
	    		for( int i = 1; i < words.length; i++) {
	    			newVerse+=words[i]+" ";
	    		}

	    		newVerse=newVerse.replace("/", "\n");
	    		newVerse=newVerse.replace("\\", "");    		
	    		bEnglish.setText(newVerse);

	    		// The English text is drawn 2 sizes smaller than the Latin so the two are easy to
	    		// tell apart.
	    		bEnglish.setTextSize(portraitTextSize-2); 
	    		bEnglish.setTextColor(Color.LTGRAY);
	    		bEnglish.setGravity(Gravity.LEFT);
	    		bEnglish.setBackgroundResource(R.drawable.blank);
	    		tVerseText.addView(bEnglish);
			}
			// Each verse row is horizontal, with the number button on the left and a vertical
			// stack holding the Latin and, optionally, the English. Both layouts are replaced
			// after use so each verse gets fresh containers.
			tVerse.addView(tVerseText);                                                                             //add the verse text to the verse #s
			tVerseText=new LinearLayout(this);
			tVerseText.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.WRAP_CONTENT));  //put this verse on a new table row
			tVerseText.setOrientation(LinearLayout.VERTICAL);
			
			
			tl.addView(tVerse);
			tVerse = new LinearLayout(this);
			tVerse.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.WRAP_CONTENT));  //put this verse on a new table row
			tVerse.setOrientation(LinearLayout.HORIZONTAL);
		}
	}
	
	public void displayVerses(String[] verses,int firstVerse, int lastVerse, String asvBookName, int asvChapterNumber) {
		backward = findViewById(R.id.backward);
		forward = findViewById(R.id.forward);
		
		if(firstVerse>0) {   //if an earlier verse exists (firstVerse is zero-based), set the "back" button to be visible
			backward.setVisibility(View.VISIBLE);
		}
		else 										//otherwise hide the "back" button
			backward.setVisibility(View.GONE);
		
		if(lastVerse == verses.length) {		//if last verse to be displayed equals the last verse of the chapter, set the "forward" button NOT to be visible
			forward.setVisibility(View.GONE);
		}
		else
			forward.setVisibility(View.VISIBLE);
		
    	int length=0;	
    	
    	/*
    	 * Below are a series of variables used in parsing the NA27 format
    	 */
    	boolean isNA27=false, isGlossMode=false, isNullGloss=false, isDoubtMode=false;
    	int numGlossed=0;
    	String betaCode="", strong="", gloss="";
    	String[] words;
		// The lazy match stops at the first closing brace, so a word like "{N-NSF}" is recognized
		// as one tag.
		Pattern Tag = Pattern.compile("\\{.*?\\}");  		//this pattern finds {N-NSF}
		Pattern chapVerse = Pattern.compile("[0-9]*:[0-9]*");
		// "[0-9]*" also matches an empty word. Any all-digit word is gathered into strong until
		// the next emitted word.
		Pattern strongNum = Pattern.compile("[0-9]*");
		Pattern beginGloss = Pattern.compile("[(]");
		Pattern endGloss = Pattern.compile("[)]");
		Pattern beginGlossed = Pattern.compile("[%]");
		Pattern endGlossed = Pattern.compile("[#]");
		Pattern endVariant = Pattern.compile("[|]");
		// The doubt markers may sit anywhere inside a word, so these patterns are wrapped in ".*"
		// for matches().
		Pattern beginDoubt = Pattern.compile(".*\\[.*");
		Pattern endDoubt = Pattern.compile(".*\\].*");

		
		Typeface font = Typeface.createFromAsset(getAssets(),"fonts/Aristarcoj2.ttf"); 						//for beta code words
		Typeface glossedFont = Typeface.createFromAsset(getAssets(),"fonts/GenBasB.ttf"); 						//for null-gloss marks
		
		SharedPreferences settings=getSharedPreferences(PREF_FILE_NAME,MODE_PRIVATE);
		landscapeLength = settings.getInt("landscapeLength", 0);
		portraitLength = settings.getInt("portraitLength", 0);
		landscapeTextSize = settings.getInt("landscapeTextSize", 0);
		portraitTextSize = settings.getInt("portraitTextSize", 0);
		if(portraitTextSize<15) {    //if the user hasn't set a preferred text size, use the default
			landscapeLength=defaultLandscapeLength;
			portraitLength=defaultPortraitLength;
			landscapeTextSize=defaultLandscapeTextSize;
			portraitTextSize=defaultPortraitTextSize;
		}
		if(ratio!=1.5)   //scale landscape line length to screens that aren't 3:2
			landscapeLength=(int)Math.round(landscapeLength*(ratio/1.5));
		isShowEnglish = settings.getInt("isShowEnglish", 0);
		
		LinearLayout tl = findViewById(R.id.myLinearLayout);          //this is the outer scrolling vertical Linear Layout
		LinearLayout tVerse = new LinearLayout(this);                                      //vertical layout for the whole verse
		
		tVerse.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.WRAP_CONTENT));  //put this verse on a new table row
		tVerse.setOrientation(LinearLayout.VERTICAL);
	    LinearLayout tr = new LinearLayout(this);
	    tr.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
		
	    
	    String asvBook;
	    StreamToString sts = new StreamToString();
    	int resID = getResources().getIdentifier("eng"+asvBookName,"raw","com.zenvedex.vulgate");
    	InputStream in = getResources().openRawResource(resID);		
    	String[] asvVerses = {};
		try {
			asvBook=sts.convertStreamToString(in);
			asvVerses=asvBook.split("@")[asvChapterNumber].split("\n");			
			} catch (IOException e) {
				e.printStackTrace();
			}
			
		
		String asvVerse;
		
		
		for(int verseNum=firstVerse;verseNum<lastVerse;verseNum++) {
			String newVerse=verses[verseNum];
			words = newVerse.split("\\s+");
		    length=0;
		    
			for( String word : words ) {
		    	Matcher isTag = Tag.matcher(word);
		    	Matcher isChapVerse = chapVerse.matcher(word);
		    	Matcher isStrongNum = strongNum.matcher(word);
		    	Matcher isBeginGloss = beginGloss.matcher(word);
		    	Matcher isEndGloss = endGloss.matcher(word);
		    	Matcher isBeginGlossed = beginGlossed.matcher(word);
		    	Matcher isEndGlossed = endGlossed.matcher(word);
		    	Matcher isEndVariant = endVariant.matcher(word);
		    	Matcher isBeginDoubt = beginDoubt.matcher(word);
		    	Matcher isEndDoubt = endDoubt.matcher(word);
		    	     	
		    	// A "chapter:verse" token starts a new verse row and is drawn as the verse-number
		    	// button. Its English text is looked up by the verse index.
		    	if(isChapVerse.matches()) {   //set verse number
		    		asvVerse=asvVerses[verseNum];  
		    	    final String fasvVerse=asvVerse;
			    	length=word.length();
		    		Button vn = new Button(this);                                        //initialize verse number button

		    		tr.addView(vn);                                                              //add to table row
		    		vn.setText(word + " ");
		    		vn.setTextColor(Color.GREEN);

		    		if(getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE)  //if phone rotates, readjust text
		    			vn.setTextSize(landscapeTextSize);
		    		else
		    			vn.setTextSize(portraitTextSize);
			    	vn.setPadding(0, 0, 0, 0);
		    		vn.setMinimumWidth(betaCode.length());
		    		vn.setBackgroundResource(R.drawable.blank);
		    		// When English is hidden, tapping the verse number shows its English in a
		    		// popup instead.
		    		if(isShowEnglish==0) {    //if showEnglishVerses is false
		    			//on clicking this, bring up a window displaying verse in English
		    			vn.setOnClickListener(new View.OnClickListener() {
		        			public void onClick(View v) {
		        				
		        				Context context = v.getContext();	
		        				showVerseTranslation(fasvVerse,context);
		        			}
		        		});
		    			final LinearLayout ftr=tVerse;
		    			vn.setOnTouchListener(new View.OnTouchListener() {
		        			public boolean onTouch(View v, MotionEvent motion) {
		        				
		        				int action = motion.getAction(); 
		        				if (action == MotionEvent.ACTION_DOWN) 
		        					ftr.setBackgroundColor(Color.YELLOW);
		        				else if(action != MotionEvent.ACTION_DOWN) 
		        					ftr.setBackgroundColor(Color.TRANSPARENT);
			        			// Returning false lets the click listener still fire after the
			        			// highlight is applied.
			        			return false;   //don't consume the event, so the click handler still runs
		        			}
		        		});
		    		}
		    		
		    	}
		    	else {
		    		// Words are routed by type. Plain words build up betaCode, words inside
		    		// parentheses build up gloss, and a tag word (or the glossed-run end marker)
		    		// triggers creating the button for the words collected so far.
		    		if(isEndVariant.matches()) {  //variant reading (|): just close out this word
		    			betaCode = "";
		    		} else if( isStrongNum.matches()) {
		    			strong += word + " ";
		    		} else if( (!isTag.matches() && !isEndGlossed.matches()) || isNA27 || isChapVerse.matches()) {
		    			if( !isTag.matches() && isNA27 && !isEndGloss.matches())
		    				gloss += word + " ";
		    			else if(!isNA27)
		    				betaCode += word;
		    			// An empty pair of parentheses still gets a gloss, "°", so the popup
		    			// always has something to show for it.
		    			if(isEndGloss.matches() && gloss == "") {    //if there wasn't actually a gloss, add a default gloss of "°".
		    				gloss = "°";
		    			}
		    		} else {   //a tag or end-of-gloss marker outside a gloss: emit the collected word as a button
		    			// The end marker of a glossed run with no words between the markers shows
		    			// the null-gloss symbol in its own font.
		    			if(isEndGlossed.matches() && numGlossed==0) {
		    				betaCode="\u2E06";  ///here you set the glossed word to contain the null gloss symbol
		    				strong="";
		    				isNullGloss=true;
		    			}
		    			else if(isEndGlossed.matches() && numGlossed>0) {  //close a glossed run of beta code
		    				betaCode.trim();
		    				betaCode += "\u231D";
		    			}
		    			// numGlossed counts the words emitted since the gloss closed. It is reset
		    			// at the next variant bar.
		    			if(isGlossMode)
		    				numGlossed++;
		    			Button b = new Button(this);
		    			// The values are copied into finals for the listeners, because betaCode,
		    			// strong and gloss are reset after this word.
		    			final String fbetaCode=betaCode;
		    			final String fstrong=strong;
		    			final String fgloss=gloss;
		    			b.setOnClickListener(new View.OnClickListener() {
		    				public void onClick(View v) {
		    					
		    					Context context = v.getContext();	
		    					showParseToast(word,fbetaCode,fstrong,fgloss,context);	
		    				}
		    			});
		    			b.setOnLongClickListener(new View.OnLongClickListener() {
		    				public boolean onLongClick(View v) {
		    					Context context = v.getContext();	
		    					showWordDialog(word,fbetaCode,fstrong,fgloss,context);
		    					// Returning true keeps a long press from also firing the
		    					// short-click popup.
		    					return true;   //consume the long click
		    				}
		    			});
		    			b.setOnFocusChangeListener(new View.OnFocusChangeListener() {
		    				public void onFocusChange(View v, boolean hasFocus) {
		    					if(hasFocus) {
		    						((Button) v).setTextColor(Color.YELLOW);
		    					} else {			
		    						((Button) v).setTextColor(Color.LTGRAY);
		    					}
		    				}
		    			});
		    			b.setOnTouchListener(new View.OnTouchListener() {
		    				public boolean onTouch(View v, MotionEvent motion) {
		    					int action = motion.getAction(); 
		    					if (action == MotionEvent.ACTION_DOWN) 
		    						v.setBackgroundColor(Color.YELLOW);
		    					else if(action != MotionEvent.ACTION_DOWN) 
		    						v.setBackgroundColor(Color.TRANSPARENT);
		    					return false;   //don't consume the event, so the click handlers still run
		    				}
		    			});	    		
		    			if(isNullGloss) {
		    				b.setTypeface(glossedFont);
		    			} 
		    			else {
		    				b.setTypeface(font);
		    			}
		    			b.setText(betaCode + " ");
		    			
		    			// The line length is counted in characters of beta code plus one for the
		    			// trailing space.
		    			length+=betaCode.length()+1;
		    			b.setBackgroundResource(R.drawable.blank);
		    			if(isDoubtMode)
		    				b.setTextColor(Color.rgb(153, 0, 0));   //this is red
		    			else
		    				b.setTextColor(Color.LTGRAY);
		    			if(isGlossMode)
		    				b.setTextColor(Color.RED);
		    			if(getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE)  //if phone rotates, readjust text
		    				b.setTextSize(landscapeTextSize);
		    			else
		    				b.setTextSize(portraitTextSize);
		    			b.setPadding(0, 0, 0, 0);
		    			b.setMinimumWidth(betaCode.length());
		    			b.setGravity(Gravity.LEFT);

		    			int maxLengthOfVerse;
		    			if(getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE)  //if phone rotates, readjust line length
		    				maxLengthOfVerse=landscapeLength;
		    			else 
		    				maxLengthOfVerse=portraitLength;

		    			//add word to line, or, if too long, move on to new line
		    			if(length>maxLengthOfVerse) {
		    				tVerse.addView(tr);
		    				tr = new LinearLayout(this);
		    				tr.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
		    				tr.addView(b);
		    				if(isNullGloss) {
		    					b.setTypeface(glossedFont);
		    				} 
		    				else {
		    					b.setTypeface(font);
		    				}
		    				length=betaCode.length()+1;
		    				// After a glossed-run end marker, betaCode keeps its text, so the next
		    				// word still carries it.
		    				if(!isEndGlossed.matches()) betaCode = "";
		    				strong="";
		    			} else {		    	    	
		    				tr.addView(b);   

		    				strong="";
		    				if(!isEndGlossed.matches()) betaCode = "";
		    			}  //close add word to line, or, if too long, move on to new line

		    			//set gloss features if isGloss == true
		    			if(isGlossMode)
		    				b.setTextColor(Color.RED);

		    		}

		    		// "%" opens a glossed run. The opening corner mark replaces whatever text is
		    		// pending, and "#" later adds the closing mark.
		    		if(isBeginGlossed.matches()) betaCode = "\u231C"; //don't display the beginning of beta code.  Else, show all beta code BETWEEN ()'s
		    		// Inside parentheses, words are gloss text rather than Greek. Closing the
		    		// parenthesis turns on gloss mode, so the following words are drawn in red.
		    		if(isBeginGloss.matches()) {
		    			isNA27 = true;
		    			isGlossMode = false;  
		    		}
		    		if(isEndGloss.matches()) {
		    			isNA27 = false;
		    			isGlossMode = true;
		    			strong="";
		    		}
		    		if(isEndVariant.matches()) {  //want to ignore isGloss, in case it's true for reading #2
		    			gloss="";
		    			isGlossMode=false;
		    			numGlossed=0;
		    		}
		    		if(isBeginDoubt.matches())
		    			isDoubtMode=true;
		    		if(isEndDoubt.matches())
		    			isDoubtMode=false;
		    		// The null-gloss font applies to one button only.
		    		isNullGloss=false;
		    	}  //close else IF word isn't a verse number

		    }  //close for(word : words) loop
		    	
		    //for last loop, add rest of words to line
		    tVerse.addView(tr);
		    if(isShowEnglish==1){
		    	//put the ASV translation into tr1
		    	LinearLayout tr1 = new LinearLayout(this);  //create new linear layout
		    	tr1.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.WRAP_CONTENT));   //set parameters
		    	TextView tvEnglish = new TextView(this);  //initialize text view that will contain the English
		    	asvVerse=asvVerses[verseNum];
		    	tvEnglish.setText(asvVerse);
	    		tvEnglish.setTextSize(portraitTextSize-2); 
		    	tvEnglish.setPadding(0, 0, 0, 0);
	    		tvEnglish.setTextColor(Color.WHITE);
		    	tr1.addView(tvEnglish);
		    	tVerse.addView(tr1);
		    }
		    
			tr = new LinearLayout(this);
		  tr.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.WRAP_CONTENT)); 

		    tl.addView(tVerse);
		    tVerse = new LinearLayout(this);
		    tVerse.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.WRAP_CONTENT));  //put this verse on a new table row
		    tVerse.setOrientation(LinearLayout.VERTICAL);
			
		}
		
	}
	    
	public void showVerseTranslation(String translation,Context context) {
    	SharedPreferences settings=getSharedPreferences(PREF_FILE_NAME,MODE_PRIVATE);   //PREF_FILE_NAME is defined above
    	// The delay is in milliseconds. 0 means unset and becomes 7000 ms, and 99999 means the
    	// popup is never dismissed automatically.
    	int smallLexicalDialog = settings.getInt("dialogDelay",0);     //0 should be default
    	if(smallLexicalDialog==0)
    		smallLexicalDialog=7000;
    	
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); //Remove title bar
        dialog.setContentView(R.layout.toasty_dialog);
        // Let touches outside the dialog reach the window behind it
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        
        // Set dialog to not dim the background
        dialog.getWindow().getAttributes().dimAmount=0;
        
        // Offset the dialog vertically
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.y = 140;
        
        Button b = dialog.findViewById(R.id.toasty_button);    
		
        b.setText(translation);
        
        b.setTextSize(portraitTextSize-4); 
		b.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
            	dialog.dismiss();
            }
        });

        dialog.show();

        final int fSmallLexicalDialog=smallLexicalDialog;
  		// The dismissal runs on a background thread after sleeping for the delay. Exceptions are
  		// swallowed, so a dialog that is already closed causes no error.
  		if(smallLexicalDialog!=99999)   //if user sets dialog delay to 99999, never erase the dialog
  			new Thread() 
  			{ 
  			public void run() { 
  				try{	    
  				sleep(fSmallLexicalDialog);	
  				dialog.dismiss(); // When done with dialog tasks
  				} catch (Exception e) {

  				}
  			}}.start();
  }
	
	public void showParseToast(String tag,String word,String strong, String gloss, Context context) {
        String msg, lemma = "";
      
      	SharedPreferences settings=getSharedPreferences(PREF_FILE_NAME,MODE_PRIVATE);   //PREF_FILE_NAME is defined above
      	int smallLexicalDialog = settings.getInt("dialogDelay",0);
      	if(smallLexicalDialog==0)
      		smallLexicalDialog=7000;  //wait for 7 seconds to make window disappear
      	
      	Typeface font = Typeface.createFromAsset(context.getAssets(),"fonts/GalSILR.ttf"); 						//for the lexical popup

			String s = strong.replaceAll("^\\s*","");   //remove leading spaces
      // Only the first number in a possibly space-separated list is used to look up the lemma.
      // Global.strongs is indexed from 1, hence num-1, and field 2 of a "|"-separated entry is the
      // lemma.
      String strongNum = s.split(" ")[0].trim();   //first Strong's number
		    if(!strongNum.equals("")) {
		    	int num=Integer.parseInt(strongNum);
		    	lemma=Global.strongs[num-1].split("[|]")[2];
		    }
		    // " *" matches blank glosses, which are left out of the popup. A newline separates a
		    // gloss from the lemma only when there is a lemma above it.
		    if(!gloss.matches(" *")) {
		    	if(!strongNum.equals("")) {
		    		gloss = "\nNA27: " + gloss;	
		    	}
		    	else
		    		gloss = "NA27: " + gloss;
		    }
		    String strongLabel="", parse="";
		    if(!s.matches(" *"))
		    	strongLabel = "Strong #: " + s;
		    // A lone "#" is the glossed-run end marker rather than a parse tag, so it gets no
		    // parse line.
		    if(!tag.matches("[#]"))
		    	parse = "\n" + tagToParse(tag);
		    msg  = lemma + parse + gloss;
    	
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); //Remove title bar
        dialog.setContentView(R.layout.toasty_dialog);
        // Let touches outside the dialog reach the window behind it
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        
        // Set dialog to not dim the background
        dialog.getWindow().getAttributes().dimAmount=0;
        
        // Offset the dialog vertically
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.y = 140;
        
        Button b = dialog.findViewById(R.id.toasty_button);    
		
        b.setText(msg);
        
        b.setTypeface(font);
        b.setTextSize(portraitTextSize-4); 
		b.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
            	dialog.dismiss();
            }
        });

        dialog.show();

        final int fSmallLexicalDialog=smallLexicalDialog;
  		if(smallLexicalDialog!=99999)   //if user sets dialog delay to 99999, never erase the dialog
  			new Thread() 
  			{ 
  			public void run() { 
  				try{	    
  				sleep(fSmallLexicalDialog);	
  				dialog.dismiss(); // When done with dialog tasks
  				} catch (Exception e) {

  				}
  			}}.start();
    }
      
    public void showWordDialog(String tag,String word,String strong, String gloss, Context context) {
        String[] strongLine={}, strongStr;
        String msg = "";
        
        SharedPreferences settings=getSharedPreferences(PREF_FILE_NAME,MODE_PRIVATE);   //PREF_FILE_NAME is defined above
       	int largeLexicalDialog = settings.getInt("dialogDelay",0);
        if(largeLexicalDialog==0)
        	largeLexicalDialog=7000;
       	
       	strongStr=strong.split(" ");

    	
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); //Remove title bar
        dialog.setContentView(R.layout.toasty_dialog);
        // Let touches outside the dialog reach the window behind it
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        
        // Set dialog to not dim the background
        dialog.getWindow().getAttributes().dimAmount=0;

        ImageView image = dialog.findViewById(R.id.toasty_image);   
        image.setImageResource(R.drawable.vulg_free);
        
	    String strongNum = strongStr[0].trim();   //first Strong's number
	    if(!strongNum.equals("")) {
	    	int num=Integer.parseInt(strongNum);
	    	// Field 1 of the Strong's entry is the definition and field 2 is the lemma. Both are
	    	// used in the message below.
	    	strongLine=Global.strongs[num-1].split("[|]");
	    }
       if(!gloss.matches(" *")) {
	    	if(!strongNum.equals("")) {
	    		gloss = "\nNA27: " + gloss;	
	    	}
	    	else
	    		gloss = "NA27: " + gloss;
	    }
    String strongLabel="", parse="";
    if(!strong.matches(" *"))
    	strongLabel = "Strong #: " + strong;
    if(!tag.matches("[#]"))
    	parse = tagToParse(tag);
		if(!strongNum.equals("")) {
			msg = msg + word + ": " + parse +"from " + strongLine[2] + ".\n";
			msg = msg + "Definition:" + strongLine[1] + ".\n\n";
			msg = msg + strongLabel + gloss;
		}
	    else
	    	msg = msg + gloss;
		Button b = dialog.findViewById(R.id.toasty_button);    
			
        b.setText(msg);
        
        Typeface font = Typeface.createFromAsset(getAssets(),"fonts/GalSILR.ttf"); 						//for the lexical popup
        b.setTypeface(font);
		b.setTextSize(portraitTextSize-4); 
		b.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
            	dialog.dismiss();
            }
        });

        // The dialog is shown only when there is a Strong's number, but the dismiss timer starts
        // either way.
        if(!strongNum.equals(""))
        	dialog.show();

        final int fLargeLexicalDialog=largeLexicalDialog;
  
  		if(largeLexicalDialog!=99999)   //if user sets dialog delay to 99999, never erase the dialog
  			new Thread() 
  			{ 
  			public void run() { 
  				try{	    
  				sleep(fLargeLexicalDialog);	
  				dialog.dismiss(); // When done with dialog tasks
  				} catch (Exception e) {

  				}
  			}}.start();
      
    }
      
  	/**
  	 * Converts a morphology tag such as "{N-NSF}" into readable words, reading fixed character
  	 * positions after the two-letter prefix. For example, "V-PAI-3S" gives "verb present active
  	 * indicative 3rd singular ".
  	 */
  	public static String tagToParse(String tag) {
    	String normTag=tag;
      
    	normTag = normTag.replace("{", "");  	//get rid of those pesky curly braces
    	normTag = normTag.replace("}", "");
    	String parse = normTag;

    	//nominal tags: noun, article, demonstrative, relative, pronoun, adjective, reflexive
    	if(normTag.startsWith("N-") || normTag.startsWith("T-") || normTag.startsWith("D-") || normTag.startsWith("R-") || normTag.startsWith("P-") || normTag.startsWith("A-") || normTag.startsWith("F-")) {
    		
    		if(normTag.startsWith("N-"))	
    			parse = "noun ";	
    		else if(normTag.startsWith("T-"))
    			parse = "article ";
       		else if(normTag.startsWith("A-"))
       			parse = "adjective ";
       		else if(normTag.startsWith("D-"))
       			parse = "demonstrative ";
       		else if(normTag.startsWith("R-"))
       			parse = "relative pronoun ";
    		else if(normTag.startsWith("P-") || normTag.startsWith("F-")) {
    			if(normTag.startsWith("F-"))
    				parse = "reflexive pronoun ";
    			else
    				parse = "pronoun ";
    			// Pronoun tags carry person at 2, case at 3 and number at 4. The noun-style
    			// case/number/gender checks that follow still run on the same positions.
    			if(normTag.charAt(2)=='3')
    				parse += "personal 3rd ";
    			else if(normTag.charAt(2)=='2')
    				parse += "personal 2nd ";
    			else if(normTag.charAt(2)=='1')
    				parse += "personal 1st ";    			
    			if(normTag.charAt(3)=='N')
    				parse += "nominative ";
    			else if(normTag.charAt(3)=='G')
    				parse += "genitive ";
    			else if(normTag.charAt(3)=='D')
    				parse += "dative ";
    			else if(normTag.charAt(3)=='A')
    				parse += "accusative ";
    			if(normTag.charAt(4)=='S')
    				parse += "singular ";
    			else if(normTag.charAt(4)=='P')
    				parse += "plural ";
    		}
			if(normTag.charAt(2)=='N')
				parse += "nominative ";
			else if(normTag.charAt(2)=='G')
				parse += "genitive ";
			else if(normTag.charAt(2)=='D')
				parse += "dative ";
			else if(normTag.charAt(2)=='A')
				parse += "accusative ";
			else if(normTag.charAt(2)=='V')
				parse += "vocative ";
			else if(normTag.charAt(2)=='P')
				parse += "proper ";
			if(normTag.charAt(3)=='S')
				parse += "singular ";
			else if(normTag.charAt(3)=='P')
				parse += "plural ";
			if(normTag.charAt(4)=='F')
				parse += "feminine ";
			else if(normTag.charAt(4)=='M')
				parse += "masculine ";
			else if(normTag.charAt(4)=='N')
				parse += "neuter ";
      		} 
      	else if(normTag.startsWith("V-")) {
      		// Second aorist and second perfect are read as plain aorist and perfect. Dropping the
      		// "2" shifts the later letters back into the standard positions.
      		normTag = normTag.replace("2A", "A");    //eliminate 2nd aorists.  These should be interpreted like any other aorist
      		normTag = normTag.replace("2R", "R");

      		parse = "verb ";
      		if(normTag.charAt(2)=='P')
      			parse += "present ";
      		else if(normTag.charAt(2)=='A')
      			parse += "aorist ";
      		else if(normTag.charAt(2)=='R')
      			parse += "perfect ";
      		else if(normTag.charAt(2)=='F')
      			parse += "future ";
      		else if(normTag.charAt(2)=='I')
      			parse += "imperfect ";
      		else if(normTag.charAt(2)=='L')
      			parse += "pluperfect ";
      		if(normTag.charAt(3)=='A')
      			parse += "active ";
      		else if(normTag.charAt(3)=='M')
      			parse += "middle ";
      		else if(normTag.charAt(3)=='P')
      			parse += "passive ";
      		if(normTag.charAt(4)=='I')
      			parse += "indicative ";
      		else if(normTag.charAt(4)=='M')
      			parse += "imperative ";
      		else if(normTag.charAt(4)=='S')
      			parse += "subjunctive ";
      		else if(normTag.charAt(4)=='O')
      			parse += "optative ";
      		else if(normTag.charAt(4)=='N')
      			parse += "infinitive ";
      		else if(normTag.charAt(4)=='P') {
      			parse += "participle ";
      			if(normTag.charAt(6)=='N')
      				parse += "nominative ";
      			else if(normTag.charAt(6)=='G')
      				parse += "genitive ";
      			else if(normTag.charAt(6)=='D')
      				parse += "dative ";
      			else if(normTag.charAt(6)=='A')
      				parse += "accusative ";
      			else if(normTag.charAt(6)=='V')
      				parse += "vocative ";
      			if(normTag.charAt(7)=='S')
      				parse += "singular ";
      			else if(normTag.charAt(7)=='P')
      				parse += "plural ";
      			if(normTag.charAt(8)=='F')
      				parse += "feminine ";
      			else if(normTag.charAt(8)=='M')
      				parse += "masculine ";
      			else if(normTag.charAt(8)=='N')
      				parse += "neuter ";
      		}
      		// Only finite moods have person and number, so infinitives and participles skip this.
      		if(normTag.charAt(4)!='N' && normTag.charAt(4)!='P') {
      			if(normTag.charAt(6)=='3')
      				parse += "3rd ";
      			else if(normTag.charAt(6)=='2')
      				parse += "2nd ";
      			else if(normTag.charAt(6)=='1')
      				parse += "1st ";
      			if(normTag.charAt(7)=='S')
      				parse += "singular ";
      			else if(normTag.charAt(7)=='P')
      				parse += "plural ";
      		}      		
      	} else if(normTag.startsWith("PRT")) { //particle
      		parse = "particle ";
      		// The length check guards charAt(4) on short tags such as "PRT".
      		if(normTag.length()>=5 && normTag.charAt(4)=='N')
      			parse += "negation ";
      	    	}
      	else 
      		parse = normTag.replace("CONJ", "conjunction ").replace("PREP", "preposition").replace("ADV-C", "compound adverb").replace("ADV", "adverb").replace("COND", "conditional");
    	
      	return parse;
	}
	
	public boolean onCreateOptionsMenu(Menu menu) {
        SharedPreferences settings=getSharedPreferences(PREF_FILE_NAME,MODE_PRIVATE);   //PREF_FILE_NAME is defined above
        isShowEnglish = settings.getInt("isShowEnglish", 0);
        menu.add(0, TEXTSIZE, 0, "Text Size");
        menu.add(0, SHOWENGLISH, 0, "Toggle English"); 
	    return true;
	}
	
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) { 
	        case TEXTSIZE:	
	        	setTextSize();
	            return true;
	        case SHOWENGLISH:	
	        	showEnglish();
	            return true;
	    }
	    return false;	
	} 

	public void showEnglish() {
  		//toggle the stored English preference and redraw the chapter
    	SharedPreferences settings=getSharedPreferences(PREF_FILE_NAME,MODE_PRIVATE);   //PREF_FILE_NAME is defined above
        isShowEnglish = settings.getInt("isShowEnglish", 0);
    	
      SharedPreferences.Editor editor = settings.edit();

      // The preference is flipped and saved before the redraw, so the chapter is redrawn with the
      // new setting.
      if(isShowEnglish==0) {
      	editor.putInt("isShowEnglish", 1);
      	isShowEnglish = 1;
      } else {
      	editor.putInt("isShowEnglish", 0);
      	isShowEnglish = 0;
      }
      editor.commit();
      
      LinearLayout tl = findViewById(R.id.myLinearLayout);
      ScrollView sv = findViewById(R.id.myScroll);
		  // Old views are cleared first because the display methods only append rows.
		  tl.removeAllViews();
		  sv.scrollTo(0, 0);
		  
		  displayLatVerses(verses,bookName,chapterNumber);
  }
	
	public void gotoVerse() {
    	int lengthOfChapter = verses.length;
    	String[] items = new String[lengthOfChapter];
    	for(int i=0;i<lengthOfChapter;i++)
    		items[i] = "" + (i+1);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Choose Verse");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
            	  	
            	// The items are the labels "1".."n", so subtracting 1 gives back the zero-based
            	// verse index. The page spans increment verses, capped at the chapter length.
            	firstVerse = Integer.parseInt(items[item])-1;
            	lastVerse = firstVerse + increment;
            	if(lastVerse > lengthOfChapter) lastVerse = lengthOfChapter;
                
            	LinearLayout tl = findViewById(R.id.myLinearLayout);
            	ScrollView sv = findViewById(R.id.myScroll);
        		  tl.removeAllViews();
        		  sv.scrollTo(0, 0);

            	displayVerses(verses,firstVerse,lastVerse,bookName,chapterNumber);
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }
	
	public void setTextSize() {
        final String[] items = {"Small", "Medium (default)", "Large", "Extra Large"};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Pick text size");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                Toast.makeText(getApplicationContext(), "Text size set to " + items[item], Toast.LENGTH_SHORT).show();
                SharedPreferences settings = getSharedPreferences(PREF_FILE_NAME, MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                
            	// Each size preset pairs a text size with a line length, so larger text wraps to
            	// shorter lines. All presets store a portrait size of at least 18, above the
            	// under-15 default threshold.
            	if(items[item].equals("Small")) {
            		editor.putInt("landscapeLength",51);
            		editor.putInt("portraitLength",33);
            		editor.putInt("landscapeTextSize",18);
            		editor.putInt("portraitTextSize",18);
            	} else if(items[item].equals("Medium (default)")) {    		
            		editor.putInt("landscapeLength",46);
            		editor.putInt("portraitLength",30);
            		editor.putInt("landscapeTextSize",20);
            		editor.putInt("portraitTextSize",20);
            	} else if(items[item].equals("Large")) {
            		editor.putInt("landscapeLength",41);
            		editor.putInt("portraitLength",26);
            		editor.putInt("landscapeTextSize",23);
            		editor.putInt("portraitTextSize",23);        		}
            	else if(items[item].equals("Extra Large")) {
            		editor.putInt("landscapeLength",32);
            		editor.putInt("portraitLength",22);
            		editor.putInt("landscapeTextSize",28);
            		editor.putInt("portraitTextSize",28);
            	}
                // The settings are committed before the redraw so that the new sizes are read
                // back.
                editor.commit();
                
                LinearLayout tl = findViewById(R.id.myLinearLayout);
                ScrollView sv = findViewById(R.id.myScroll);
        		  tl.removeAllViews();
        		  sv.scrollTo(0, 0);
            	
                displayLatVerses(verses,bookName,chapterNumber);
            }
        });
        AlertDialog alert = builder.create();
        alert.show();   	
        
    }
}
