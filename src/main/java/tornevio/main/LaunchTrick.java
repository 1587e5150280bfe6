/*
 * Turns the stored selection into the keys ObjectSizeTrick reads, then opens that screen after the
 * configured pause. The database is opened only long enough for one getObject call, and the values
 * are committed before the delayed start, so the trick screen finds them in place.
 */
package tornevio.main;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import tornevio.tools.DBHandler;
import tornevio.tools.ObjectData;
import tornevio.trick.ObjectSizeTrick;

/**
 * Starts the trick: hands the selected object to ObjectSizeTrick under "object" (a built-in
 * object's image resource), "object_type" and "object_path" (a user-added object's crop), then
 * opens it after start_delay seconds.
 */
public class LaunchTrick extends Activity {

	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		SharedPreferences prefs = getSharedPreferences("PREFS", MODE_PRIVATE);
		DBHandler db = new DBHandler(this);
		db.open();
		// Without a stored selection, id 0 of type 1 is looked up.
		ObjectData object = db.getObject(prefs.getLong("selected_object_id", 0),
				prefs.getInt("selected_object_type", 1));
		db.close();

		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("object_type", object.getType());
		if (object.getType() == 1) {
			editor.putInt("object", object.get_resourceId());
		} else {
			editor.putString("object_path", object.getCrop_path());
		}
		// commit is synchronous, so the keys are already written when ObjectSizeTrick starts.
		editor.commit();

		// The delay is the start_delay text in seconds. The default "2" gives 2000 ms, and a value
		// that is not a number makes parseInt throw.
		handler.postDelayed(new Runnable() {
			public void run() {
				startActivity(new Intent(LaunchTrick.this, ObjectSizeTrick.class));
				// finish removes this screen, so going back from the trick does not land here.
				finish();
			}
		}, Integer.parseInt(prefs.getString("start_delay", "2")) * 1000L);
	}
}
