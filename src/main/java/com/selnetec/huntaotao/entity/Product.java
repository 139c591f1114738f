/*
 * Holds one product record of thirty fields and moves it between three forms: a ksoap2 SoapObject
 * returned by a web service, a row of an Android Cursor, and an Android Parcel. SetCommodity and
 * SetDate are instance methods that ignore the receiver and build a fresh Product through the
 * no-argument constructor and the setters. The Parcel constructor and writeToParcel form a matched
 * pair that CREATOR uses. One field order runs through the all-arguments constructor, the cursor
 * column indexes and the parcel layout, so adding or moving a field means changing all of them
 * together.
 */
package com.selnetec.huntaotao.entity;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.selnetec.huntaotao.utils.WebServiceUtils;

import org.ksoap2.serialization.SoapObject;

/**
 * Implements Parcelable so a Product can travel in an Intent or Bundle and be rebuilt on the other
 * side through CREATOR.
 */
public class Product implements Parcelable {
	
	/**
	 * Seven fields are int (ID, Seq, Del, State, BPTID, BPSID, BLID) and the other twenty-three
	 * are String. The ints default to 0 and the strings to null, and that is what callers see for
	 * any value SetCommodity could not parse or read.
	 */
	private int ID;
	private String ProductName;
	private String ProductCode;
	private String ProductIco;
	private String ProductPrice;
	private String HtmlPano;
	private String SwfPano;
	private String PhoneHtmlPano;
	private String PhoneSwfPano;
	private String CleapPrice;
	private String ProductSize;
	private String ProductColor;
	private String FreeGive;
	private String ProductLabel;
	/**
	 * Seq and Del sit between ProductLabel and Province, and every serialized form keeps them at
	 * that spot: indexes 14 and 15 in SetDate, and the two ints after ProductLabel in the parcel.
	 */
	private int Seq;
	private int Del;
	private String Province;
	private String City;
	private String ProductTitle;
	private String PcInfoUrl;
	private String PhoneInfoUrl;
	/**
	 * State through BLID take cursor indexes 21 to 24 and are written as four consecutive ints in
	 * the parcel, between PhoneInfoUrl and AddTime.
	 */
	private int State;
	private int BPTID;
	private int BPSID;
	private int BLID;
	private String AddTime;
	private String PubTime;
	private String DownTime;
	private String DemoA;
	private String DemoB;

	
	public int getID() {
		return ID;
	}
	public void setID(int iD) {
		ID = iD;
	}
	public String getProductName() {
		return ProductName;
	}
	public void setProductName(String productName) {
		ProductName = productName;
	}
	public String getProductCode() {
		return ProductCode;
	}
	public void setProductCode(String productCode) {
		ProductCode = productCode;
	}
	public String getProductIco() {
		return ProductIco;
	}
	public void setProductIco(String productIco) {
		ProductIco = productIco;
	}
	public String getProductPrice() {
		return ProductPrice;
	}
	public void setProductPrice(String productPrice) {
		ProductPrice = productPrice;
	}
	public String getHtmlPano() {
		return HtmlPano;
	}
	public void setHtmlPano(String htmlPano) {
		HtmlPano = htmlPano;
	}
	public String getSwfPano() {
		return SwfPano;
	}
	public void setSwfPano(String swfPano) {
		SwfPano = swfPano;
	}
	public String getPhoneHtmlPano() {
		return PhoneHtmlPano;
	}
	public void setPhoneHtmlPano(String phoneHtmlPano) {
		PhoneHtmlPano = phoneHtmlPano;
	}
	public String getPhoneSwfPano() {
		return PhoneSwfPano;
	}
	public void setPhoneSwfPano(String phoneSwfPano) {
		PhoneSwfPano = phoneSwfPano;
	}
	public String getCleapPrice() {
		return CleapPrice;
	}
	public void setCleapPrice(String cleapPrice) {
		CleapPrice = cleapPrice;
	}
	public String getProductSize() {
		return ProductSize;
	}
	public void setProductSize(String productSize) {
		ProductSize = productSize;
	}
	public String getProductColor() {
		return ProductColor;
	}
	public void setProductColor(String productColor) {
		ProductColor = productColor;
	}
	public String getFreeGive() {
		return FreeGive;
	}
	public void setFreeGive(String freeGive) {
		FreeGive = freeGive;
	}
	public String getProductLabel() {
		return ProductLabel;
	}
	public void setProductLabel(String productLabel) {
		ProductLabel = productLabel;
	}
	public int getSeq() {
		return Seq;
	}
	public void setSeq(int seq) {
		Seq = seq;
	}
	public int getDel() {
		return Del;
	}
	public void setDel(int del) {
		Del = del;
	}
	public String getProvince() {
		return Province;
	}
	public void setProvince(String province) {
		Province = province;
	}
	public String getCity() {
		return City;
	}
	public void setCity(String city) {
		City = city;
	}
	public String getProductTitle() {
		return ProductTitle;
	}
	public void setProductTitle(String productTitle) {
		ProductTitle = productTitle;
	}
	public String getPcInfoUrl() {
		return PcInfoUrl;
	}
	public void setPcInfoUrl(String pcInfoUrl) {
		PcInfoUrl = pcInfoUrl;
	}
	public String getPhoneInfoUrl() {
		return PhoneInfoUrl;
	}
	public void setPhoneInfoUrl(String phoneInfoUrl) {
		PhoneInfoUrl = phoneInfoUrl;
	}
	public int getState() {
		return State;
	}
	public void setState(int state) {
		State = state;
	}
	public int getBPTID() {
		return BPTID;
	}
	public void setBPTID(int bPTID) {
		BPTID = bPTID;
	}
	public int getBPSID() {
		return BPSID;
	}
	public void setBPSID(int bPSID) {
		BPSID = bPSID;
	}
	public int getBLID() {
		return BLID;
	}
	public void setBLID(int bLID) {
		BLID = bLID;
	}
	public String getAddTime() {
		return AddTime;
	}
	public void setAddTime(String addTime) {
		AddTime = addTime;
	}
	public String getPubTime() {
		return PubTime;
	}
	public void setPubTime(String pubTime) {
		PubTime = pubTime;
	}
	public String getDownTime() {
		return DownTime;
	}
	public void setDownTime(String downTime) {
		DownTime = downTime;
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
		// Lists every field in declaration order; a null string field prints as the text null
		// through string concatenation.
		return "Product [ID=" + ID + ", ProductName=" + ProductName
				+ ", ProductCode=" + ProductCode + ", ProductIco=" + ProductIco
				+ ", ProductPrice=" + ProductPrice + ", HtmlPano=" + HtmlPano
				+ ", SwfPano=" + SwfPano + ", PhoneHtmlPano=" + PhoneHtmlPano
				+ ", PhoneSwfPano=" + PhoneSwfPano + ", CleapPrice="
				+ CleapPrice + ", ProductSize=" + ProductSize
				+ ", ProductColor=" + ProductColor + ", FreeGive=" + FreeGive
				+ ", ProductLabel=" + ProductLabel + ", Seq=" + Seq + ", Del="
				+ Del + ", Province=" + Province + ", City=" + City
				+ ", ProductTitle=" + ProductTitle + ", PcInfoUrl=" + PcInfoUrl
				+ ", PhoneInfoUrl=" + PhoneInfoUrl + ", State=" + State
				+ ", BPTID=" + BPTID + ", BPSID=" + BPSID + ", BLID=" + BLID
				+ ", AddTime=" + AddTime + ", PubTime=" + PubTime
				+ ", DownTime=" + DownTime + ", DemoA=" + DemoA + ", DemoB="
				+ DemoB + "]";
	}
    //构造函数
	public Product(int iD, String productName, String productCode,
			String productIco, String productPrice, String htmlPano,
			String swfPano, String phoneHtmlPano, String phoneSwfPano,
			String cleapPrice, String productSize, String productColor,
			String freeGive, String productLabel, int seq, int del,
			String province, String city, String productTitle,
			String pcInfoUrl, String phoneInfoUrl, int state, int bPTID,
			int bPSID, int bLID, String addTime, String pubTime,
			String downTime, String demoA, String demoB) {
		// Copies each argument unchanged into the field of the same name; the parameters follow
		// field order.
		super();
		ID = iD;
		ProductName = productName;
		ProductCode = productCode;
		ProductIco = productIco;
		ProductPrice = productPrice;
		HtmlPano = htmlPano;
		SwfPano = swfPano;
		PhoneHtmlPano = phoneHtmlPano;
		PhoneSwfPano = phoneSwfPano;
		CleapPrice = cleapPrice;
		ProductSize = productSize;
		ProductColor = productColor;
		FreeGive = freeGive;
		ProductLabel = productLabel;
		Seq = seq;
		Del = del;
		Province = province;
		City = city;
		ProductTitle = productTitle;
		PcInfoUrl = pcInfoUrl;
		PhoneInfoUrl = phoneInfoUrl;
		State = state;
		BPTID = bPTID;
		BPSID = bPSID;
		BLID = bLID;
		AddTime = addTime;
		PubTime = pubTime;
		DownTime = downTime;
		DemoA = demoA;
		DemoB = demoB;
	}
	/**
	 * Leaves ints at 0 and strings null; SetCommodity and SetDate start from this state and fill
	 * it through the setters.
	 */
	public Product() {
		super();
		
	}
	//构造Product实体
		public Product SetCommodity(SoapObject result){
			// Built fresh; nothing is read from or written to the instance the method is called
			// on.
			Product commodity = new Product();
			
			// Int fields catch only NumberFormatException. If the text after ReplaceSoap is "abc",
			// empty, or "2147483648" (one past Integer.MAX_VALUE), parseInt throws and ID stays 0.
			// Any other exception from getProperty or ReplaceSoap is not caught here and leaves
			// the method.
			try {
				commodity.setID(Integer.parseInt(WebServiceUtils.ReplaceSoap(result.getProperty("ID").toString())));
			} catch (NumberFormatException e) {
								
			} 
			try {
				// String fields catch every Exception and fall back to null, so a missing or
				// unreadable property does not stop the remaining fields from being filled.
				commodity.setProductName(WebServiceUtils.ReplaceSoap(result.getProperty("ProductName").toString()));
			} catch (Exception e) {
				commodity.setProductName(null);
			}
			try {
				commodity.setProductCode(WebServiceUtils.ReplaceSoap(result.getProperty("ProductCode").toString()));
			} catch (Exception e) {
				commodity.setProductCode(null);
			}				
			try {
					// ProductIco first goes through ReplaceSoap and then through replaceFirst.
					// PcInfoUrl and PhoneInfoUrl below get the same two steps, while the other
					// strings get ReplaceSoap alone.
					commodity.setProductIco(WebServiceUtils.replaceFirst(WebServiceUtils.ReplaceSoap(result.getProperty("ProductIco").toString())));
			} catch (Exception e) {
				commodity.setProductIco(null);
			}
			try {
					// ProductPrice, and CleapPrice further down, are passed through priceNL after
					// ReplaceSoap and are kept as String, not parsed to a number.
					commodity.setProductPrice(WebServiceUtils.priceNL(WebServiceUtils.ReplaceSoap(result.getProperty("ProductPrice").toString())));
			} catch (Exception e) {
				commodity.setProductPrice(null);
			}
			try {
				commodity.setHtmlPano(WebServiceUtils.ReplaceSoap(result.getProperty("HtmlPano").toString()));
			} catch (Exception e) {
				commodity.setHtmlPano(null);
			}
			try {
				commodity.setSwfPano(WebServiceUtils.ReplaceSoap(result.getProperty("SwfPano").toString()));
			} catch (Exception e) {
				commodity.setSwfPano(null);
			}
			try {
				commodity.setPhoneHtmlPano(WebServiceUtils.ReplaceSoap(result.getProperty("PhoneHtmlPano").toString()));
			} catch (Exception e) {
				commodity.setPhoneHtmlPano(null);
			}
			try {
				commodity.setPhoneSwfPano(WebServiceUtils.ReplaceSoap(result.getProperty("PhoneSwfPano").toString()));
			} catch (Exception e) {
				commodity.setPhoneSwfPano(null);
			}
			try {
				commodity.setCleapPrice(WebServiceUtils.priceNL(WebServiceUtils.ReplaceSoap(result.getProperty("CleapPrice").toString())));
			} catch (Exception e) {
				commodity.setCleapPrice(null);
			}
			try {
				commodity.setProductSize(WebServiceUtils.ReplaceSoap(result.getProperty("ProductSize").toString()));
			} catch (Exception e) {
				commodity.setProductSize(null);
			}
			try {
				commodity.setProductColor(WebServiceUtils.ReplaceSoap(result.getProperty("ProductColor").toString()));
			} catch (Exception e) {
				commodity.setProductColor(null);
			}
			try {
				commodity.setFreeGive(WebServiceUtils.ReplaceSoap(result.getProperty("FreeGive").toString()));
			} catch (Exception e) {
				commodity.setFreeGive(null);
			}
			try {
				commodity.setProductLabel(WebServiceUtils.ReplaceSoap(result.getProperty("ProductLabel").toString()));
			} catch (Exception e) {
				commodity.setProductLabel(null);
			}
			try {
				// Seq, Del, State, BPTID, BPSID and BLID repeat the ID pattern: a failed parse
				// keeps 0 and only NumberFormatException is caught.
				commodity.setSeq(Integer.parseInt(WebServiceUtils.ReplaceSoap(result.getProperty("Seq").toString())));
			} catch (NumberFormatException e) {
						
			} 
			try {
				commodity.setDel(Integer.parseInt(WebServiceUtils.ReplaceSoap(result.getProperty("Del").toString())));
			} catch (NumberFormatException e) {
										
			} 
			try {
					commodity.setProvince(WebServiceUtils.ReplaceSoap(result.getProperty("Province").toString()));
			} catch (Exception e) {
				commodity.setProvince(null);
			}
			try {
				commodity.setCity(WebServiceUtils.ReplaceSoap(result.getProperty("City").toString()));
			} catch (Exception e) {
				commodity.setCity(null);
			}
			try {
				commodity.setProductTitle(WebServiceUtils.ReplaceSoap(result.getProperty("ProductTitle").toString()));
			} catch (Exception e) {
				commodity.setProductTitle(null);
			}
			try {
				commodity.setPcInfoUrl(WebServiceUtils.replaceFirst(WebServiceUtils.ReplaceSoap(result.getProperty("PcInfoUrl").toString())));
			} catch (Exception e) {
				commodity.setPcInfoUrl(null);
			}
			try {
				commodity.setPhoneInfoUrl(WebServiceUtils.replaceFirst(WebServiceUtils.ReplaceSoap(result.getProperty("PhoneInfoUrl").toString())));
			} catch (Exception e) {
				commodity.setPhoneInfoUrl(null);
			}
			
			try {
				commodity.setState(Integer.parseInt(WebServiceUtils.ReplaceSoap(result.getProperty("State").toString())));
			} catch (NumberFormatException e) {
										
			} 
			try {
				commodity.setBPTID(Integer.parseInt(WebServiceUtils.ReplaceSoap(result.getProperty("BPTID").toString())));
			} catch (NumberFormatException e) {
										
			} 
			try {
				commodity.setBPSID(Integer.parseInt(WebServiceUtils.ReplaceSoap(result.getProperty("BPSID").toString())));
			} catch (NumberFormatException e) {
										
			} 
			try {
				commodity.setBLID(Integer.parseInt(WebServiceUtils.ReplaceSoap(result.getProperty("BLID").toString())));
			} catch (NumberFormatException e) {
										
			} 
			try {
					commodity.setAddTime(WebServiceUtils.ReplaceSoap(result.getProperty("AddTime").toString()));
			} catch (Exception e) {
				commodity.setAddTime(null);
			}
			try {
					commodity.setPubTime(WebServiceUtils.ReplaceSoap(result.getProperty("PubTime").toString()));
			} catch (Exception e) {
				commodity.setPubTime(null);
			}
			try {
					commodity.setDownTime(WebServiceUtils.ReplaceSoap(result.getProperty("DownTime").toString()));
			} catch (Exception e) {
				commodity.setDownTime(null);
			}
			try {
					commodity.setDemoA(WebServiceUtils.ReplaceSoap(result.getProperty("DemoA").toString()));
			} catch (Exception e) {
				commodity.setDemoA(null);
			}
			try {
					commodity.setDemoB(WebServiceUtils.ReplaceSoap(result.getProperty("DemoB").toString()));
			} catch (Exception e) {
				commodity.setDemoB(null);
			}
			// Returned even when some string properties fell back to null; nothing tells the
			// caller which ones did.
			return commodity;
		}
		
