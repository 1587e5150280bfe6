/*
 * Builds each row from the ObjectData list it was given, with built-in and user-added rows sharing
 * one layout. A user-added row's button records its id and position in the public fields and then
 * calls showImagedialog on the context, so the adapter must be created with an ObjectSelection as
 * its context. The list is held by reference, so changes to it show after notifyDataSetChanged.
 */
package tornevio.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import tornevio.main.ObjectSelection;
import tornevio.main.R;

/**
 * Rows of the object list: picture, name and the selection mark; a user-added row also has a
 * button that names the row in id and pos and asks ObjectSelection for its picture.
 */
public class ObjectSelectionAdapter extends BaseAdapter {

	/** Database id of the row whose picture button was pressed last. */
	public long id;
	/** List position of that row. */
	public int pos;

	private Context context;
	private ArrayList<ObjectData> data;

	public ObjectSelectionAdapter(Context context, ArrayList<ObjectData> data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return data.get(position).getDb_id();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View row = convertView;
		// A recycled row is reused, so every branch below sets each view's state again: the
		// button's visibility, the image and the mark.
		if (row == null) {
			row = LayoutInflater.from(context).inflate(R.layout.object_row, parent, false);
		}
		final ObjectData object = data.get(position);
		ImageView image = (ImageView) row.findViewById(R.id.object_image);
		TextView name = (TextView) row.findViewById(R.id.object_name);
		Button picture = (Button) row.findViewById(R.id.object_picture);

		if (object.getType() == 1) {
			image.setImageResource(object.get_iconResourceId());
			name.setText(object.get_name());
			picture.setVisibility(View.GONE);
		} else {
			// The crop is preferred, then the original picture, then a stock gallery icon when
			// neither decodes.
			Bitmap bitmap = decode(object.getCrop_path());
			if (bitmap == null) {
				bitmap = decode(object.getPath());
			}
			if (bitmap != null) {
				image.setImageBitmap(bitmap);
			} else {
				image.setImageResource(android.R.drawable.ic_menu_gallery);
			}
			name.setText(object.getDb_name());
			picture.setVisibility(View.VISIBLE);
			picture.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// id and pos are written before the dialog opens, so the image result is
					// applied to this row.
					id = object.getDb_id();
					pos = position;
					((ObjectSelection) context).showImagedialog();
				}
			});
		}
		// INVISIBLE rather than GONE keeps the row layout the same whether or not the object is
		// selected.
		row.findViewById(R.id.object_selected).setVisibility(
				object.isIs_selected() ? View.VISIBLE : View.INVISIBLE);
		return row;
	}

	private static Bitmap decode(String path) {
		// A null path and the "nofile" marker from DBHandler.insertObject both mean no picture;
		// decodeFile also returns null for a missing or unreadable file.
		if (path == null || path.equals("nofile")) {
			return null;
		}
		return BitmapFactory.decodeFile(path);
	}
}
