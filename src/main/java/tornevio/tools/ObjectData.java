/*
 * Carries one list row between the database, ObjectSelectionAdapter and the trick. type picks
 * which fields matter: 1 uses _name, the icon and the resource ids, and 2 uses db_name, path,
 * crop_path and crop_template.
 */
package tornevio.tools;

/**
 * One row of the object list: a built-in object (type 1, drawable resources and a locale name)
 * or a user-added one (type 2, its own name, image file and crop).
 */
public class ObjectData {

	/**
	 * Database rowid; ObjectSelectionAdapter returns it as the item id.
	 */
	private long db_id;
	private int _id;
	private int type;
	/**
	 * Name shown for a built-in row; a user-added row shows db_name instead.
	 */
	private String _name;
	private String db_name;
	private int _iconResourceId;
	private int _resourceId;
	private String path;
	/**
	 * Either a file path or "nofile" when no crop has been made yet.
	 */
	private String crop_path;
	private int crop_template;
	private float scale;
	private int shadow;
	/**
	 * Decides whether the row's selection mark is shown.
	 */
	private boolean is_selected;

	public long getDb_id() {
		return db_id;
	}

	public void setDb_id(long db_id) {
		this.db_id = db_id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String get_name() {
		return _name;
	}

	public void set_name(String _name) {
		this._name = _name;
	}

	public String getDb_name() {
		return db_name;
	}

	public void setDb_name(String db_name) {
		this.db_name = db_name;
	}

	public int get_iconResourceId() {
		return _iconResourceId;
	}

	public void set_iconResourceId(int _iconResourceId) {
		this._iconResourceId = _iconResourceId;
	}

	public int get_resourceId() {
		return _resourceId;
	}

	public void set_resourceId(int _resourceId) {
		this._resourceId = _resourceId;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getCrop_path() {
		return crop_path;
	}

	public void setCrop_path(String crop_path) {
		this.crop_path = crop_path;
	}

	public int getCrop_template() {
		return crop_template;
	}

	public void setCrop_template(int crop_template) {
		this.crop_template = crop_template;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	public void setShadow(int shadow) {
		this.shadow = shadow;
	}

	public boolean isIs_selected() {
		return is_selected;
	}

	public void setIs_selected(boolean is_selected) {
		this.is_selected = is_selected;
	}
}
