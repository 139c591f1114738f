/*
 * Opens the local SQLite database marriage.so at schema version 1 and creates its seven tables,
 * Username, User, Gender, Wedding, Photo, Product and Clipboard, each keyed by an integer _id.
 * SQLiteOpenHelper runs onCreate once, when the file does not yet exist, and calls onOpen on every
 * connection it opens.
 */
package com.selnetec.huntaotao.bean;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBOpenHelper extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "marriage.so";
	/**
	 * The version is also stored in the database file; SQLiteOpenHelper compares the two on open
	 * and calls onUpgrade when this number is higher.
	 */
	private static final int DATABASE_VERSION = 1;

	public DBOpenHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Changing a statement here does not alter a database that already exists on a device,
		// since onCreate is not run again for it.
		db.execSQL("create table Username("
				+ "_id integer primary key,"
				+ "username text" 
				+ ")");
		
		db.execSQL("create table User("
				+ "_id integer primary key," 
				+ "Phone text,"
				+ "PassWord text,"
				+ "HeadPic text," 
				+ "AliasName text,"
				+ "RealName text," 
				+ "Address text"
				+ ")");
		
		db.execSQL("create table Gender("
				+ "_id integer primary key," 
				+ "Gender integer"
				+ ")");
		
		db.execSQL("create table Wedding(" 
				+ "_id integer primary key," 
				+ "Date text," 
				+ "Text text," 
				+ "Time text,"
				+ "Demo text"
				+ ")");
		
		db.execSQL("create table Photo(" 
				+ "_id integer primary key," 
				+ "Title text,"
				+ "Path text,"
				+ "Link text," 
				+ "BPID integer,"
				+ "BTID integer,"
				+ "MUID integer,"
				+ "Type integer,"
				+ "Del integer,"
				+ "Seq integer,"
				+ "DemoA text,"
				+ "DemoB text"
				+ ")");
		
		// Prices, sizes and times are text columns, so SQL comparisons and ORDER BY on them are
		// textual, not numeric.
		db.execSQL("create table Product("
				+ "_id integer primary key, "
				+ "ProductName text,"
				+ "ProductCode text,"
				+ "ProductIco text,"
				+ "ProductPrice text,"
				+ "HtmlPano text,"
				+ "SwfPano text,"
				+ "PhoneHtmlPano text,"
				+ "PhoneSwfPano text,"
				+ "CleapPrice text,"
				+ "ProductSize text,"
				+ "ProductColor text,"
				+ "FreeGive text,"
				+ "ProductLabel text,"
				+ "Seq integer,"
				+ "Del integer,"
				+ "Province text,"
				+ "City text,"
				+ "ProductTitle text,"
				+ "PcInfoUrl text,"
				+ "PhoneInfoUrl text,"
				+ "State integer,"
				+ "BPTID integer,"
				+ "BPSID integer,"
				+ "BLID integer,"
				+ "AddTime text,"
				+ "PubTime text,"
				+ "DownTime text,"
				+ "DemoA text,"
				+ "DemoB text,"
				+ "BTID integer"
				+ ")");
		
		db.execSQL("create table Clipboard("
				+ "_id integer primary key, "
				+ "CID integer,"
				+ "Title text,"
				+ "Text text,"
				+ "Time text,"
				+ "Demo text"
				+ ")");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
		// Logged on every open, under the tag DBOpenHelper.
		Log.d("DBOpenHelper", "DatabaseHelper onOpen");
	}
}
