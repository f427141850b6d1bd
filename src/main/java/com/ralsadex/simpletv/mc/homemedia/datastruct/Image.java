package com.ralsadex.simpletv.mc.homemedia.datastruct;

/**
 * A picture entry: _id is its MediaStore id, used to fetch its thumbnail.
 */
public class Image extends Media {
	private int _id;
	/**
	 * This is 0 until set_id is called; it is kept as an int.
	 */
	private String createTime;

	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
}