		//数据库设置数据
		public Product SetDate(Cursor cursor){
			// Reads by fixed column position, not by column name. The query behind the cursor must
			// therefore select the thirty columns in field order, ID at 0 through DemoB at 29. The
			// caller must already have moved the cursor onto a row, and this method does not
			// advance it.
			Product commodity =new Product();
			// Indexes 0, 14, 15 and 21 to 24 are read with getInt and must hold the int fields;
			// every other index is read with getString.
			commodity.setID(cursor.getInt(0));
			commodity.setProductName(cursor.getString(1));
			commodity.setProductCode(cursor.getString(2));
			commodity.setProductIco(cursor.getString(3));
			commodity.setProductPrice(cursor.getString(4));
			commodity.setHtmlPano(cursor.getString(5));
			commodity.setSwfPano(cursor.getString(6));
			commodity.setPhoneHtmlPano(cursor.getString(7));
			commodity.setPhoneSwfPano(cursor.getString(8));
			commodity.setCleapPrice(cursor.getString(9));
			commodity.setProductSize(cursor.getString(10));
			commodity.setProductColor(cursor.getString(11));
			commodity.setFreeGive(cursor.getString(12));
			commodity.setProductLabel(cursor.getString(13));
			commodity.setSeq(cursor.getInt(14));
			commodity.setDel(cursor.getInt(15));
			commodity.setProvince(cursor.getString(16));
			commodity.setCity(cursor.getString(17));
			commodity.setProductTitle(cursor.getString(18));
			commodity.setPcInfoUrl(cursor.getString(19));
			commodity.setPhoneInfoUrl(cursor.getString(20));
			commodity.setState(cursor.getInt(21));
			commodity.setBPTID(cursor.getInt(22));
			commodity.setBPSID(cursor.getInt(23));
			commodity.setBLID(cursor.getInt(24));
			commodity.setAddTime(cursor.getString(25));
			commodity.setPubTime(cursor.getString(26));
			commodity.setDownTime(cursor.getString(27));
			commodity.setDemoA(cursor.getString(28));
			commodity.setDemoB(cursor.getString(29));
			return commodity;
		}
		

