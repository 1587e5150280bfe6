/*
 * Drives MainActivity through Robolectric. Each test starts it afresh, with AsyncTasks running
 * inline so the seeding has finished before any check, and reads the results from layout
 * parameters, visibilities, started intents, preferences and the built-in table.
 */
package tornevio.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import tornevio.tools.DBHandler;

/** The start screen: its two language sets, its buttons, and the seeding of the objects. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Before
	public void seedInline() {
		// Without this, the seeding's AsyncTask would not have finished when setupActivity
		// returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	private static Intent click(MainActivity activity, int button) {
		activity.findViewById(button).performClick();
		// Returns the intent the click started, or null if it started nothing.
		return shadowOf(activity).getNextStartedActivity();
	}

	/**
	 * Opens a separate DBHandler, so the count reflects what is stored rather than what is on
	 * screen.
	 */
	private static int builtInCount(MainActivity activity) {
		DBHandler db = new DBHandler(activity);
		db.open();
		Cursor c = db.getAllDefaultObjects();
		int count = c.getCount();
		c.close();
		db.close();
		return count;
	}

	@Test
	public void usLocaleSizesTheUsSetAndHidesTheFrenchOne() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		// The expected sizes are integer fractions of the screen width. For a width of 720, the
		// start button is 720 × 158 / 900 = 126 high and the objects button 720 × 130 / 730 = 128
		// high.
		int width = activity.getResources().getDisplayMetrics().widthPixels;

		ViewGroup.LayoutParams start = activity.findViewById(R.id.button_start_us).getLayoutParams();
		assertEquals(width, start.width);
		assertEquals(width * 158 / 900, start.height);
		assertEquals(width * 130 / 730, activity.findViewById(R.id.button_object_us).getLayoutParams().height);
		// The button of the hidden language set keeps WRAP_CONTENT, which shows it was not sized.
		assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT,
				activity.findViewById(R.id.button_start_fr).getLayoutParams().height);
		// A normal screen gives the social buttons a third of the width.
		assertEquals(width / 3, activity.findViewById(R.id.social2).getLayoutParams().width);
		// LayoutPart22 and LayoutPart33 hold the French set, and LayoutPart2 and LayoutPart3 the
		// English one.
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.LayoutPart22).getVisibility());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.LayoutPart33).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.LayoutPart2).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.LayoutPart3).getVisibility());
	}

	@Test
	@Config(qualifiers = "fr-rFR-xlarge")
	public void frenchLocaleSizesTheFrenchSetAndItsHelpIsFrench() {
		// The qualifiers give both a French locale and an xlarge screen, so one run checks the
		// language choice and the quarter-width rule.
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		int width = activity.getResources().getDisplayMetrics().widthPixels;

		assertEquals(width * 158 / 900, activity.findViewById(R.id.button_watch_fr).getLayoutParams().height);
		assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT,
				activity.findViewById(R.id.button_watch_us).getLayoutParams().height);
		// An xlarge screen gives the social buttons a quarter of the width.
		assertEquals(width / 4, activity.findViewById(R.id.social1).getLayoutParams().width);
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.LayoutPart2).getVisibility());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.LayoutPart3).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.LayoutPart22).getVisibility());

		// The help screen is built from the intent the French button started, so its text shows
		// the locale that screen sees.
		Intent help = click(activity, R.id.button_watch_fr);
		TrickHelp trickHelp = Robolectric.buildActivity(TrickHelp.class, help).setup().get();
		assertTrue(((TextView) trickHelp.findViewById(R.id.help_text)).getText().toString()
				.startsWith("Choisir un objet"));
	}

	@Test
	public void startSeedsTheObjectsOnceForVersion21() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		SharedPreferences prefs = activity.getSharedPreferences("PREFS", 0);
		// 21 built-in rows, the first one selected and the default settings are all written by the
		// first start.
		assertEquals(21, builtInCount(activity));
		assertEquals(1, prefs.getLong("selected_object_id", 0));
		assertEquals(1, prefs.getInt("selected_object_type", 0));
		assertEquals(1, prefs.getLong("default_icon_id", 0));
		assertEquals("2", prefs.getString("start_delay", null));
		assertEquals(60, prefs.getInt("speed", 0));
		assertEquals(50, prefs.getInt("friction", 0));

		DBHandler db = new DBHandler(activity);
		db.open();
		db.deleteObjectDefault(21);
		db.close();
		// A second start leaves the deleted row missing, so seeding does not run again while the
		// version stays the same.
		Robolectric.setupActivity(MainActivity.class);
		assertEquals(20, builtInCount(activity));

		// An older stored version makes the next start seed again. The count returns to 21, not
		// 41, so seeding replaces the table's rows rather than adding to them.
		prefs.edit().putInt("db_version", 20).commit();
		Robolectric.setupActivity(MainActivity.class);
		assertEquals(21, builtInCount(activity));
	}

	@Test
	public void startButtonOpensTheStorePageSinceTheCutOffDateIsPast() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		Intent intent = click(activity, R.id.button_start_us);
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://details?id=com.example.app", intent.getDataString());
		// The activity stays open after starting the store page.
		assertFalse(activity.isFinishing());
	}

	@Test
	public void watchAndObjectsButtonsOpenTheirScreens() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		Intent help = click(activity, R.id.button_watch_us);
		assertEquals(TrickHelp.class.getName(), help.getComponent().getClassName());
		TrickHelp trickHelp = Robolectric.buildActivity(TrickHelp.class, help).setup().get();
		assertTrue(((TextView) trickHelp.findViewById(R.id.help_text)).getText().toString()
				.startsWith("Choose an object"));
		assertEquals(ObjectSelection.class.getName(),
				click(activity, R.id.button_object_us).getComponent().getClassName());
	}

	@Test
	public void socialButtonsOpenTheirPagesAndTheWebPageWhenNoAppTakesFb() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		// Before checkActivities is turned on, every intent is recorded whether or not an app can
		// take it.
		assertEquals("http://www.appmaker.example", click(activity, R.id.social1).getDataString());
		assertEquals("fb://page/000000000000000", click(activity, R.id.social2).getDataString());
		assertEquals("http://www.youtube.com/user/SampleChannel/", click(activity, R.id.social3).getDataString());

		// Only a browser is there now: fb:// throws and the web page opens instead.
		String web = "https://touch.facebook.com/sample.page";
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "browser.Main";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
		// From here on, an intent that no activity resolves makes startActivity throw, as on a
		// device.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		assertEquals(web, click(activity, R.id.social2).getDataString());
	}
}
