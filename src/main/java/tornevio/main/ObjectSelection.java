/*
 * Lists the built-in default objects (type 1) and then the user-created objects (type 2) from the
 * database, and flags the row whose id and type match the "PREFS" shared preferences as selected.
 * Tapping a row writes that pair back to the preferences, and swiping a row deletes it through the
 * RemoveObject callbacks. The action-bar add item opens a name dialog that inserts a new user
 * object. Image attachment runs as a chain of activity results: gallery (2) or camera (3), then
 * ObjectCropping (4 or 5). Each step writes to the row given by adapter.id and adapter.pos, so
 * those must still point at the target row when a result arrives.
 */
package tornevio.main;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.NavUtils;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import tornevio.gestures.RemoveObject;
import tornevio.tools.DBHandler;
import tornevio.tools.ObjectData;
import tornevio.tools.ObjectSelectionAdapter;

public class ObjectSelection extends AppCompatActivity {

	/**
	 * Backing list shared with the adapter, so list positions equal indexes here; onCreate adds
	 * all default rows before any user rows.
	 */
	ArrayList<ObjectData> data = new ArrayList<ObjectData>();
	ListView list;
	DBHandler db;
	/**
	 * Static; createImageFile sets it before the camera launches, and the request-3 result reads
	 * it because the camera writes to that file and returns no path.
	 */
	public static String mCurrentPhotoPath;
	ObjectSelectionAdapter adapter;
	private AlertDialog.Builder alert;
	/**
	 * Kept as a field so the positive-button listener in showemaildialog can dismiss the dialog it
	 * belongs to.
	 */
	private AlertDialog dialog;
	/**
	 * Used only to post the keyboard-showing step after the name dialog is shown.
	 */
	private Handler mHandler = new Handler();

	/**
	 * Display names for default rows whose database ids are 1 to 21, filled per locale in
	 * onCreate.
	 */
	String object1 = "";
	String object2 = "";
	String object3 = "";
	String object4 = "";
	String object5 = "";
	String object6 = "";
	String object7 = "";
	String object8 = "";
	String object9 = "";
	String object10 = "";
	String object11 = "";
	String object12 = "";
	String object13 = "";
	String object14 = "";
	String object15 = "";
	String object16 = "";
	String object17 = "";
	String object18 = "";
	String object19 = "";
	String object20 = "";
	String object21 = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Runs fullscreen and keeps the screen on while this list is open.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentView(R.layout.object_selection);

		db = new DBHandler(this);

		list = (ListView) findViewById(R.id.list);
		// Only the language code "fr" gets French names; every other language falls through to
		// English.
		if (Locale.getDefault().getLanguage().equals("fr")) {
			object1 = "Demi-Dollar (Côté Face)";
			object2 = "Demi-Dollar (Côté Pile)";
			object3 = "Un Euro (Côté Face)";
			object4 = "Deux Euro (Côté Face)";
			object5 = "50 Centimes d'Euro (Côté Face)";
			object6 = "Carte à Jouer Rouge (Côté Face)";
			object7 = "Carte à Jouer Blue (Côté Face)";
			object8 = "Joker";
			object9 = "Valet de Pique";
			object10 = "Cinq de Carreau";
			object11 = "Roi de Carreau";
			object12 = "As de Pique";
			object13 = "Jeton de Casino";
			object14 = "Jeton de Casino";
			object15 = "Chewing Gum";
			
			object16 = "Coin Déchiré de Carte";
			object17 = "Coin Déchiré (Dix de Coeur)";
			object18 = "Coin Déchiré (Roi de Trêfle)";
			
			object19 = "Carte de Crédit (Exemple)";
			object20 = "Flyer (Exemple)";
			object21 = "Carte de Visite (Exemple)";
			
			
		} else {
			object1 = "Half Dollar (Heads Side)";
			object2 = "Half Dollar (Tails Side)";
			object3 = "One Euro (Heads Side)";
			object4 = "Two Euro (Heads Side)";
			object5 = "50 Cent Euro (Heads Side)";
			object6 = "Playing Card Red Back";
			object7 = "Playing Card Blue Back";
			object8 = "Playing Card Joker";
			object9 = "Jack of Spades";
			object10 = "Five of Diamonds";
			object11 = "King of Diamonds";
			object12 = "Ace of Spades";
			object13 = "Black Casino Chip";
			object14 = "Blue Casino Chip";
			object15 = "Chewing Gum";
			
			object16 = "Playing Card Corner";
			object17 = "Ten of Hearts Torn Corner";
			object18 = "King of Clubs Torn Corner";
	
			object19 = "Credit Card (Sample)";
			object20 = "Nightclub Flyer (Sample)";
			object21 = "Business Card (Sample)";
			
		}

