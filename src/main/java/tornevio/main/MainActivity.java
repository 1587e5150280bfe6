/*
 * Builds the app's full-screen start screen and seeds the object database in the background.
 * onCreate sets the window flags and inflates the layout. It then starts PopulateDBTask and calls
 * LaunchApp on the UI thread, so the screen is set up without waiting for the seeding to finish.
 * LaunchApp sizes views from the display's pixel size and picks the French or the other-locale
 * buttons by the default language. It then wires the click handlers that open help, object
 * selection, the trick or a store page, and three external pages. PopulateDB wipes and refills the
 * database only when the stored insert flag is unset or the stored version differs from 21.
 */
package tornevio.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import tornevio.email.SharedPrefs;
import tornevio.tools.DBHandler;

public class MainActivity extends Activity {

	/**
	 * Display names of the 21 default objects, inserted by PopulateDB in this order at positions 0
	 * to 20.
	 */
	String object1 = "Half Dollar (Heads Side)";
	String object2 = "Half Dollar (Tails Side)";
	String object3 = "One Euro (Heads Side)";
	String object4 = "Two Euro (Heads Side)";
	String object5 = "50 Cent Euro (Heads Side)";
	String object6 = "Bicycle Red Back";
	String object7 = "Bicycle Blue Back";
	String object8 = "Tally-Ho Red Back";
	String object9 = "Tally-Ho Blue Back";
	String object10 = "Five Dollar Bill";
	String object11 = "Jack of Spades";
	String object12 = "Ten of Diamonds";
	String object13 = "Three of Clubs";
	String object14 = "King of Hearts";
	String object15 = "Bellagio Casino Chip";
	String object16 = "NY-NY Casino Chip";
	String object17 = "Bicycle Torn Red Back";
	String object18 = "Bicycle Torn Red Corner";
	String object19 = "Bicycle Torn Blue Back";
	String object20 = "Bicycle Torn Blue Corner";
	String object21 = "Tally-Ho Torn Red Back";
	
	ProgressDialog pd;
	
	private ProgressDialog mProgressDialog;
	
	private AlertDialog dialog;
	
	/**
	 * Both handles are created in onCreate. PopulateDB then uses them, and replaces db, on the
	 * background thread.
	 */
	SharedPrefs prefs;
    DBHandler db;
	
	Button launchvideo;
	Button launchhelp;
    private Button objectsbutton;
	private Button social1Button;
	private Button social2Button;
	private Button social3Button;
	
	private String ShareDialog;
	
	/**
	 * The FR group is looked up only when the default language is French, and the US group only
	 * otherwise, so the other group's fields stay null.
	 */
	private ImageView imgTitleFR;
	private LinearLayout imgTopFR;
	private Button ButtonStartFR;
	private Button ButtonObjectsFR;
	private Button ButtonWatchFR;
	
	private ImageView imgTitleUS;
	private LinearLayout imgTopUS;
	private Button ButtonStartUS;
	private Button ButtonObjectsUS;
	private Button ButtonWatchUS;
	
	private LinearLayout imgBottom;
	private LinearLayout ImgPart1;
	private LinearLayout ImgPart2;
	private LinearLayout ImgPart22;
	private LinearLayout ImgPart3;
	private LinearLayout ImgPart33;
	private LinearLayout ImgPart4;
	/**
	 * Every branch of the screen-size chain in LaunchApp assigns these three, so the later click
	 * wiring always finds them set.
	 */
	private Button ButtonSocial1;
	private Button ButtonSocial2;
	private Button ButtonSocial3;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        
        // Window features must be requested before setContentView, so these calls stay above it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Keeps the display awake for as long as this activity's window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_main);
        
        prefs = new SharedPrefs(this);
        db = new DBHandler(this);
        // Seeding runs at the same time as LaunchApp, so nothing drawn here may depend on it
        // having finished.
        new PopulateDBTask().execute();
        
