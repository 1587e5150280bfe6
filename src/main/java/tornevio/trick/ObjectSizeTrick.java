package tornevio.trick;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import tornevio.main.R;

/**
 * Lets the user pinch to resize the object picked earlier; the resulting factor is kept in the
 * "objectsize" preference across visits.
 */
public class ObjectSizeTrick extends Activity{
	Bitmap bitmap;
	int _displayWidth;
	int _displayHeight;
	private int _bitmapWidth;
	private int _bitmapHeight;
	int _scalePercent;
	private ImageView img;
	private Matrix matrix = new Matrix();

	//Preference name
	static final String PREFS = "PREFS";
	private int _objectId;

	private ScaleGestureDetector SGD;
	private float scale = 1f;
	/** Called when the activity is first created. */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.objectsize);
		DisplayMetrics metric = getResources().getDisplayMetrics();
		_displayHeight = metric.heightPixels;
		_displayWidth = metric.widthPixels;

		img = (ImageView) findViewById(R.id.scale_preview);
		// Getting the selected object last time.
		SharedPreferences sharedpreferences = getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		// Getting the resource id of the selected object.
		_objectId = sharedpreferences.getInt("object", R.drawable.background);
		// Getting the scale size of the selected object.
		scale = sharedpreferences.getFloat("objectsize", 1);
		//Get the object type
		int _type_object = sharedpreferences.getInt("object_type", 1);
		//Built-in object; otherwise a custom object loaded from a file
		if (_type_object == 1){
			// Type 1 means _objectId is a drawable resource id; any other type reads an image file
			// path from "object_path".
			bitmap = BitmapFactory.decodeResource(getResources(), _objectId);
		}else{
			String _filename_object = sharedpreferences.getString("object_path", null);
			if (_filename_object != null){
				bitmap = BitmapFactory.decodeFile(_filename_object);
			}
		}
		// A missing or undecodable picture gives way to the default object.
		if (bitmap == null) {
			bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.background);
		}
		
		// Width and height are read once here; getCenterLocation relies on them to centre the
		// scaled image.
		_bitmapWidth = bitmap.getWidth();
		_bitmapHeight = bitmap.getHeight();
		img.setImageBitmap(bitmap);
		SGD = new ScaleGestureDetector(this,new ScaleListener());		
		// The saved scale is shown, centred, from the start.
		setScale((int)(scale * 100));

	}
	
	private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			// The factor is cumulative: each gesture step multiplies the stored scale, which
			// starts from the saved value.
			scale *= detector.getScaleFactor();
			// Don't let the object get too small or too large.
			scale = Math.max(0.5f, Math.min(scale, 15.0f));
			Log.d("scale", "scale is" + scale);
			// The cast truncates, e.g. a scale of 1.237 becomes 123 percent.
			setScale((int)(scale * 100));
			return true;
		}
	}
	private PointF getCenterLocation() {
		// Example: display 1080 wide, bitmap 400 wide, 150% gives (1080 - 600) / 2 = 240; y is
		// then lifted a further 30 px.
		float x = (_displayWidth - (float)_bitmapWidth*_scalePercent/100f)/2;
		float y = (_displayHeight - (float)_bitmapHeight*_scalePercent/100f)/2 - 30;
		PointF initialPointF = new PointF(x,y);
		return initialPointF;
	}
	private void setScale(int scalePercent) {
		// A fresh matrix each call; scaling before postTranslate keeps the offset itself unscaled.
		Matrix matrix = new Matrix();
		_scalePercent = scalePercent;
		PointF startPointF = getCenterLocation();
		matrix.setScale(_scalePercent/100f, _scalePercent/100f);
		matrix.postTranslate(startPointF.x, startPointF.y);
		img.setImageMatrix(matrix);
		Log.d("width", ""+ img.getWidth());
		Log.d("height", "" + img.getHeight());
	}

	
	/**
	 * Every touch goes to the detector and is reported as consumed.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		SGD.onTouchEvent(event);
		return true;
	}
	/**
	 * When the activity loses focus.
	 * We need to save the scale size to the preferences.
	 */
	@Override
	protected void onPause() {
		// Storing the scale size of the selected object.
		SharedPreferences sharedpreferences = getSharedPreferences(PREFS, Context.MODE_PRIVATE);		
		SharedPreferences.Editor editor = sharedpreferences.edit();
		editor.putFloat("objectsize", scale);
		// commit writes synchronously, so the scale is stored before the activity is paused.
		editor.commit();
		super.onPause();
	}
}