		db.open();
		// "selected_object_type" is 1 for a default object and 2 for a user object, and
		// "selected_object_id" is its database id; missing keys read as type 1 and id 0.
		final SharedPreferences prefs = getSharedPreferences("PREFS", MODE_PRIVATE);
		data.clear();
		// Columns read: 0 id, 2 icon resource, 3 resource, 4 scale, 5 shadow; column 1 is not used
		// for default rows.
		Cursor dc = db.getAllDefaultObjects();
		while (dc.moveToNext()) {
			ObjectData object = new ObjectData();
			object.setDb_id(dc.getLong(0));
			// Maps the row id to the locale name; an id outside 1..21 matches no case and leaves
			// the name unset.
			switch ((int) dc.getLong(0)) {
			case 1:
				object.set_name(object1);
				break;

			case 2:
				object.set_name(object2);
				break;

			case 3:
				object.set_name(object3);
				break;

			case 4:
				object.set_name(object4);
				break;

			case 5:
				object.set_name(object5);
				break;

			case 6:
				object.set_name(object6);
				break;

			case 7:
				object.set_name(object7);
				break;

			case 8:
				object.set_name(object8);
				break;

			case 9:
				object.set_name(object9);
				break;

			case 10:
				object.set_name(object10);
				break;

			case 11:
				object.set_name(object11);
				break;

			case 12:
				object.set_name(object12);
				break;

			case 13:
				object.set_name(object13);
				break;

			case 14:
				object.set_name(object14);
				break;

			case 15:
				object.set_name(object15);
				break;
				
			case 16:
				object.set_name(object16);
				break;
				
			case 17:
				object.set_name(object17);
				break;
				
			case 18:
				object.set_name(object18);
				break;
				
			case 19:
				object.set_name(object19);
				break;
				
			case 20:
				object.set_name(object20);
				break;
				
			case 21:
				object.set_name(object21);
				break;
			
			}
			object.set_iconResourceId(dc.getInt(2));
			object.set_id((int) dc.getLong(0));
			object.set_resourceId(dc.getInt(3));
			// Type 1 marks a built-in row; the click and swipe handlers branch on this value.
			object.setType(1);
			
			object.setScale (dc.getFloat(4));
			object.setShadow(dc.getInt(5));
			
			// The type check is needed because default and user ids come from different tables and
			// can be equal. For example, with type 2 and id 3 stored, a default row with id 3
			// stays unselected.
			if (prefs.getInt("selected_object_type", 1) == 1) {
				if (prefs.getLong("selected_object_id", 0) == object
						.getDb_id()) {
					object.setIs_selected(true);
				} else {
					object.setIs_selected(false);
				}
			} else {
				object.setIs_selected(false);
			}
			data.add(object);
		}
		dc.close();
		db.close();

		// The connection is closed after the defaults and reopened for the user objects.
		db.open();
		// Columns read: 0 id, 1 name, 2 path, 3 crop path, 4 crop template, 5 scale, 6 shadow.
		final Cursor c = db.getAllObjects();
		while (c.moveToNext()) {
			ObjectData object = new ObjectData();
			object.setDb_name(c.getString(1));
			object.setDb_id(c.getLong(0));
			object.setType(2);
			object.setPath(c.getString(2));
			object.setCrop_path(c.getString(3));
			object.setCrop_template(c.getInt(4));
			object.setScale(c.getFloat(5));
			object.setShadow(c.getInt(6));
			if (prefs.getInt("selected_object_type", 1) == 2) {
				if (prefs.getLong("selected_object_id", 0) == object
						.getDb_id()) {
					object.setIs_selected(true);
				} else {
					object.setIs_selected(false);
				}
			} else {
				object.setIs_selected(false);
			}
			data.add(object);
		}

		c.close();
		db.close();