    //Parcelable

	public static final Parcelable.Creator<Product> CREATOR = new Parcelable.Creator<Product>() {
		// Used by Parcel to allocate arrays of Products; the elements start as null.
		@Override
		public Product[] newArray(int size) {
			return new Product[size];
		}
		@Override
		public Product createFromParcel(Parcel in) {
			// Delegates to the Parcel constructor, which must consume exactly what writeToParcel
			// produced.
			return new Product(in);
		}
	};

	/**
	 * Reads values in the same sequence writeToParcel writes them. A Parcel carries no field
	 * names, so reordering either side shifts every later value; swapping Seq and Del here alone
	 * would silently exchange their numbers.
	 */
	public Product(Parcel in) {
		ID = in.readInt();
		ProductName = in.readString();
		ProductCode = in.readString();
		ProductIco = in.readString();
		ProductPrice = in.readString();
		HtmlPano = in.readString();
		SwfPano = in.readString();
		PhoneHtmlPano = in.readString();
		PhoneSwfPano = in.readString();
		CleapPrice = in.readString();
		ProductSize = in.readString();
		ProductColor = in.readString();
		FreeGive = in.readString();
		ProductLabel = in.readString();
		Seq = in.readInt();
		Del = in.readInt();
		Province = in.readString();
		City = in.readString();
		ProductTitle = in.readString();
		PcInfoUrl = in.readString();
		PhoneInfoUrl = in.readString();
		State = in.readInt();
		BPTID = in.readInt();
		BPSID = in.readInt();
		BLID = in.readInt();
		AddTime = in.readString();
		PubTime = in.readString();
		DownTime = in.readString();
		DemoA = in.readString();
		DemoB = in.readString();
	}


