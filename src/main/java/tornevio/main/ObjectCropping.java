/*
 * Shows the picture, lists the 16 templates with their width : height numbers, and crops on a tap.
 * crop reads the bitmap decoded in onCreate, then writes a PNG under getFilesDir() and ends the
 * screen with RESULT_OK. If saving fails, the screen stays open and no result is set.
 */
package tornevio.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

import tornevio.trick.Settings;

/**
 * Crops the picture given in the "path" extra to one of the 16 custom templates, whose shape is
 * width : height = Settings.getCustomY(n) : Settings.getCustomX(n). The largest centred part of
 * that shape is saved among the app's files and returned as "filepath" with "crop_option" n.
 */
public class ObjectCropping extends Activity {

	private Bitmap bitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.object_cropping);

		bitmap = BitmapFactory.decodeFile(getIntent().getStringExtra("path"));
		if (bitmap == null) {
			// No path, or a file that is gone or no picture: there is nothing to crop.
			finish();
			return;
		}
		((ImageView) findViewById(R.id.crop_preview)).setImageBitmap(bitmap);

		// Only the word before the number changes with the language; a French locale in any region
		// gets "Modèle".
		boolean french = Locale.getDefault().getLanguage().equals("fr");
		ArrayList<String> templates = new ArrayList<String>();
		for (int n = 1; n <= 16; n++) {
			// Locale.US keeps a point as the decimal separator in the ratios whatever the device
			// locale is.
			templates.add(String.format(Locale.US, "%s %d (%.2f : %.2f)", french ? "Modèle" : "Template",
					n, Settings.getCustomY(n), Settings.getCustomX(n)));
		}
		ListView list = (ListView) findViewById(R.id.crop_templates);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, templates));
		list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// List positions start at 0 and templates at 1, so position 2 crops with template
				// 3.
				crop(position + 1);
			}
		});
	}

	private void crop(int template) {
		// ratio is width over height. On a 400 by 400 picture, template 3 (2.89 : 2.02) gives
		// about 1.431. Since 400 is not more than 400 × 1.431, the height becomes round(400 /
		// 1.431) = 280, while template 2 (2.02 : 2.89) gives 0.699 and a width of round(400 ×
		// 0.699) = 280.
		float ratio = Settings.getCustomY(template) / Settings.getCustomX(template);
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		if (width > height * ratio) {
			width = Math.round(height * ratio);
		} else {
			height = Math.round(width / ratio);
		}
		// Offsets centre the crop. In the 400 by 280 example they are (400 - 400) / 2 = 0 across
		// and (400 - 280) / 2 = 60 down.
		Bitmap cropped = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2,
				(bitmap.getHeight() - height) / 2, width, height);
		// The millisecond timestamp gives each crop its own file name, so an earlier crop is not
		// overwritten.
		File file = new File(getFilesDir(), "crop_" + System.currentTimeMillis() + ".png");
		try {
			FileOutputStream out = new FileOutputStream(file);
			cropped.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		setResult(RESULT_OK, new Intent().putExtra("filepath", file.getAbsolutePath())
				.putExtra("crop_option", template));
		finish();
	}
}
