/*
 * Stores and reads the app's local SQLite data: the signed-in user's record, a gender row, one
 * remembered username, wedding info, photos, products and clipboard notes. Each method opens a
 * database from the shared DBOpenHelper, does one insert, update, delete or query, and closes the
 * database before returning, so no connection or cursor outlives a call. Inserts return the new
 * row ID, or -1 when SQLite rejects the row; updates and deletes return the number of rows
 * affected. addInformation, addGender and addClipboard write the key from User.getID(), while the
 * Gender, Wedding and Clipboard lookups, updates and deletes match on ID.getUID().
 */
package com.selnetec.huntaotao.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selnetec.huntaotao.bean.DBOpenHelper;
import com.selnetec.huntaotao.entity.Clipboard;
import com.selnetec.huntaotao.entity.Gender;
import com.selnetec.huntaotao.entity.ID;
import com.selnetec.huntaotao.entity.Information;
import com.selnetec.huntaotao.entity.Photo;
import com.selnetec.huntaotao.entity.Product;
import com.selnetec.huntaotao.entity.User;
import com.selnetec.huntaotao.entity.Wedding;

import java.util.ArrayList;
import java.util.List;

public class DBManager {
    /**
     * Each method asks this helper for its own readable or writable database and closes that
     * database itself.
     */
    private DBOpenHelper helper;
    public DBManager(Context context) {
        helper = new DBOpenHelper(context);
    }
    
	/**
	 * Copies the static User fields into one new row of the User table, with _id from
	 * User.getID(); nothing comes from an argument.
	 */
	public long addInformation() {
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("_id", User.getID());
		values.put("Phone", User.getPhone());
		values.put("PassWord", User.getPassWord());
		values.put("HeadPic", User.getHtmlHeadPic());
		values.put("AliasName", User.getAliasName());
		values.put("RealName", User.getRealName());
		values.put("Address", User.getAddressInfo());
		long id = db.insert("User", null, values);
		db.close();
		return id;
	}
	
	/**
	 * Creates the Gender row for User.getID() with the fixed starting value 3. updateGender only
	 * changes an existing row, so it affects nothing until a row with that key exists.
	 */
	public long addGender() {
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("_id", User.getID());
		values.put("Gender", 3);
		long id = db.insert("Gender", null, values);
		db.close();
		return id;
	}
	
	/**
	 * Changes the Gender value of the row whose _id equals ID.getUID(). The result is the number
	 * of rows changed: 0 when no Gender row exists yet, for instance before addGender has run.
	 */
	public long updateGender(int gender) {
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("Gender", gender);
		long id = db.update("Gender", values, "_id=?", new String[] {String.valueOf(ID.getUID())});
		db.close();
		return id;
	}
	
	/**
	 * Returns null when no row matches.
	 */
	public Gender getGender() {
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from Gender where _id=?", new String[] {String.valueOf(ID.getUID())});
		Gender gender = null;
		// Only the first matching row is used; setData reads it from the cursor's current
		// position.
		if (cursor.moveToFirst()) {
			gender = new Gender().setData(cursor);
		}
		cursor.close();
		db.close();
		return gender;
	}
    
    /**
     * Keeps one remembered username in the Username table, always under _id 1. addUser creates
     * that row and updateUser rewrites it, so updateUser returns 0 until addUser has run once.
     */
    public long addUser(String user) {
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("_id", 1);
        values.put("username", user);
        long id = db.insert("Username", null, values);
        db.close();
        return id;
    }
    
    public long updateUser(String user) {
    	SQLiteDatabase db = helper.getWritableDatabase();
    	ContentValues values = new ContentValues();
    	values.put("username", user);
    	long id = db.update("Username", values, "_id=?", new String[] {String.valueOf(1)});
    	db.close();
    	return id;
    }
    
    /**
     * Returns the username stored under _id 1, or null when that row doesn't exist.
     */
    public String getUser() {
    	String username = null;
    	SQLiteDatabase db = helper.getReadableDatabase();
    	Cursor cursor = db.rawQuery("select username from Username where _id=?", new String[] {String.valueOf(1)});
    	if (cursor.moveToFirst()) {
    		username = cursor.getString(0);
    	}
    	cursor.close();
    	db.close();
    	return username;
    }
    
	/**
	 * The argument is matched against the Phone column, and the Gender value with the same _id is
	 * joined in. The left join keeps users that have no Gender row, and their Gender column comes
	 * back null. With no match, an empty Information is returned instead of null.
	 */
	public Information findByUserName(String UserName) {
		SQLiteDatabase db = helper.getReadableDatabase();
		Information entity = new Information();
		Cursor cursor = db.rawQuery("select User.*, Gender.Gender from User left join Gender on Gender._id=User._id where Phone=?", new String[] {UserName});
		if (cursor.moveToFirst()) {
			entity = entity.SetDate(cursor);
		}
		cursor.close();
		db.close();
		return entity;
	}
	