        LaunchApp();

    }
    
    /**
     * Sizes every main view from the display metrics, then binds the locale's buttons to
     * listeners. It needs the activity_main layout to be set already, because every lookup uses
     * findViewById.
     */
    public void LaunchApp() {
    	
    	DisplayMetrics metrics = new DisplayMetrics();
    	getWindowManager().getDefaultDisplay().getMetrics(metrics);
    	
    	int screen_width = metrics.widthPixels;
    	int screen_height = metrics.heightPixels;
    	
    	if (Locale.getDefault().getLanguage().equals("fr")) {
	    	imgTitleFR = (ImageView) findViewById(R.id.titlefr);		
			// Height keeps a 900:158 width-to-height ratio, so a 1080-pixel-wide screen gives
			// 1080*158/900 = 189 pixels after integer division.
			LinearLayout.LayoutParams layoutParamsFR = new LinearLayout.LayoutParams(screen_width, screen_width * 158 / 900);
			imgTitleFR.setLayoutParams(layoutParamsFR);
			
			ButtonStartFR = (Button) findViewById(R.id.button_start_fr);
			LinearLayout.LayoutParams layoutParamsFR5 = new LinearLayout.LayoutParams(screen_width, screen_width * 158 / 900);
			ButtonStartFR.setLayoutParams(layoutParamsFR5);
			
			ButtonObjectsFR = (Button) findViewById(R.id.button_object_fr);
			// The objects button uses a 730:130 ratio instead, so 1080 pixels wide gives
			// 140400/730 = 192 pixels tall.
			LinearLayout.LayoutParams layoutParamsFR8 = new LinearLayout.LayoutParams(screen_width, screen_width * 130 / 730);
			ButtonObjectsFR.setLayoutParams(layoutParamsFR8);
			
			ButtonWatchFR = (Button) findViewById(R.id.button_watch_fr);
			LinearLayout.LayoutParams layoutParamsFR6 = new LinearLayout.LayoutParams(screen_width, screen_width * 158 / 900);
			ButtonWatchFR.setLayoutParams(layoutParamsFR6);
			
			imgTopFR = (LinearLayout) findViewById(R.id.LinearLayoutTopfr);
			// The top block takes 88 percent of the screen height, so a 1920-pixel screen gives
			// 1689 pixels.
			LinearLayout.LayoutParams layoutParamsFR9 = new LinearLayout.LayoutParams(screen_width, screen_height * 88 / 100);
			imgTopFR.setLayoutParams(layoutParamsFR9);
    	}
    	else {
    		imgTitleUS = (ImageView) findViewById(R.id.titleus);		
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(screen_width, screen_width * 158 / 900);
			imgTitleUS.setLayoutParams(layoutParams);
			
			ButtonStartUS = (Button) findViewById(R.id.button_start_us);
			LinearLayout.LayoutParams layoutParams5 = new LinearLayout.LayoutParams(screen_width, screen_width * 158 / 900);
			ButtonStartUS.setLayoutParams(layoutParams5);
			
			ButtonObjectsUS = (Button) findViewById(R.id.button_object_us);
			LinearLayout.LayoutParams layoutParams8 = new LinearLayout.LayoutParams(screen_width, screen_width * 130 / 730);
			ButtonObjectsUS.setLayoutParams(layoutParams8);
			
			ButtonWatchUS = (Button) findViewById(R.id.button_watch_us);
			LinearLayout.LayoutParams layoutParams6 = new LinearLayout.LayoutParams(screen_width, screen_width * 158 / 900);
			ButtonWatchUS.setLayoutParams(layoutParams6);
			
			imgTopUS = (LinearLayout) findViewById(R.id.LinearLayoutTopus);
			LinearLayout.LayoutParams layoutParams9 = new LinearLayout.LayoutParams(screen_width, screen_height * 88 / 100);
			imgTopUS.setLayoutParams(layoutParams9);
    	}
		
		// The size bucket is read from the configuration's screenLayout bits. Large and xlarge
		// screens get square social buttons a quarter of the width wide; all other buckets get a
		// third.
		if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
			ButtonSocial1 = (Button) findViewById(R.id.social1);
			// On a 1600-pixel-wide xlarge screen each social button is 400 by 400.
			LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(screen_width / 4, screen_width / 4);
			ButtonSocial1.setLayoutParams(layoutParams2);
			
			ButtonSocial2 = (Button) findViewById(R.id.social2);
			LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(screen_width / 4, screen_width / 4);
			ButtonSocial2.setLayoutParams(layoutParams3);
			
			ButtonSocial3 = (Button) findViewById(R.id.social3);
			LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(screen_width / 4, screen_width / 4);
			ButtonSocial3.setLayoutParams(layoutParams4);
		}
		else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
			ButtonSocial1 = (Button) findViewById(R.id.social1);
			LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(screen_width / 4, screen_width / 4);
			ButtonSocial1.setLayoutParams(layoutParams2);
			
			ButtonSocial2 = (Button) findViewById(R.id.social2);
			LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(screen_width / 4, screen_width / 4);
			ButtonSocial2.setLayoutParams(layoutParams3);
			
			ButtonSocial3 = (Button) findViewById(R.id.social3);
			LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(screen_width / 4, screen_width / 4);
			ButtonSocial3.setLayoutParams(layoutParams4);
		}
		else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
			ButtonSocial1 = (Button) findViewById(R.id.social1);
			// On a 1080-pixel-wide normal screen each social button is 360 by 360.
			LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(screen_width / 3, screen_width / 3);
			ButtonSocial1.setLayoutParams(layoutParams2);
			
			ButtonSocial2 = (Button) findViewById(R.id.social2);
			LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(screen_width / 3, screen_width / 3);
			ButtonSocial2.setLayoutParams(layoutParams3);
			
			ButtonSocial3 = (Button) findViewById(R.id.social3);
			LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(screen_width / 3, screen_width / 3);
			ButtonSocial3.setLayoutParams(layoutParams4);
		}
		else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL) {
			ButtonSocial1 = (Button) findViewById(R.id.social1);
			LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(screen_width / 3, screen_width / 3);
			ButtonSocial1.setLayoutParams(layoutParams2);
			
			ButtonSocial2 = (Button) findViewById(R.id.social2);
			LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(screen_width / 3, screen_width / 3);
			ButtonSocial2.setLayoutParams(layoutParams3);
			
			ButtonSocial3 = (Button) findViewById(R.id.social3);
			LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(screen_width / 3, screen_width / 3);
			ButtonSocial3.setLayoutParams(layoutParams4);
		}
		else {
			// An undefined or unrecognised size bucket falls back to the same third-width squares
			// as normal and small screens.
			ButtonSocial1 = (Button) findViewById(R.id.social1);
			LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(screen_width / 3, screen_width / 3);
			ButtonSocial1.setLayoutParams(layoutParams2);
			
			ButtonSocial2 = (Button) findViewById(R.id.social2);
			LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(screen_width / 3, screen_width / 3);
			ButtonSocial2.setLayoutParams(layoutParams3);
			
			ButtonSocial3 = (Button) findViewById(R.id.social3);
			LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(screen_width / 3, screen_width / 3);
			ButtonSocial3.setLayoutParams(layoutParams4);
		}
		
		imgBottom = (LinearLayout) findViewById(R.id.LinearLayoutbottom);		
		// The bottom block takes 33 percent of the height, so a 1920-pixel screen gives 633
		// pixels.
		LinearLayout.LayoutParams layoutParams8 = new LinearLayout.LayoutParams(screen_width, screen_height * 33 / 100);
		imgBottom.setLayoutParams(layoutParams8);

        ImgPart1 = (LinearLayout) findViewById(R.id.LayoutPart1);
    	ImgPart2 = (LinearLayout) findViewById(R.id.LayoutPart2);
    	ImgPart3 = (LinearLayout) findViewById(R.id.LayoutPart3);
    	ImgPart22 = (LinearLayout) findViewById(R.id.LayoutPart22);
    	ImgPart33 = (LinearLayout) findViewById(R.id.LayoutPart33);
    	ImgPart4 = (LinearLayout) findViewById(R.id.LayoutPart4);
    	
    	// Parts 2 and 3 are hidden for French and parts 22 and 33 otherwise. INVISIBLE keeps the
    	// hidden parts' space in the layout.
    	if (Locale.getDefault().getLanguage().equals("fr")) {
	    	ImgPart2.setVisibility(View.INVISIBLE);
	    	ImgPart3.setVisibility(View.INVISIBLE);
    	}
    	else {
    		ImgPart22.setVisibility(View.INVISIBLE);
	    	ImgPart33.setVisibility(View.INVISIBLE);
    	}
    			
    	ImgPart1 = (LinearLayout) findViewById(R.id.LayoutPart1);
    	ImgPart2 = (LinearLayout) findViewById(R.id.LayoutPart2);
    	ImgPart3 = (LinearLayout) findViewById(R.id.LayoutPart3);
    	ImgPart22 = (LinearLayout) findViewById(R.id.LayoutPart22);
    	ImgPart33 = (LinearLayout) findViewById(R.id.LayoutPart33);
    	ImgPart4 = (LinearLayout) findViewById(R.id.LayoutPart4);

        // Whichever locale's Watch button was sized above opens TrickHelp.
        if (Locale.getDefault().getLanguage().equals("fr")) {
        	launchhelp = ButtonWatchFR;
        }
        else {
        	launchhelp = ButtonWatchUS;
        }
    	
		launchhelp.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Each handler issues the key-press vibration from the titlefr view, whichever
				// locale is active.
				findViewById(R.id.titlefr).performHapticFeedback(
						HapticFeedbackConstants.VIRTUAL_KEY);
				startActivity(new Intent(MainActivity.this,TrickHelp.class));
			}
		});
		
		launchhelp.setEnabled(true);

        if (Locale.getDefault().getLanguage().equals("fr")) {
    		objectsbutton = ButtonObjectsFR;
        }
        else {
        	objectsbutton = ButtonObjectsUS;
        }


        objectsbutton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                findViewById(R.id.titlefr).performHapticFeedback(
                        HapticFeedbackConstants.VIRTUAL_KEY);
                startActivity(new Intent(MainActivity.this, ObjectSelection.class));
            }
        });

		if (Locale.getDefault().getLanguage().equals("fr")) {
			launchvideo = ButtonStartFR;
		}
		else {
			launchvideo = ButtonStartUS;
		}
		
		
		// The Start button compares today's date with a fixed cut-off date before choosing what to
		// open.
		launchvideo.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				findViewById(R.id.titlefr).performHapticFeedback(
						HapticFeedbackConstants.VIRTUAL_KEY);
				
				try {
					// Today's day, month and year are formatted separately in the default time
					// zone and joined as yyyy-MM-dd.
					SimpleDateFormat sdfday = new SimpleDateFormat("dd");
					Date d1=new Date();
					String day = sdfday.format(d1); 
					SimpleDateFormat sdfmonth = new SimpleDateFormat("MM");
					Date d2 = new Date();
					String month = sdfmonth.format(d2); 
					SimpleDateFormat sdfyear = new SimpleDateFormat("yyyy");
					Date d3 = new Date();
					String year = sdfyear.format(d3); 
	
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					// Parsing the joined string gives today at midnight, so the comparison works
					// by calendar day only. On the cut-off day itself before() is false, so the
					// store branch runs.
					Date datesystem = sdf.parse(year + "-" + month + "-" + day);

					Date dateexpire = sdf.parse("2017-01-01");
					   
					Calendar cal1 = Calendar.getInstance();
					Calendar cal2 = Calendar.getInstance();
					cal1.setTime(datesystem);
					cal2.setTime(dateexpire);
					
					// Before the cut-off date the trick starts, afterwards the store page opens
					if (cal1.before(cal2)) {
						startActivity(new Intent(MainActivity.this,LaunchTrick.class)); 
						// Finishing removes this screen from the back stack once the trick has
						// started.
						finish();
					}
					else {
						getPackageName();
						// Opens the store details page through a market: URI instead of starting
						// the trick.
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse("market://details?id=com.example.app"));
						startActivity(intent);
						
					}
				} 
				catch (ParseException ex) {
					// A parse failure is only printed, so the tap then opens nothing.
					ex.printStackTrace();
				}
			}
		});
		
		
		
		social1Button = ButtonSocial1;
		social1Button.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				findViewById(R.id.titlefr).performHapticFeedback(
						HapticFeedbackConstants.VIRTUAL_KEY);
				Intent i = new Intent(Intent.ACTION_VIEW,Uri.parse("http://www.appmaker.example"));
				startActivity(i);
			}
		});
		
		social2Button = ButtonSocial2;
		social2Button.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				findViewById(R.id.titlefr).performHapticFeedback(
						HapticFeedbackConstants.VIRTUAL_KEY);
				// The app-scheme link is tried first. If startActivity throws, for example because
				// no app handles that scheme, the web page is opened instead.
				try
				{
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/000000000000000"));
				    startActivity(intent);
				}
				catch(Exception e)
				{
					Intent i = new Intent(Intent.ACTION_VIEW,Uri.parse("https://touch.facebook.com/sample.page"));
					startActivity(i);
				}
			}
		});
		
		social3Button = ButtonSocial3;
		social3Button.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				findViewById(R.id.titlefr).performHapticFeedback(
						HapticFeedbackConstants.VIRTUAL_KEY);
				Intent i = new Intent(Intent.ACTION_VIEW,Uri.parse("http://www.youtube.com/user/SampleChannel/"));
				startActivity(i);
			}
		});
    }
    
    /**
     * Runs PopulateDB off the UI thread. It takes no parameters and returns nothing.
     */
    private class PopulateDBTask extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... params) {
            PopulateDB();

            return null;
        }
    }
    
    /**
     * The version 21 here and in the final setDBVersion call must be changed together. If they
     * differ, every launch wipes and reseeds the database.
     */
    public void PopulateDB() {
        Log.d("PopulateDB start", "PopulateDB start");
        // Reseeds on first run, or whenever the stored version is anything other than 21.
        if (!prefs.isInsert() || prefs.getDBVersion() != 21) {
            db.open();
            // Existing rows are removed before the defaults are inserted again, so repeated
            // seeding does not duplicate objects.
            db.deleteAllData();
            // The same "PREFS" file is opened again below.
            SharedPreferences.Editor editor = getSharedPreferences("PREFS", Context.MODE_PRIVATE).edit();
            // Default settings are written to the PREFS file together with the reseed.
            editor.putString("start_delay", "2");
            editor.putInt("speed", 60);
            editor.putInt("friction", 50);
            editor.commit();
            // A fresh handler replaces the shared db field before the inserts and is opened again.
            db = new DBHandler(this);
            db.open();

            // This local shadows the prefs field only inside the if block. The calls after the
            // block still reach the SharedPrefs field.
            SharedPreferences prefs = getSharedPreferences("PREFS", Context.MODE_PRIVATE);
            // Only the first insert's row id is kept. It becomes both the default icon and the
            // selected object, with type 1 at position 0.
            long default_id = db.insertDefaultObject(R.drawable.object001s, 0, object1, R.drawable.object001, 1);
            db.insertDefaultObject(R.drawable.object002s, 1, object2, R.drawable.object002, 1);
			db.insertDefaultObject(R.drawable.object003s, 2, object3, R.drawable.object003, 1);
			db.insertDefaultObject(R.drawable.object004s, 3, object4, R.drawable.object004, 1);
			db.insertDefaultObject(R.drawable.object005s, 4, object5, R.drawable.object005, 1);
			db.insertDefaultObject(R.drawable.object006s, 5, object6, R.drawable.object006, 1);
			db.insertDefaultObject(R.drawable.object007s, 6, object7, R.drawable.object007, 1);
			db.insertDefaultObject(R.drawable.object008s, 7, object8, R.drawable.object008, 1);
			db.insertDefaultObject(R.drawable.object009s, 8, object9, R.drawable.object009, 1);
			db.insertDefaultObject(R.drawable.object010s, 9, object10, R.drawable.object010, 1);
			db.insertDefaultObject(R.drawable.object011s, 10, object11, R.drawable.object011, 1);
			db.insertDefaultObject(R.drawable.object012s, 11, object12, R.drawable.object012, 1);
			db.insertDefaultObject(R.drawable.object013s, 12, object13, R.drawable.object013, 1);
			db.insertDefaultObject(R.drawable.object014s, 13, object14, R.drawable.object014, 1);
			db.insertDefaultObject(R.drawable.object015s, 14, object15, R.drawable.object015, 1);
			db.insertDefaultObject(R.drawable.object016s, 15, object16, R.drawable.object016, 1);
			db.insertDefaultObject(R.drawable.object017s, 16, object17, R.drawable.object017, 1);
			db.insertDefaultObject(R.drawable.object018s, 17, object18, R.drawable.object018, 1);
			db.insertDefaultObject(R.drawable.object019s, 18, object19, R.drawable.object019, 1);
			db.insertDefaultObject(R.drawable.object020s, 19, object20, R.drawable.object020, 1);
			db.insertDefaultObject(R.drawable.object021s, 20, object21, R.drawable.object021, 1);

            SharedPreferences.Editor edit = prefs.edit();
            // Records in the PREFS file that the defaults exist, and which object is selected
            // after a reseed.
            edit.putBoolean("is_default_objects_insert", true);
            edit.putLong("default_icon_id", default_id);
            edit.putLong("selected_object_id", default_id);
            edit.putInt("selected_object_type", 1);
            edit.putInt("default_icon_position", 0);

            edit.commit();

        }
        // Reached on both paths, so the handler is closed whether or not a reseed took place.
        db.close();
        // Setting the flag and version 21 here makes the next launch skip the reseed.
        prefs.setIsInsert(true);
        prefs.setDBVersion(21);
    }
    
    /**
     * The body is empty, so sizes computed in LaunchApp are not recomputed when this callback is
     * delivered.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
    }

	}