	@Override
	public int describeContents() {

		// Returns 0 because no field is a file descriptor.
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This write order is the parcel format: int ID, strings through ProductLabel, ints Seq
		// and Del, strings through PhoneInfoUrl, four ints, then the five trailing strings. It
		// mirrors the Parcel constructor, and flags is not used.
		dest.writeInt(ID);
		dest.writeString(ProductName);
		dest.writeString(ProductCode);
		dest.writeString(ProductIco);
		dest.writeString(ProductPrice);
		dest.writeString(HtmlPano);
		dest.writeString(SwfPano);
		dest.writeString(PhoneHtmlPano);
		dest.writeString(PhoneSwfPano);
		dest.writeString(CleapPrice);
		dest.writeString(ProductSize);
		dest.writeString(ProductColor);
		dest.writeString(FreeGive);
		dest.writeString(ProductLabel);
		dest.writeInt(Seq);
		dest.writeInt(Del);
		dest.writeString(Province);
		dest.writeString(City);
		dest.writeString(ProductTitle);
		dest.writeString(PcInfoUrl);
		dest.writeString(PhoneInfoUrl);
		dest.writeInt(State);
		dest.writeInt(BPTID);
		dest.writeInt(BPSID);
		dest.writeInt(BLID);
		dest.writeString(AddTime);
		dest.writeString(PubTime);
		dest.writeString(DownTime);
		dest.writeString(DemoA);
		dest.writeString(DemoB);
	}
}