	public long addWedding(Wedding wedding) {
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("_id", wedding.getID());
		values.put("Date", wedding.getDate());
		values.put("Text", wedding.getText());
		values.put("Time", wedding.getTime());
		values.put("Demo", wedding.getDemo());
		long id = db.insert("Wedding", null, values);
		db.close();
		return id;
	}
	
	/**
	 * Returns the Wedding row with the given _id text, or a freshly built empty Wedding when none
	 * matches, so callers never get null.
	 */
	public Wedding findByUID(String UID) {
		SQLiteDatabase db = helper.getReadableDatabase();
		Wedding entity = new Wedding();
		Cursor cursor = db.rawQuery("select * from Wedding where _id=?", new String[] {UID});
		if (cursor.moveToFirst()) {
			entity = entity.SetDate(cursor);
		}
		cursor.close();
		db.close();
		return entity;
	}
	
	/**
	 * Overwrites the Wedding row whose _id equals ID.getUID() with every field of wedding,
	 * including _id itself, so afterwards the row's key is wedding.getID().
	 */
	public long updateWedding(Wedding wedding) {
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("_id", wedding.getID());
		values.put("Date", wedding.getDate());
		values.put("Text", wedding.getText());
		values.put("Time", wedding.getTime());
		values.put("Demo", wedding.getDemo());
		long id = db.update("Wedding", values, "_id=?", new String[] {String.valueOf(ID.getUID())});
		db.close();
		return id;
	}
	
	/**
	 * Removes the Wedding rows matched by ID.getUID() and returns how many were removed.
	 */
	public long deleteWedding() {
		SQLiteDatabase db = helper.getWritableDatabase();
		String[] params = {String.valueOf(ID.getUID())};
		long id = db.delete("Wedding", "_id=?", params);
		db.close();
		return id;
	}
	
	/**
	 * Copies all twelve Photo fields into a new Photo row. findByType and deletePhoto read and
	 * clear only rows whose Type is 4, so photos stored with another Type are not touched by them.
	 */
	public long addPhoto(Photo photo) {
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("_id", photo.getID());
		values.put("Title", photo.getTitle());
		values.put("Path", photo.getPath());
		values.put("Link", photo.getLink());
		values.put("BPID", photo.getBPID());
		values.put("BTID", photo.getBTID());
		values.put("MUID", photo.getMUID());
		values.put("Type", photo.getType());
		values.put("Del", photo.getDel());
		values.put("Seq", photo.getSeq());
		values.put("DemoA", photo.getDemoA());
		values.put("DemoB", photo.getDemoB());
		long id = db.insert("Photo", null, values);
		db.close();
		return id;
	}
	
	/**
	 * Although it takes no argument, it always filters on Type 4. It returns every matching row in
	 * cursor order, or an empty list, not null, when none match.
	 */
	public List<Photo> findByType() {
		SQLiteDatabase db = helper.getReadableDatabase();
		List<Photo> photos = new ArrayList<Photo>();
		Cursor cursor = db.rawQuery("select * from Photo where Type=?", new String[] {String.valueOf(4)});
		while (cursor.moveToNext()) {
			Photo entity = new Photo();
			entity = entity.SetDate(cursor);
			photos.add(entity);
		}
		cursor.close();
		db.close();
		return photos;
	}
	
	/**
	 * Deletes every Photo row with Type 4 in one statement and returns the count.
	 */
	public long deletePhoto() {
		SQLiteDatabase db = helper.getWritableDatabase();
		String[] params = {String.valueOf(4)};
		long id = db.delete("Photo", "Type=?", params);
		db.close();
		return id;
	}
	
