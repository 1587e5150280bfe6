/*
 * Robolectric tests follow the trick from LaunchTrick into ObjectSizeTrick, checking which object
 * picture is shown, how a pinch scales it and where that scale is saved, and the factor lookups in
 * Settings. Each test starts from a fresh MainActivity and reads the same "PREFS" store the
 * activities write. launchTrick waits out the launcher's delay and opens the started activity from
 * its intent. pinch feeds a synthetic two-finger gesture straight to onTouchEvent, and shown and
 * shownScale read the picture and the scale back from the scale_preview view.
 */
package tornevio.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import tornevio.tools.DBHandler;
import tornevio.trick.ObjectSizeTrick;
import tornevio.trick.Settings;

/**
 * The trick: LaunchTrick hands the selected object to ObjectSizeTrick, where a pinch sizes it.
 * The Start button's expiry check stands before LaunchTrick, so these start it directly.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TrickTest {

	private MainActivity main;
	private SharedPreferences prefs;

	@Before
	public void startTheApp() {
		// Runs queued AsyncTask work on the calling thread, so background loading is finished
		// before any assertion reads its result.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		main = Robolectric.setupActivity(MainActivity.class);
		prefs = main.getSharedPreferences("PREFS", 0);
	}

	/** Runs LaunchTrick through its delay and opens the ObjectSizeTrick it starts. */
	private ActivityController<ObjectSizeTrick> launchTrick() {
		LaunchTrick launch = Robolectric.setupActivity(LaunchTrick.class);
		// The two idle steps bound the hand-off: nothing is started by 1900 ms, and
		// ObjectSizeTrick has been started by 2100 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
		assertNull(shadowOf(launch).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		Intent next = shadowOf(launch).getNextStartedActivity();
		assertEquals(ObjectSizeTrick.class.getName(), next.getComponent().getClassName());
		assertTrue(launch.isFinishing());
		// Building from the captured intent passes along its extras, and setup takes the activity
		// through create, start and resume.
		return Robolectric.buildActivity(ObjectSizeTrick.class, next).setup();
	}

	private static Bitmap shown(ActivityController<ObjectSizeTrick> trick) {
		ImageView view = (ImageView) trick.get().findViewById(R.id.scale_preview);
		// The cast holds only while the preview holds a BitmapDrawable.
		return ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

	@Test
	public void launchTrickShowsTheSelectedBuiltInObject() {
		ActivityController<ObjectSizeTrick> trick = launchTrick();
		// No selection is stored beforehand, so these are the values the launch writes on its own.
		assertEquals(1, prefs.getInt("object_type", 0));
		assertEquals(R.drawable.object001, prefs.getInt("object", 0));
		assertEquals(200, shown(trick).getWidth());
	}

	@Test
	public void launchTrickShowsTheSelectedUserObjectsCrop() throws Exception {
		File crop = new File(main.getFilesDir(), "crop.png");
		try (FileOutputStream out = new FileOutputStream(crop)) {
			// A 30 by 70 picture lets its height of 70 tell it apart from any other picture the
			// view could show.
			Bitmap.createBitmap(30, 70, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		DBHandler db = new DBHandler(main);
		db.open();
		long id = db.insertObject("Card", crop.getPath());
		db.updateCropObjectImageDetails(id, crop.getPath(), 3);
		db.close();
		// commit writes at once, so the launch below reads this selection.
		prefs.edit().putLong("selected_object_id", id).putInt("selected_object_type", 2).commit();

		ActivityController<ObjectSizeTrick> trick = launchTrick();
		assertEquals(2, prefs.getInt("object_type", 0));
		assertEquals(crop.getPath(), prefs.getString("object_path", null));
		assertEquals(70, shown(trick).getHeight());

		// Without its file the object gives way to the default picture, 16 px wide.
		crop.delete();
		assertEquals(16, shown(launchTrick()).getWidth());
	}

	/**
	 * Both fingers sit on y 240, spread evenly around x 160: a span of 400 puts pointer 0 at -40
	 * and pointer 1 at 360.
	 */
	private static MotionEvent event(long down, int action, int pointers, float span) {
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[pointers];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[pointers];
		for (int i = 0; i < pointers; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = 160 + (i == 0 ? -span : span) / 2;
			coords[i].y = 240;
		}
		return MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, pointers, properties, coords,
				0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
	}

	private static void pinch(ObjectSizeTrick trick, float fromSpan, float toSpan) {
		long down = SystemClock.uptimeMillis();
		trick.onTouchEvent(event(down, MotionEvent.ACTION_DOWN, 1, fromSpan));
		// Shifting 1 by ACTION_POINTER_INDEX_SHIFT marks pointer 1 as the finger going down.
		trick.onTouchEvent(event(down, MotionEvent.ACTION_POINTER_DOWN
				| (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, fromSpan));
		// Each step multiplies the span by the same ratio: from 400 to 14000 that is 35 to the
		// power of 1/20, about 1.19, and step 20 lands exactly on 14000. The 10 ms sleep moves
		// each event's time forward.
		for (int step = 1; step <= 20; step++) {
			SystemClock.sleep(10);
			trick.onTouchEvent(event(down, MotionEvent.ACTION_MOVE, 2,
					fromSpan * (float) Math.pow(toSpan / fromSpan, step / 20.0)));
		}
		trick.onTouchEvent(event(down, MotionEvent.ACTION_POINTER_UP
				| (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, toSpan));
		trick.onTouchEvent(event(down, MotionEvent.ACTION_UP, 1, toSpan));
	}

	private static float shownScale(ObjectSizeTrick trick) {
		float[] values = new float[9];
		((ImageView) trick.findViewById(R.id.scale_preview)).getImageMatrix().getValues(values);
		// MSCALE_X is the horizontal scale the preview applies to its picture.
		return values[Matrix.MSCALE_X];
	}

	@Test
	public void pinchIsKeptBetweenHalfAndFifteenAndShownOnTheNextVisit() {
		ActivityController<ObjectSizeTrick> first = launchTrick();
		assertEquals(1f, shownScale(first.get()), 0.001f);
		// A 35-fold spread from scale 1 would reach 35, so the stored 15 shows the upper limit at
		// work.
		pinch(first.get(), 400, 14000);
		first.pause();
		assertEquals(15f, prefs.getFloat("objectsize", 0), 0.001f);

		ActivityController<ObjectSizeTrick> second = launchTrick();
		// The second visit starts from the saved 15, not from 1.
		assertEquals(15f, shownScale(second.get()), 0.001f);
		// Shrinking to 1/40 of the span would take 15 down to 0.375, so 0.5 is the lower limit.
		pinch(second.get(), 12000, 300);
		second.pause();
		assertEquals(0.5f, prefs.getFloat("objectsize", 0), 0.001f);
	}

	@Test
	public void settingsGiveTheShapeFactorsWithTheirFallbacks() {
		// A delta of 0 demands the exact float each lookup returns.
		assertEquals(7.95f, Settings.getDefaultX(15), 0);
		assertEquals(2.01f, Settings.getDefaultY(6), 0);
		assertEquals(2.00f, Settings.getDefaultX(22), 0);
		assertEquals(1.95f, Settings.getDefaultY(0), 0);
		assertEquals(8.73f, Settings.getCustomX(14), 0);
		assertEquals(8.73f, Settings.getCustomY(15), 0);
		assertEquals(2.00f, Settings.getCustomX(17), 0);
		assertEquals(2.00f, Settings.getCustomY(-1), 0);
	}
}
