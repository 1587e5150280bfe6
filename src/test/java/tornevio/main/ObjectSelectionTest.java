/*
 * Runs the object list end to end under Robolectric. Each test starts MainActivity, which seeds 21
 * built-in objects and selects the first, then opens ObjectSelection from the start screen's
 * button. The helpers below tap and swipe rows through real touch events, add objects through the
 * menu dialog, deliver gallery or camera results, and finish ObjectCropping so that its result
 * flows back to the list. Calling openList again builds a new list from the database, which checks
 * that changes were stored.
 */
package tornevio.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import tornevio.tools.ObjectData;

/**
 * The object list, opened as the start screen's Objects button opens it. The Up shadow is set for
 * the whole class: Robolectric keeps the shadow it first found for the list's activity classes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ObjectSelectionTest.ShadowUpActivity.class)
public class ObjectSelectionTest {

	private MainActivity main;
	private SharedPreferences prefs;

	/**
	 * Stands in for the media provider: answers MediaStore's DATA column for the gallery's picked
	 * picture, and the scan that Android runs on the file:// Uri handed to the camera.
	 */
	public static class Media extends ContentProvider {
		/**
		 * Static, so tests set it before the gallery result is delivered; null makes query return
		 * no cursor.
		 */
		static String picked;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// A null cursor means the picked picture's path cannot be resolved.
			if (picked == null) {
				return null;
			}
			// The cursor takes whatever projection was asked for and fills a single row with
			// picked, so one requested column is expected.
			MatrixCursor cursor = new MatrixCursor(projection);
			cursor.addRow(new Object[] { picked });
			return cursor;
		}

		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/8"));
			return out;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** Robolectric carries out no Activity.navigateUpTo: this records its intent. */
	@Implements(Activity.class)
	public static class ShadowUpActivity extends ShadowActivity {
		/**
		 * Stays null until navigateUpTo is called.
		 */
		Intent upIntent;

		@Implementation
		protected boolean navigateUpTo(Intent upIntent) {
			this.upIntent = upIntent;
			// Returning true reports the navigation as done without starting anything.
			return true;
		}
	}

	@Before
	public void startTheApp() {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Robolectric.setupContentProvider(Media.class, "media");
		main = Robolectric.setupActivity(MainActivity.class);
		prefs = main.getSharedPreferences("PREFS", 0);
	}

	/**
	 * Going through the start screen's button gives the list the same intent a user's tap would.
	 */
	private ObjectSelection openList() {
		main.findViewById(R.id.button_object_us).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		return Robolectric.buildActivity(ObjectSelection.class, intent).setup().get();
	}

	private static ListView list(ObjectSelection activity) {
		return (ListView) activity.findViewById(R.id.list);
	}

	private static ObjectData row(ObjectSelection activity, int position) {
		return (ObjectData) list(activity).getAdapter().getItem(position);
	}

	private static View rowView(ListView list, int position) {
		// setSelection brings the row on screen, and idling lets the list lay it out before its
		// child view is read.
		list.setSelection(position);
		shadowOf(Looper.getMainLooper()).idle();
		// Children are indexed from the first visible row, so position 21 with row 15 at the top
		// is child 6.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/** Drags a row sideways by dx through the list's touch handling; 0 is a tap. */
	private static void drag(ListView list, int position, float dx) {
		View row = rowView(list, position);
		// The touch starts at the row's centre, inside the row's hit rectangle.
		float x = row.getWidth() / 2f;
		float y = row.getTop() + row.getHeight() / 2f;
		// Every event shares one down time, so the list treats them as a single gesture.
		long down = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		// Four equal moves reach dx. With dx 0 the finger never passes the touch slop, so the
		// gesture ends as a tap.
		for (int step = 1; step <= 4; step++) {
			list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_MOVE, x + dx * step / 4, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_UP, x + dx, y, 0));
		// One second covers the short dismiss or return animation and lets its end action run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private static AlertDialog addObject(ObjectSelection activity, String name) {
		// The Add menu item opens the naming dialog, which is then fetched as the latest dialog.
		shadowOf(activity).clickMenuItem(R.id.action_add);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.edtname)).setText(name);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The dialog is returned so a test can check whether it stayed open.
		return dialog;
	}

	/** Presses a row's picture button and takes Gallery (positive) or Camera (negative). */
	private static IntentForResult pickPicture(ObjectSelection activity, int position, int button) {
		// Only user-added rows show this button; built-in rows hide it.
		rowView(list(activity), position).findViewById(R.id.object_picture).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		// Idling lets the chosen option start its activity before the intent is read.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(activity).getNextStartedActivityForResult();
	}

	private static void writePicture(String path) throws IOException {
		try (FileOutputStream out = new FileOutputStream(path)) {
			// Every test picture is a 400 by 400 PNG, so the crop sizes below follow from 400.
			Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** Picks a template in the ObjectCropping that the list started, and returns its crop. */
	private static Bitmap crop(ObjectSelection activity, String picture, int template) {
		// The list must already have started ObjectCropping for result; that intent is taken from
		// the queue here.
		IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(ObjectCropping.class.getName(), started.intent.getComponent().getClassName());
		assertEquals(picture, started.intent.getStringExtra("path"));
		// The list is tapped at template minus 1, because ObjectCropping adds 1 to the position.
		ObjectCropping cropping = Robolectric.buildActivity(ObjectCropping.class, started.intent).setup().get();
		((ListView) cropping.findViewById(R.id.crop_templates)).performItemClick(null, template - 1, 0);
		assertEquals(Activity.RESULT_OK, shadowOf(cropping).getResultCode());
		Intent result = shadowOf(cropping).getResultIntent();
		assertEquals(template, result.getIntExtra("crop_option", 0));
		// The crop's own result is delivered to the list as if ObjectCropping had returned.
		shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, result);
		return BitmapFactory.decodeFile(result.getStringExtra("filepath"));
	}

	private void assertSelected(long id, int type) {
		assertEquals(id, prefs.getLong("selected_object_id", 0));
		assertEquals(type, prefs.getInt("selected_object_type", 0));
	}

	@Test
	public void listShowsTheBuiltInObjectsWithTheSelectedOneMarked() {
		ObjectSelection activity = openList();
		// Row positions follow the seeded display order; row 0 carries the mark because seeding
		// selects id 1 of type 1.
		assertEquals(21, list(activity).getCount());
		assertEquals("Half Dollar (Heads Side)", row(activity, 0).get_name());
		assertEquals("Business Card (Sample)", row(activity, 20).get_name());
		assertEquals(View.VISIBLE, rowView(list(activity), 0).findViewById(R.id.object_selected).getVisibility());
		assertEquals(View.INVISIBLE, rowView(list(activity), 1).findViewById(R.id.object_selected).getVisibility());
	}

	@Test
	@Config(qualifiers = "fr-rFR")
	public void listShowsTheFrenchNamesInAFrenchLocale() {
		// A French locale shows the French button set, so the list is opened through
		// button_object_fr.
		main.findViewById(R.id.button_object_fr).performClick();
		ObjectSelection activity = Robolectric.buildActivity(ObjectSelection.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		assertEquals(21, list(activity).getCount());
		assertEquals("Demi-Dollar (Côté Face)", row(activity, 0).get_name());
		assertEquals("Carte de Visite (Exemple)", row(activity, 20).get_name());
	}

	@Test
	public void tapSelectsABuiltInObjectButNotAUserObjectWithoutPicture() {
		ObjectSelection activity = openList();
		// Row 3 has id 4, since seeded ids start at 1 in display order; type 1 marks a built-in
		// object.
		drag(list(activity), 3, 0);
		assertSelected(4, 1);
		assertTrue(row(activity, 3).isIs_selected());
		assertFalse(row(activity, 0).isIs_selected());

		addObject(activity, "Card");
		// A new user row goes at the end, position 21. Without a picture, a tap shows the toast
		// and leaves the selection at id 4.
		drag(list(activity), 21, 0);
		assertEquals("No image associated with the object!", ShadowToast.getTextOfLatestToast());
		assertSelected(4, 1);
	}

	@Test
	public void addingAnObjectNeedsANameAndKeepsTheObject() {
		ObjectSelection activity = openList();
		// An empty name keeps the dialog open and adds nothing.
		AlertDialog dialog = addObject(activity, "");
		assertTrue(dialog.isShowing());
		// The field's background becomes a bitmap; its first pixel shows the colour used for the
		// missing name.
		Bitmap field = ((BitmapDrawable) dialog.findViewById(R.id.edtname).getBackground()).getBitmap();
		assertEquals(0xFFFF8A80, field.getPixel(0, 0));
		assertEquals(21, list(activity).getCount());

		((EditText) dialog.findViewById(R.id.edtname)).setText("Ring");
		// The same dialog, now with a name, closes and adds the row.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertFalse(dialog.isShowing());
		assertEquals("Ring", row(activity, 21).getDb_name());
		// The reopened list reads the row back from the database.
		assertEquals("Ring", row(openList(), 21).getDb_name());
	}

	@Test
	public void galleryPictureIsCroppedAndTheObjectBecomesSelectable() throws IOException {
		ObjectSelection activity = openList();
		addObject(activity, "Card");
		// The result's Uri is the same in both attempts; only Media.picked decides whether it
		// resolves to a file.
		Intent picked = new Intent().setData(Uri.parse("content://media/external/images/media/7"));
		// A provider that gives no cursor gives no path: the crop screen has nothing and closes.
		Media.picked = null;
		// The first attempt still starts ObjectCropping, with no usable path, and that screen
		// closes at once.
		IntentForResult gallery = pickPicture(activity, 21, AlertDialog.BUTTON_POSITIVE);
		shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, picked);
		Intent nothing = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertTrue(Robolectric.buildActivity(ObjectCropping.class, nothing).setup().get().isFinishing());

		// The picture is written inside the app's files, where ObjectCropping can decode it.
		Media.picked = new File(activity.getFilesDir(), "picked.png").getPath();
		writePicture(Media.picked);
		gallery = pickPicture(activity, 21, AlertDialog.BUTTON_POSITIVE);
		// The gallery option starts ACTION_PICK with request code 2; the camera uses 3.
		assertEquals(2, gallery.requestCode);
		assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
		shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, picked);
		// Template 3 is wide, width : height = 2.89 : 2.02.
		Bitmap cropped = crop(activity, Media.picked, 3);
		// 400 × 280 follows from template 3's ratio of about 1.431: the full width is kept and the
		// height becomes round(400 / 1.431) = 280.
		assertEquals(400, cropped.getWidth());
		assertEquals(280, cropped.getHeight());

		// A row with a crop can now be selected with a tap, as type 2.
		drag(list(activity), 21, 0);
		long id = row(activity, 21).getDb_id();
		assertSelected(id, 2);
		// The reopened list shows that the selection, the picture path and the template number
		// were all stored.
		ObjectData again = row(openList(), 21);
		assertTrue(again.isIs_selected());
		assertEquals(Media.picked, again.getPath());
		assertEquals(3, again.getCrop_template());
	}

	@Test
	public void cameraPictureIsCroppedAndTheObjectBecomesSelectable() throws IOException {
		ObjectSelection activity = openList();
		addObject(activity, "Card");
		// The camera intent resolves only to an activity registered this way.
		ResolveInfo camera = new ResolveInfo();
		camera.activityInfo = new ActivityInfo();
		camera.activityInfo.packageName = "camera";
		camera.activityInfo.name = "camera.Capture";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
		Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).mkdirs();

		// The negative button takes the camera option.
		IntentForResult shot = pickPicture(activity, 21, AlertDialog.BUTTON_NEGATIVE);
		assertEquals(3, shot.requestCode);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
		// The list's photo path is read after the intent starts; the test writes the picture there
		// before delivering the result.
		String photo = ObjectSelection.mCurrentPhotoPath;
		writePicture(photo);
		// The camera result carries no data intent, and crop below checks that ObjectCropping
		// still receives the photo path.
		shadowOf(activity).receiveResult(shot.intent, Activity.RESULT_OK, null);
		// Template 2 is tall, width : height = 2.02 : 2.89.
		Bitmap cropped = crop(activity, photo, 2);
		// Template 2's ratio of about 0.699 keeps the full height and gives a width of round(400 ×
		// 0.699) = 280.
		assertEquals(280, cropped.getWidth());
		assertEquals(400, cropped.getHeight());

		drag(list(activity), 21, 0);
		assertSelected(row(activity, 21).getDb_id(), 2);
		assertEquals(photo, row(openList(), 21).getPath());
	}

	@Test
	public void swipeRemovesAllButTheFixedRowsAndASelectedRowGivesWayToTheDefault() {
		ObjectSelection activity = openList();
		addObject(activity, "Card");
		long card = row(activity, 21).getDb_id();
		// The selection is written straight into preferences, and the list is reopened so that it
		// reads it.
		prefs.edit().putLong("selected_object_id", card).putInt("selected_object_type", 2).commit();
		activity = openList();
		ListView list = list(activity);
		// Rows span the list's width, so 0.8 of it passes the half-width threshold and 0.3 does
		// not.
		int width = list.getWidth();

		// Row 17 cannot be dismissed: the count stays at 22 and the row never moves.
		drag(list, 17, -width * 0.8f);
		assertEquals(22, list.getCount());
		assertEquals(0f, rowView(list, 17).getTranslationX(), 0);
		// A drag short of half the width returns the row to 0.
		drag(list, 18, -width * 0.3f);
		assertEquals(22, list.getCount());
		assertEquals(0f, rowView(list, 18).getTranslationX(), 0);
		// Dismissal works in either direction. Removing row 18 moves the old row 20 up to 19.
		drag(list, 18, width * 0.8f);
		assertEquals(21, list.getCount());
		assertEquals("Business Card (Sample)", row(activity, 19).get_name());

		assertTrue(row(activity, 20).isIs_selected());
		// Removing the selected card moves the selection to id 1 of type 1 and marks row 0.
		drag(list, 20, -width * 0.8f);
		assertEquals(20, list.getCount());
		assertSelected(1, 1);
		assertTrue(row(activity, 0).isIs_selected());

		// A fresh list shows the removals were stored.
		ListView again = list(openList());
		assertEquals(20, again.getCount());
		assertEquals("Business Card (Sample)", ((ObjectData) again.getAdapter().getItem(19)).get_name());
	}

	@Test
	public void upGoesBackToTheStartScreen() {
		ObjectSelection activity = openList();
		ActionBar bar = activity.getSupportActionBar();
		// The action bar must show Up for android.R.id.home to be offered.
		assertTrue((bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
		shadowOf(activity).clickMenuItem(android.R.id.home);
		// The shadow records the Up intent, which must point to MainActivity.
		ShadowUpActivity shadow = Shadow.extract(activity);
		assertEquals(MainActivity.class.getName(), shadow.upIntent.getComponent().getClassName());
	}
}
