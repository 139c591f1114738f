/*
 * Holds one record of twelve fields and fills it from either of two sources: a ksoap2 SoapObject
 * through setPhoto, or the current row of an Android database Cursor through SetDate. Both are
 * instance methods that ignore the receiver's own fields and return a fresh Photo, so any
 * instance, such as one from the no-argument constructor, can act as the factory. The SOAP path
 * reads properties by name and absorbs most bad fields, while the Cursor path reads columns by
 * position and depends on a fixed column order.
 */
package com.selnetec.huntaotao.entity;

import android.database.Cursor;

import com.selnetec.huntaotao.utils.WebServiceUtils;

import org.ksoap2.serialization.SoapObject;

/**
 * 图片实体类
 */
public class Photo {
	/** ID */
	private int ID;

	/** 标题 */
	private String Title;

	/** 图片 */
	private String Path;

	/** 链接 */
	private String Link;

	private int BPID;

	private int BTID;

	private int MUID;

	private int Type;

	private int Del;

	/** 排序 */
	private int Seq;

	/** Demo暂余 */
	private String DemoA;

	/** Demo暂余 */
	private String DemoB;

	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		ID = iD;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getPath() {
		return Path;
	}

	public void setPath(String path) {
		Path = path;
	}

	public String getLink() {
		return Link;
	}

	public void setLink(String link) {
		Link = link;
	}

	public int getBPID() {
		return BPID;
	}

	public void setBPID(int bPID) {
		BPID = bPID;
	}

	public int getBTID() {
		return BTID;
	}

	public void setBTID(int bTID) {
		BTID = bTID;
	}

	public int getMUID() {
		return MUID;
	}

	public void setMUID(int mUID) {
		MUID = mUID;
	}

	public int getType() {
		return Type;
	}

	public void setType(int type) {
		Type = type;
	}

	public int getDel() {
		return Del;
	}

	public void setDel(int del) {
		Del = del;
	}

	public int getSeq() {
		return Seq;
	}

	public void setSeq(int seq) {
		Seq = seq;
	}

	public String getDemoA() {
		return DemoA;
	}

	public void setDemoA(String demoA) {
		DemoA = demoA;
	}

	public String getDemoB() {
		return DemoB;
	}

	public void setDemoB(String demoB) {
		DemoB = demoB;
	}

	@Override
	public String toString() {
		return "Photo [ID=" + ID + ", Title=" + Title + ", Path=" + Path
				+ ", Link=" + Link + ", BPID=" + BPID + ", BTID=" + BTID
				+ ", MUID=" + MUID + ", Type=" + Type + ", Del=" + Del
				+ ", Seq=" + Seq + ", DemoA=" + DemoA + ", DemoB=" + DemoB
				+ "]";
	}



	/**
	 * Assigns every field as given, with no parsing or conversion, in the same order that SetDate
	 * reads the Cursor columns.
	 */
	public Photo(int iD, String title, String path, String link, int bPID,
			int bTID, int mUID, int type, int del, int seq, String demoA,
			String demoB) {
		super();
		ID = iD;
		Title = title;
		Path = path;
		Link = link;
		BPID = bPID;
		BTID = bTID;
		MUID = mUID;
		Type = type;
		Del = del;
		Seq = seq;
		DemoA = demoA;
		DemoB = demoB;
	}

	public Photo() {
		super();
	}

	/**
	 * Passes the text of each property through WebServiceUtils.ReplaceSoap; string fields fall
	 * back to null on any exception, and int fields keep 0 when the text is not a number.
	 */
	public Photo setPhoto(SoapObject result) {
		Photo item = new Photo();
		// ID has no try block, so a non-numeric ID throws NumberFormatException out of this method
		// and no Photo is returned.
		item.setID(Integer.parseInt(WebServiceUtils.ReplaceSoap(result
				.getProperty("ID").toString())));
		try {
			item.setTitle(WebServiceUtils.ReplaceSoap(result
					.getProperty("Title").toString()));
		} catch (Exception e) {
			item.setTitle(null);
		}
		try {  
			// Path alone gets a second pass, through WebServiceUtils.replaceFirst, after
			// ReplaceSoap.
			item.setPath(WebServiceUtils.replaceFirst(WebServiceUtils.ReplaceSoap(result
					.getProperty("Path").toString())));
		} catch (Exception e) { 
			item.setPath(null);
		}
		try {
			item.setLink(WebServiceUtils.ReplaceSoap(result
					.getProperty("Link").toString()));
		} catch (Exception e) {
			item.setLink(null);
		}
		// Only NumberFormatException is caught for these int fields, so any other exception raised
		// while reading a property still leaves the method.
		try {
			item.setBPID(Integer.parseInt(WebServiceUtils.ReplaceSoap(result
					.getProperty("BPID").toString())));
		} catch (NumberFormatException e) {
		}
		try {
			item.setBTID(Integer.parseInt(WebServiceUtils.ReplaceSoap(result
					.getProperty("BTID").toString())));
		} catch (NumberFormatException e) {
		}
		try {
			item.setMUID(Integer.parseInt(WebServiceUtils.ReplaceSoap(result
					.getProperty("MUID").toString())));
		} catch (NumberFormatException e) {
		}
		try {
			item.setType(Integer.parseInt(WebServiceUtils.ReplaceSoap(result
					.getProperty("Type").toString())));
		} catch (NumberFormatException e) {
		}
		try {
			item.setDel(Integer.parseInt(WebServiceUtils.ReplaceSoap(result
					.getProperty("Del").toString())));
		} catch (NumberFormatException e) {
		}
		try {
			item.setSeq(Integer.parseInt(WebServiceUtils.ReplaceSoap(result
					.getProperty("Seq").toString())));
		} catch (NumberFormatException e) {
		}
		try {
			item.setDemoA(WebServiceUtils.ReplaceSoap(result
					.getProperty("DemoA").toString()));
		} catch (Exception e) {
			item.setDemoA(null);
		}
		try {
			item.setDemoB(WebServiceUtils.ReplaceSoap(result
					.getProperty("DemoB").toString()));
		} catch (Exception e) {
			item.setDemoB(null);
		}
		// Writes the finished record to standard output through toString on every call.
		System.out.println("photo"+item);
		return item;
	}
	/**从数据库游标的当前行读取一条图片记录*/
	public Photo SetDate(Cursor cursor) {
		// Reads the row the cursor already points at and does not move it, so the caller must
		// position it first; columns 0 to 11 must follow the order ID, Title, Path, Link, BPID,
		// BTID, MUID, Type, Del, Seq, DemoA, DemoB, with int values in the int slots.
		Photo item = new Photo();
		item.setID(cursor.getInt(0));
		item.setTitle(cursor.getString(1));
		item.setPath(cursor.getString(2));
		item.setLink(cursor.getString(3));
		item.setBPID(cursor.getInt(4));
		item.setBTID(cursor.getInt(5));
		item.setMUID(cursor.getInt(6));
		item.setType(cursor.getInt(7));
		item.setDel(cursor.getInt(8));
		item.setSeq(cursor.getInt(9));
		item.setDemoA(cursor.getString(10));
		item.setDemoB(cursor.getString(11));
		return item;
	}
}