	/**
	 * The BTID column is filled from the BTID argument, not from product. findByBTID and
	 * deleteProduct later select and remove rows by that same value.
	 */
	public long addProduct(Product product, int BTID) {
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("_id", product.getID());
		values.put("ProductName", product.getProductName());
		values.put("ProductCode", product.getProductCode());
		values.put("ProductIco", product.getProductIco());
		values.put("ProductPrice", product.getProductPrice());
		values.put("HtmlPano", product.getHtmlPano());
		values.put("SwfPano", product.getSwfPano());
		values.put("PhoneHtmlPano", product.getPhoneHtmlPano());
		values.put("PhoneSwfPano", product.getPhoneSwfPano());
		values.put("CleapPrice", product.getCleapPrice());
		values.put("ProductSize", product.getProductSize());
		values.put("ProductColor", product.getProductColor());
		values.put("FreeGive", product.getFreeGive());
		values.put("ProductLabel", product.getProductLabel());
		values.put("Seq", product.getSeq());
		values.put("Del", product.getDel());
		values.put("Province", product.getProvince());
		values.put("City", product.getCity());
		values.put("ProductTitle", product.getProductTitle());
		values.put("PcInfoUrl", product.getPcInfoUrl());
		values.put("PhoneInfoUrl", product.getPhoneInfoUrl());
		values.put("State", product.getState());
		values.put("BPTID", product.getBPTID());
		values.put("BPSID", product.getBPSID());
		values.put("BLID", product.getBLID());
		values.put("AddTime", product.getAddTime());
		values.put("PubTime", product.getPubTime());
		values.put("DownTime", product.getDownTime());
		values.put("DemoA", product.getDemoA());
		values.put("DemoB", product.getDemoB());
		values.put("BTID", BTID);
		long id = db.insert("Product", null, values);
		db.close();
		return id;
	}
	
	/**
	 * Returns all Product rows stored with the given BTID, in cursor order, or an empty list when
	 * there are none.
	 */
	public List<Product> findByBTID(int BTID) {
		SQLiteDatabase db = helper.getReadableDatabase();
		List<Product> products = new ArrayList<Product>();
		Cursor cursor = db.rawQuery("select * from Product where BTID=?", new String[] {String.valueOf(BTID)});
		while (cursor.moveToNext()) {
			Product entity = new Product();
			entity = entity.SetDate(cursor);
			products.add(entity);
		}
		cursor.close();
		db.close();
		return products;
	}
	
	/**
	 * Removes every Product row with this BTID and returns how many were deleted.
	 */
	public long deleteProduct(int BTID) {
		SQLiteDatabase db = helper.getWritableDatabase();
		String[] params = {String.valueOf(BTID)};
		long id = db.delete("Product", "BTID=?", params);
		db.close();
		return id;
	}
	
	/**
	 * No _id is put, so its value is left to the table definition. The owner column CID is filled
	 * from User.getID(), while getClipboard() selects by ID.getUID(), so a note shows in that list
	 * only when the two return the same value.
	 */
	public long addClipboard(Clipboard clipboard) {
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("CID", User.getID());
		values.put("Title", clipboard.getTitle());
		values.put("Text", clipboard.getText());
		values.put("Time", clipboard.getTime());
		values.put("Demo", clipboard.getDemo());
		long id = db.insert("Clipboard", null, values);
		db.close();
		return id;
	}
	
	/**
	 * Rewrites the title, text, time and demo of the note whose _id is clipboard.getId() and
	 * leaves its owner CID untouched. Returns the count of rows changed, which is 0 when no note
	 * has that _id.
	 */
	public long updateClipboard(Clipboard clipboard) {
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("Title", clipboard.getTitle());
		values.put("Text", clipboard.getText());
		values.put("Time", clipboard.getTime());
		values.put("Demo", clipboard.getDemo());
		long id = db.update("Clipboard", values, "_id=?", new String[] {String.valueOf(clipboard.getId())});
		db.close();
		return id;
	}
	
	/**
	 * Lists the current user's notes sorted by the Time column in ascending order, so the ordering
	 * follows however Time is stored. With no notes, the list is empty.
	 */
	public List<Clipboard> getClipboard() {
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from Clipboard where CID=? order by Time asc", new String[] {String.valueOf(ID.getUID())});
		List<Clipboard> list = new ArrayList<Clipboard>();
		while (cursor.moveToNext()) {
			Clipboard clipboard = new Clipboard();
			clipboard = clipboard.setDate(cursor);
			list.add(clipboard);
		}
		cursor.close();
		db.close();
		return list;
	}
	
	/**
	 * Returns the note with this _id, or an empty Clipboard when there is none.
	 */
	public Clipboard getClipboard(int id) {
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from Clipboard where _id=?", new String[] {String.valueOf(id)});
		Clipboard clipboard = new Clipboard();
		if (cursor.moveToFirst()) {
			clipboard = clipboard.setDate(cursor);
		}
		cursor.close();
		db.close();
		return clipboard;
	}
	
	/**
	 * Deletes the note with this _id. Inside this method, the parameter named ID shadows the ID
	 * class.
	 */
	public long deleteClipboard(int ID) {
		SQLiteDatabase db = helper.getWritableDatabase();
		String[] params = {String.valueOf(ID)};
		long id = db.delete("Clipboard", "_id=?", params);
		db.close();
		return id;
	}
}
