/*
 * Represents one favourite entry and carries it in two ways. setData builds it from a ksoap2
 * SoapObject returned by a web service, and the Parcelable members let Android pass it between
 * components inside a Bundle or Intent. Each setData field is parsed in its own try block, so one
 * bad value leaves only that field at 0, 0.0 or null. The Parcel constructor and writeToParcel
 * must list the fields in the same order and with the same types, because a Parcel holds values by
 * position, not by name.
 */
package com.selnetec.huntaotao.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.selnetec.huntaotao.utils.WebServiceUtils;

import org.ksoap2.serialization.SoapObject;

public class Collect implements Parcelable {
	
	/**
	 * 收藏表
	 */

	private int ID;					//收藏表的主键
	private String ProTitle;		//收藏的商品标题
	/**
	 * Stored as a raw double, with no rounding or formatting applied.
	 */
	private double ProPrice;		//收藏的商品价格
	private String ProPath;			//收藏的商品路径
	private int BTID;				//所属商品类别表的ID
	private int BPID;				//所属商品表的ID
	private int CID;				//所属收藏夹的ID
	private int Type;				//收藏类别:商品/商家
	private String AddTime;			//收藏的添加时间
	private String DemoA;			//保留字段A
	private String DemoB;			//保留字段B
	
	public int getID() {
		return ID;
	}
	public void setID(int iD) {
		ID = iD;
	}
	public String getProTitle() {
		return ProTitle;
	}
	public void setProTitle(String proTitle) {
		ProTitle = proTitle;
	}
	public double getProPrice() {
		return ProPrice;
	}
	public void setProPrice(double proPrice) {
		ProPrice = proPrice;
	}
	public String getProPath() {
		return ProPath;
	}
	public void setProPath(String proPath) {
		ProPath = proPath;
	}
	public int getBTID() {
		return BTID;
	}
	public void setBTID(int bTID) {
		BTID = bTID;
	}
	public int getBPID() {
		return BPID;
	}
	public void setBPID(int bPID) {
		BPID = bPID;
	}
	public int getCID() {
		return CID;
	}
	public void setCID(int cID) {
		CID = cID;
	}
	public int getType() {
		return Type;
	}
	public void setType(int type) {
		Type = type;
	}
	public String getAddTime() {
		return AddTime;
	}
	public void setAddTime(String addTime) {
		AddTime = addTime;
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
		return "Collect [ID=" + ID + ", ProTitle=" + ProTitle + ", ProPrice="
				+ ProPrice + ", ProPath=" + ProPath + ", BTID=" + BTID
				+ ", BPID=" + BPID + ", CID=" + CID + ", Type=" + Type
				+ ", AddTime=" + AddTime + ", DemoA=" + DemoA + ", DemoB="
				+ DemoB + "]";
	}
	public Collect(int iD, String proTitle, double proPrice, String proPath,
			int bTID, int bPID, int cID, int type, String addTime,
			String demoA, String demoB) {
		super();
		ID = iD;
		ProTitle = proTitle;
		ProPrice = proPrice;
		ProPath = proPath;
		BTID = bTID;
		BPID = bPID;
		CID = cID;
		Type = type;
		AddTime = addTime;
		DemoA = demoA;
		DemoB = demoB;
	}
	
	public Collect() {
		super();
	}
	
	/**
	 * Returns a new Collect and does not change the receiver. Numeric fields catch only
	 * NumberFormatException and keep the default 0 (0.0 for ProPrice) when the text is not a
	 * number. Text fields catch any Exception and store null.
	 */
	public Collect setData(SoapObject result) {
		Collect collect = new Collect();
		try {
			// Integer.valueOf returns an Integer that is auto-unboxed for setID. A non-numeric
			// value such as "abc" leaves ID at 0.
			collect.setID(Integer.valueOf(WebServiceUtils.ReplaceSoap(result.getProperty("ID").toString())));
		} catch (NumberFormatException e) {
		}
		try {
			collect.setProTitle(WebServiceUtils.ReplaceSoap(result.getProperty("ProTitle").toString()));
		} catch (Exception e) {
			collect.setProTitle(null);
		}
		try {
			collect.setProPrice(Double.parseDouble(WebServiceUtils.ReplaceSoap(result.getProperty("ProPrice").toString())));
		} catch (NumberFormatException e) {
		}
		try {
			// The path goes through WebServiceUtils.replaceFirst after ReplaceSoap, as CShopCar
			// does for its icon path.
			collect.setProPath(WebServiceUtils.replaceFirst(WebServiceUtils.ReplaceSoap(result.getProperty("ProPath").toString())));
		} catch (Exception e) {
			collect.setProPath(null);
		}
		try {
			collect.setBTID(Integer.valueOf(WebServiceUtils.ReplaceSoap(result.getProperty("BTID").toString())));
		} catch (NumberFormatException e) {
		}
		try {
			collect.setBPID(Integer.valueOf(WebServiceUtils.ReplaceSoap(result.getProperty("BPID").toString())));
		} catch (NumberFormatException e) {
		}
		try {
			collect.setCID(Integer.valueOf(WebServiceUtils.ReplaceSoap(result.getProperty("CID").toString())));
		} catch (NumberFormatException e) {
		}
		try {
			collect.setType(Integer.valueOf(WebServiceUtils.ReplaceSoap(result.getProperty("Type").toString())));
		} catch (NumberFormatException e) {
		}
		try {
			collect.setAddTime(WebServiceUtils.ReplaceSoap(result.getProperty("AddTime").toString()));
		} catch (Exception e) {
			collect.setAddTime(null);
		}
		try {
			collect.setDemoA(WebServiceUtils.ReplaceSoap(result.getProperty("DemoA").toString()));
		} catch (Exception e) {
			collect.setDemoA(null);
		}
		try {
			collect.setDemoB(WebServiceUtils.ReplaceSoap(result.getProperty("DemoB").toString()));
		} catch (Exception e) {
			collect.setDemoB(null);
		}
		return collect;
	}

	/**
	 * No file descriptors are written, so no content flags are reported.
	 */
	@Override
	public int describeContents() {
		return 0;
	}
	
	/**
	 * Reads the fields in exactly the order writeToParcel wrote them. A new field must be added at
	 * the same position in both methods; otherwise every later value is read into the wrong field.
	 */
	public Collect(Parcel in) {
		ID = in.readInt();
		ProTitle = in.readString();
		ProPrice = in.readDouble();
		ProPath = in.readString();
		BTID = in.readInt();
		BPID = in.readInt();
		CID = in.readInt();
		Type = in.readInt();
		AddTime = in.readString();
		DemoA = in.readString();
		DemoB = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(ID);
		dest.writeString(ProTitle);
		dest.writeDouble(ProPrice);
		dest.writeString(ProPath);
		dest.writeInt(BTID);
		dest.writeInt(BPID);
		dest.writeInt(CID);
		dest.writeInt(Type);
		dest.writeString(AddTime);
		dest.writeString(DemoA);
		dest.writeString(DemoB);
	}
	
	 /**
	  * Android looks up this public static CREATOR to rebuild Collect objects and arrays from a
	  * Parcel.
	  */
	 public static final Parcelable.Creator<Collect> CREATOR = new Parcelable.Creator<Collect>() {  
		  
         @Override
         public Collect[] newArray(int size) {  
             return new Collect[size];  
         }  
  
         @Override
         public Collect createFromParcel(Parcel in) {  
             return new Collect(in);  
         }  
     };  
}