		// The adapter gets this same list, so later edits to data show after notifyDataSetChanged.
		adapter = new ObjectSelectionAdapter(this, data);
		list.setAdapter(adapter);

		list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// The view parameter is replaced so the haptic feedback comes from the list rather
				// than the tapped row.
				view = findViewById(R.id.list);
				view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
				ObjectData objectdefinition = data.get(position);
				if (objectdefinition != null) {
					// A default row is always selectable. A user row is refused with a toast, and
					// the selection is left unchanged, when its path is "nofile", its crop path is
					// "nofile" or "-1", or its crop template is -1.
					if (objectdefinition.getType() == 1) {
						Editor editor = getSharedPreferences("PREFS",
								MODE_PRIVATE).edit();
						editor.putLong("selected_object_id",
								objectdefinition.getDb_id());
						editor.putInt("selected_object_type",
								objectdefinition.getType());
						// commit writes synchronously, so the preference already holds the new id
						// before the flags are redrawn.
						editor.commit();

						// Clears every other flag, so at most one row shows as selected.
						for (int i = 0; i < data.size(); i++) {
							if (i == position) {
								data.get(i).setIs_selected(true);
							} else {
								data.get(i).setIs_selected(false);
							}
						}

						adapter.notifyDataSetChanged();
					} else if ((objectdefinition.getPath().equals("nofile")
							|| objectdefinition.getCrop_path().equals("nofile")
							|| objectdefinition.getCrop_path().equals("-1") || objectdefinition
							.getCrop_template() == -1)) {
						if (Locale.getDefault().getLanguage().equals("fr")) {
						Toast.makeText(
								ObjectSelection.this,
								"Aucune image associée à l'objet!",
								Toast.LENGTH_LONG).show();
						} else {
							Toast.makeText(
									ObjectSelection.this,
									"No image associated with the object!",
									Toast.LENGTH_LONG).show();
						}
					} else {
						Editor editor = getSharedPreferences("PREFS",
								MODE_PRIVATE).edit();
						editor.putLong("selected_object_id",
								objectdefinition.getDb_id());
						editor.putInt("selected_object_type",
								objectdefinition.getType());
						editor.commit();
						for (int i = 0; i < data.size(); i++) {
							if (i == position) {
								data.get(i).setIs_selected(true);
							} else {
								data.get(i).setIs_selected(false);
							}
						}
						adapter.notifyDataSetChanged();
					}
				}

			}
		});

		// Swipe-to-dismiss. canDismiss decides which rows can be swiped, and onDismiss gets
		// positions in descending order. Removing by index therefore does not shift positions
		// still to come; for [5, 2], removing 5 leaves index 2 unchanged.
		RemoveObject touchListener = new RemoveObject(list,
				new RemoveObject.DismissCallbacks() {
					@Override
					public boolean canDismiss(int position) {
						// Default rows at list positions 0 through 17 cannot be swiped; default
						// rows from position 18 on, and user rows at any position, can.
						if (data.get(position).getType() == 1)
							return position > 17;
						else
							return true;
					}

					@Override
					public void onDismiss(ListView listView,
							int[] reverseSortedPositions) {
						for (int position : reverseSortedPositions) {

							if (data.get(position).getType() == 1
									&& position > 17) {
								ObjectData object = data.get(position);
								SharedPreferences prefs = getSharedPreferences(
										"PREFS", MODE_PRIVATE);
								// When the deleted default row is the current selection, the
								// selection falls back to the "default_icon_id" preference (0 if
								// absent) as type 1. The row at index "default_icon_position" (0
								// when unset) is flagged selected.
								if (prefs
										.getInt("selected_object_type", 1) == 1
										&& prefs.getLong("selected_object_id",
												0) == object.getDb_id()) {
									Editor edit = prefs.edit();
									edit.putLong("selected_object_id",
											prefs.getLong("default_icon_id", 0));
									edit.putInt("selected_object_type", 1);
									edit.commit();

									edit.putInt("default_icon_position", 0);
									data.get(prefs.getInt(
											"default_icon_position", 0))
											.setIs_selected(true);
								}
								// Deletes from the defaults table by database id before the row
								// leaves the list, because the id is read from the list entry.
								db.open();
								db.deleteObjectDefault(data.get(position)
										.getDb_id());
								db.close();

								// Removes by int index, not by object.
								data.remove(position);

								adapter.notifyDataSetChanged();
							} else {
								ObjectData object = data.get(position);
								SharedPreferences prefs = getSharedPreferences(
										"PREFS", MODE_PRIVATE);
								// Same fallback as for default rows, but only when the stored type
								// is 2 and the id matches this user row.
								if (prefs
										.getInt("selected_object_type", 1) == 2
										&& prefs.getLong("selected_object_id",
												0) == object.getDb_id()) {
									Editor edit = prefs.edit();
									edit.putLong("selected_object_id",
											prefs.getLong("default_icon_id", 0));
									edit.putInt("selected_object_type", 1);
									edit.commit();

									edit.putInt("default_icon_position", 0);
									data.get(prefs.getInt(
											"default_icon_position", 0))
											.setIs_selected(true);
								}
								db.open();
								// User rows are removed from the user-objects table, not the
								// defaults table.
								db.deleteObject(data.get(position).getDb_id());
								db.close();

								data.remove(position);

								adapter.notifyDataSetChanged();
							}
						}
					}
				});
		// The touch listener detects swipes, and its scroll listener is registered as well.
		list.setOnTouchListener(touchListener);
		list.setOnScrollListener(touchListener.makeScrollListener());
	}

	/**
	 * Gallery is the positive button and starts a pick with request 2; Camera is the negative
	 * button and goes through dispatchTakePictureIntent with request 3. Both results are handled
	 * in onActivityResult.
	 */
	public void showImagedialog() {

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, R.style.AlertDialogStyle);
		ViewGroup newView = (ViewGroup) LayoutInflater.from(this).inflate(
				R.layout.titlepopup, null, false);
		TextView name = (TextView) newView.findViewById(R.id.title_alert);
		Typeface font2 = Typeface.createFromAsset(getAssets(), "fonts/RobotoCondensed-Light.ttf");
		name.setTypeface(font2);
		// Padding is in raw pixels, not density-scaled units.
		name.setPadding(15, 10, 15, 15);
		alertDialogBuilder.setView(newView);
		

		if (Locale.getDefault().getLanguage().equals("fr")) {

			alertDialogBuilder
			.setCancelable(true)
			.setPositiveButton("Galerie",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int id) {

							findViewById(R.id.list).performHapticFeedback(
									HapticFeedbackConstants.VIRTUAL_KEY);
							Intent i = new Intent(Intent.ACTION_PICK,
									MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
							startActivityForResult(i, 2);

							dialog.cancel();
						}
					})
					.setNegativeButton("Appareil photo",
							new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int id) {
							// access camera

							findViewById(R.id.list).performHapticFeedback(
									HapticFeedbackConstants.VIRTUAL_KEY);
							dispatchTakePictureIntent();

							dialog.cancel();

						}
					});
		}
		
		else {

			alertDialogBuilder
			.setCancelable(true)
			.setPositiveButton("Gallery",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int id) {

							findViewById(R.id.list).performHapticFeedback(
									HapticFeedbackConstants.VIRTUAL_KEY);
							Intent i = new Intent(Intent.ACTION_PICK,
									MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
							startActivityForResult(i, 2);

							dialog.cancel();
						}

					})
					.setNegativeButton("Camera",
							new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int id) {
							// access camera

							findViewById(R.id.list).performHapticFeedback(
									HapticFeedbackConstants.VIRTUAL_KEY);
							dispatchTakePictureIntent();

							dialog.cancel();

						}
					});
		}

		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();

		// show it
		alertDialog.show();

		// Button typefaces are set after show(), because getButton only returns the buttons once
		// the dialog has been created.
		Typeface font = Typeface.createFromAsset(getAssets(), "fonts/RobotoCondensed-Regular.ttf");
		alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTypeface(font);
		alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTypeface(font);

	}

	/**
	 * Launches nothing, without telling the user, when no camera activity resolves or the output
	 * file cannot be created; the IOException is only printed.
	 */
	private void dispatchTakePictureIntent() {
		Intent takePictureIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		// Ensure that there's a camera activity to handle the intent
		if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
			// Create the File where the photo should go
			File photoFile = null;
			try {
				photoFile = createImageFile();
			} catch (IOException ex) {
				// Error occurred while creating the File
				ex.printStackTrace();
			}
			// Continue only if the File was successfully created
			if (photoFile != null) {
				// EXTRA_OUTPUT makes the camera write the full image to this file; for that reason
				// request 3 reads mCurrentPhotoPath instead of the result intent.
				takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(photoFile));
				startActivityForResult(takePictureIntent, 3);
			}
		}
	}

	/**
	 * Builds a prefix like "JPEG_yyyyMMdd_HHmmss_"; createTempFile appends a generated number and
	 * ".jpg" and creates the empty file in the public Pictures directory.
	 */
	private File createImageFile() throws IOException {
		// Create an image file name
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
		.format(new Date());
		String imageFileName = "JPEG_" + timeStamp + "_";
		File storageDir = Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		File image = File.createTempFile(imageFileName, /* prefix */
				".jpg", /* suffix */
				storageDir /* directory */
				);

		// Save the file path
		Log.d("path", image.getAbsolutePath());
		mCurrentPhotoPath = image.getAbsolutePath();
		return image;
	}

	/**
	 * Inflates the menu holding the add action handled in onOptionsItemSelected.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.add, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Handled items return true; any other item returns whatever the superclass returns.
		boolean consume_event = true;

		View view = findViewById(R.id.list);
		// Haptic feedback fires for every menu item, including ones passed to the superclass.
		view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);

		switch (item.getItemId()) {

		case android.R.id.home:
			// Up navigation always targets MainActivity.
			NavUtils.navigateUpTo(this, new Intent(this, MainActivity.class));
			break;

		case R.id.action_add:

			showemaildialog();

			break;

		default:

			consume_event = super.onOptionsItemSelected(item);

		}

		return consume_event;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.d("req code", requestCode + "");
		Log.d("res code", resultCode + "");

		// Gallery result: the resolved path, which can be null per getFilePathFromCameraData, is
		// stored for database id adapter.id and list index adapter.pos. Cropping then starts with
		// request 4.
		if (requestCode == 2 && resultCode == RESULT_OK) {

			db.open();

			String p = getFilePathFromCameraData(data, this);

			db.updateObjectImagePath(adapter.id, p);
			db.close();
			this.data.get(adapter.pos).setPath(p);
			adapter.notifyDataSetChanged();

			startActivityForResult(
					new Intent(this, ObjectCropping.class).putExtra("path", p),
					4);
		} else if (requestCode == 3 && resultCode == RESULT_OK) {

			db.open();
			// Camera result: stores the path saved before launch, then starts cropping with
			// request 5.
			db.updateObjectImagePath(adapter.id, mCurrentPhotoPath);
			db.close();
			this.data.get(adapter.pos).setPath(mCurrentPhotoPath);
			adapter.notifyDataSetChanged();

			startActivityForResult(
					new Intent(this, ObjectCropping.class).putExtra("path",
							mCurrentPhotoPath), 5);

		} else if (requestCode == 4 && resultCode == RESULT_OK) {

			// Requests 4 and 5 are handled the same way. A missing "crop_option" gives -1, and the
			// click handler then refuses to select the row.
			String filepath = data.getStringExtra("filepath");

			int crop_template = data.getIntExtra("crop_option", -1);

			db.open();
			db.updateCropObjectImageDetails(adapter.id, filepath, crop_template);
			db.close();

			this.data.get(adapter.pos).setCrop_path(filepath);
			this.data.get(adapter.pos).setCrop_template(crop_template);
			adapter.notifyDataSetChanged();

		} else if (requestCode == 5 && resultCode == RESULT_OK) {

			String filepath = data.getStringExtra("filepath");

			int crop_template = data.getIntExtra("crop_option", -1);

			db.open();
			db.updateCropObjectImageDetails(adapter.id, filepath, crop_template);
			db.close();

			this.data.get(adapter.pos).setCrop_path(filepath);
			this.data.get(adapter.pos).setCrop_template(crop_template);
			adapter.notifyDataSetChanged();

		} else if (requestCode == 6 && resultCode == RESULT_OK) {

			// Missing extras default to scale 1.0 and shadow 1; only the in-memory row is updated
			// here, with no database call.
			float scale = data.getFloatExtra("scale", 1.0f);
			int shadow = data.getIntExtra ( "shadow" , 1 );
			this.data.get (adapter.pos).setScale(scale);
			this.data.get (adapter.pos).setShadow(shadow);
			adapter.notifyDataSetChanged();
		}

	}

	/**
	 * Resolves the content URI returned by the gallery pick to a file path through the MediaStore
	 * DATA column; null when the provider gives no cursor, no row or no such column.
	 */
	public String getFilePathFromCameraData(Intent data, Context c) {
		Uri selectedImage = data.getData();

		String[] filePathColumn = { MediaStore.Images.Media.DATA };
		Cursor cursor = c.getContentResolver().query(selectedImage,
				filePathColumn, null, null, null);
		String picturePath = null;
		if (cursor != null) {
			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			// getColumnIndex gives -1 when the provider lacks the column, so the path stays null.
			if (cursor.moveToFirst() && columnIndex >= 0) {
				picturePath = cursor.getString(columnIndex);
			}
			cursor.close();
		}

		return picturePath;

	}

	/**
	 * The new row has path and crop path "nofile", so the click handler refuses it until an image
	 * is attached and cropped.
	 */
	public void saveToDB(final String name) {

		// Store the new object in the DB
		db.open();

		// The returned row id becomes the entry's db id, which later swipe deletion and image
		// updates rely on.
		long object_id = db.insertObject(name, "nofile");

		ObjectData object = new ObjectData();
		object.setDb_name(name);
		object.setDb_id(object_id);
		object.setType(2);
		object.setPath("nofile");
		object.setCrop_path("nofile");
		object.setShadow(1);
		data.add(object);

		db.close();

		adapter.notifyDataSetChanged();
		// Scrolls to the last row, where the new object was appended.
		list.setSelection(adapter.getCount() - 1);

	}

	/**
	 * Asks for a new object name using a locale-specific layout, and focuses the field with the
	 * keyboard shown.
	 */
	public void showemaildialog() {

		alert = new AlertDialog.Builder(ObjectSelection.this, R.style.AlertDialogStyle);

		ViewGroup newView;
		if (Locale.getDefault().getLanguage().equals("fr")) {

		newView = (ViewGroup) LayoutInflater.from(this)
				.inflate(R.layout.email_fr, null, false);
		} else {
			

			newView = (ViewGroup) LayoutInflater.from(this)
					.inflate(R.layout.email_uk, null, false);
		}
		
		final EditText name = (EditText) newView.findViewById(R.id.edtname);

		Typeface font2 = Typeface.createFromAsset(getAssets(), "fonts/RobotoCondensed-Light.ttf");
		name.setTypeface(font2);
		name.setPadding(15, 10, 15, 15);
		alert.setView(newView);

		if (Locale.getDefault().getLanguage().equals("fr")) {
			// The builder listener is empty. The real listener is attached to the button after
			// show(), which replaces the builder's dismissing behaviour, so an empty name keeps
			// the dialog open.
			alert.setPositiveButton("Ajouter l'objet",
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {

				}
			});}
		else 
			alert.setPositiveButton("Add object",
							new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {

						}
					});
		
		dialog = alert.create();

		dialog.show();

		Typeface font = Typeface.createFromAsset(getAssets(), "fonts/RobotoCondensed-Regular.ttf");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTypeface(font);

		dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
						// Any non-empty text is accepted, including only spaces.
						if (name.getText().toString().length() > 0) {
							name.setBackgroundResource(R.drawable.black_edt);
							saveToDB(name.getText().toString());
							dialog.dismiss();
						} else {

							name.setBackgroundResource(R.drawable.red_edt);
							// Padding is set again after the background change because a
							// background resource can replace the view's padding.
							name.setPadding(15, 10, 15, 15);
						}

					}

				});

		// When the dialog closes, hides the keyboard only if some view still has focus.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface arg0) {
				View view = getCurrentFocus();
				if (view != null) {
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
					getWindow().setSoftInputMode(
							WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
				}

			}
		});

		// Posted so it runs after the current message, once the dialog is showing; it forces the
		// keyboard open and focuses the name field.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
				.toggleSoftInputFromWindow(name.getApplicationWindowToken(),
						InputMethodManager.SHOW_FORCED, 0);
				name.requestFocus();
			}

		});
	}

}
