/*
 * Holds one merchant record of 28 fields and moves it between three forms: a ksoap2 SoapObject, an
 * Android Parcel, and plain getters and setters. setMerchant builds a fresh object from a SOAP
 * result. It reads each property by name, passes its text through WebServiceUtils.ReplaceSoap and
 * stores it, with error handling per field so one bad property does not stop the others.
 * writeToParcel and the Parcel constructor copy the same fields in one fixed order, and CREATOR
 * uses that constructor to rebuild objects on the receiving side. toString lists every field.
 */
package com.selnetec.huntaotao.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.selnetec.huntaotao.utils.WebServiceUtils;

import org.ksoap2.serialization.SoapObject;

public class Merchants implements Parcelable {

	/**
	 * ID, BTID, ReviewState, ActionState, Del and Seq are the six int fields. setMerchant leaves
	 * each one at its default 0 when its text does not parse as a number, so 0 can mean either a
	 * real zero or a failed read.
	 */
	private int ID;
	/**
	 * The String fields end up null after setMerchant whenever reading or cleaning their property
	 * threw, so callers should expect null here as well as in objects built with the no-argument
	 * constructor.
	 */
	private String UserName; // 登录用户名
	private String Md5PsWd; // 登陆密码
	private String MerchantsName; // 商户名称
	private String LegalPerson; // 法人代表
	private String KeepPhone; // 联系电话
	private String QQ; // QQ
	private String Mail; // 邮箱
	private String Province; // 省
	private String City; // 市
	private String Area; // 县
	private String Street; // 地址
	private String LogoPath; // logo地址
	private String StoreInfo; // 店铺简介
	private String LicensePic; // 营业执照
	private String IDCard; // 身份证号码
	private String CardPic1; // 正面
	private String CardPic2; // 反面
	private int BTID; // 商户前台分类ID
	private int ReviewState; // 审核状态（0.待审核，1.整改中，2.审核通过）
	private int ActionState;
	/**
	 * DueDate and AddTime are kept as the text received from the service. This class never parses
	 * them into date types, so any formatting or comparison is left to the caller.
	 */
	private String DueDate; // 合同到期时间
	private String AddTime; // 申请加入时间
	private int Del; // 删除
	private int Seq; // 排序
	private String DemoA; // 备用字段
	private String DemoB; // 备用字段
	private String DemoC; // 备用字段
	
	public int getID() {
		return ID;
	}
	public void setID(int iD) {
		ID = iD;
	}
	public String getUserName() {
		return UserName;
	}
	public void setUserName(String userName) {
		UserName = userName;
	}
	public String getMd5PsWd() {
		return Md5PsWd;
	}
	public void setMd5PsWd(String md5PsWd) {
		Md5PsWd = md5PsWd;
	}
	public String getMerchantsName() {
		return MerchantsName;
	}
	public void setMerchantsName(String merchantsName) {
		MerchantsName = merchantsName;
	}
	public String getLegalPerson() {
		return LegalPerson;
	}
	public void setLegalPerson(String legalPerson) {
		LegalPerson = legalPerson;
	}
	public String getKeepPhone() {
		return KeepPhone;
	}
	public void setKeepPhone(String keepPhone) {
		KeepPhone = keepPhone;
	}
	public String getQQ() {
		return QQ;
	}
	public void setQQ(String qQ) {
		QQ = qQ;
	}
	public String getMail() {
		return Mail;
	}
	public void setMail(String mail) {
		Mail = mail;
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
	public String getArea() {
		return Area;
	}
	public void setArea(String area) {
		Area = area;
	}
	public String getStreet() {
		return Street;
	}
	public void setStreet(String street) {
		Street = street;
	}
	public String getLogoPath() {
		return LogoPath;
	}
	public void setLogoPath(String logoPath) {
		LogoPath = logoPath;
	}
	public String getStoreInfo() {
		return StoreInfo;
	}
	public void setStoreInfo(String storeInfo) {
		StoreInfo = storeInfo;
	}
	public String getLicensePic() {
		return LicensePic;
	}
	public void setLicensePic(String licensePic) {
		LicensePic = licensePic;
	}
	public String getIDCard() {
		return IDCard;
	}
	public void setIDCard(String iDCard) {
		IDCard = iDCard;
	}
	public String getCardPic1() {
		return CardPic1;
	}
	public void setCardPic1(String cardPic1) {
		CardPic1 = cardPic1;
	}
	public String getCardPic2() {
		return CardPic2;
	}
	public void setCardPic2(String cardPic2) {
		CardPic2 = cardPic2;
	}
	public int getBTID() {
		return BTID;
	}
	public void setBTID(int bTID) {
		BTID = bTID;
	}
	public int getReviewState() {
		return ReviewState;
	}
	public void setReviewState(int reviewState) {
		ReviewState = reviewState;
	}
	public int getActionState() {
		return ActionState;
	}
	public void setActionState(int actionState) {
		ActionState = actionState;
	}
	public String getDueDate() {
		return DueDate;
	}
	public void setDueDate(String dueDate) {
		DueDate = dueDate;
	}
	public String getAddTime() {
		return AddTime;
	}
	public void setAddTime(String addTime) {
		AddTime = addTime;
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
	public String getDemoC() {
		return DemoC;
	}
	public void setDemoC(String demoC) {
		DemoC = demoC;
	}
	@Override
	public String toString() {
		// Concatenates all 28 fields in declaration order. A null String field shows as the text
		// "null" rather than throwing.
		return "Merchants [ID=" + ID + ", UserName=" + UserName + ", Md5PsWd="
				+ Md5PsWd + ", MerchantsName=" + MerchantsName
				+ ", LegalPerson=" + LegalPerson + ", KeepPhone=" + KeepPhone
				+ ", QQ=" + QQ + ", Mail=" + Mail + ", Province=" + Province
				+ ", City=" + City + ", Area=" + Area + ", Street=" + Street
				+ ", LogoPath=" + LogoPath + ", StoreInfo=" + StoreInfo
				+ ", LicensePic=" + LicensePic + ", IDCard=" + IDCard
				+ ", CardPic1=" + CardPic1 + ", CardPic2=" + CardPic2
				+ ", BTID=" + BTID + ", ReviewState=" + ReviewState
				+ ", ActionState=" + ActionState + ", DueDate=" + DueDate
				+ ", AddTime=" + AddTime + ", Del=" + Del + ", Seq=" + Seq
				+ ", DemoA=" + DemoA + ", DemoB=" + DemoB + ", DemoC=" + DemoC
				+ "]";
	}
	
	/**
	 * The parameter order mirrors the field declaration order, and each value is stored as given
	 * without any check.
	 */
	public Merchants(int iD, String userName, String md5PsWd,
			String merchantsName, String legalPerson, String keepPhone,
			String qQ, String mail, String province, String city, String area,
			String street, String logoPath, String storeInfo,
			String licensePic, String iDCard, String cardPic1, String cardPic2,
			int bTID, int reviewState, int actionState, String dueDate,
			String addTime, int del, int seq, String demoA, String demoB,
			String demoC) {
		super();
		ID = iD;
		UserName = userName;
		Md5PsWd = md5PsWd;
		MerchantsName = merchantsName;
		LegalPerson = legalPerson;
		KeepPhone = keepPhone;
		QQ = qQ;
		Mail = mail;
		Province = province;
		City = city;
		Area = area;
		Street = street;
		LogoPath = logoPath;
		StoreInfo = storeInfo;
		LicensePic = licensePic;
		IDCard = iDCard;
		CardPic1 = cardPic1;
		CardPic2 = cardPic2;
		BTID = bTID;
		ReviewState = reviewState;
		ActionState = actionState;
		DueDate = dueDate;
		AddTime = addTime;
		Del = del;
		Seq = seq;
		DemoA = demoA;
		DemoB = demoB;
		DemoC = demoC;
	}
	/**
	 * Leaves every int at 0 and every String at null. setMerchant starts from this state and fills
	 * fields one by one.
	 */
	public Merchants(){
		super();
	}
	
	/**
	 * Always returns a new, non-null Merchants. Each property is read by its exact server-side
	 * name, so renaming a property on the service side silently leaves the matching field at its
	 * default.
	 */
	public static Merchants setMerchant(SoapObject result){
			Merchants merchant = new Merchants();
			// ID
			try{
			// Only NumberFormatException is caught for the int fields. Text such as "12" sets ID
			// to 12, text such as "abc" leaves ID at 0, and any other exception thrown while
			// reading this property propagates out of setMerchant.
			merchant.setID(Integer.parseInt(WebServiceUtils.ReplaceSoap(result.getProperty("ID").toString())));
			} catch (NumberFormatException e) {
			}
			// UserName
			try{
			// String fields catch every Exception and store null, so a missing or unreadable
			// property only blanks this field and the following properties are still read.
			merchant.setUserName(WebServiceUtils.ReplaceSoap(result.getProperty("UserName").toString()));
			} catch (Exception e) {
				merchant.setUserName(null);
			}
			// Md5PsWd
			try{
			merchant.setMd5PsWd(WebServiceUtils.ReplaceSoap(result.getProperty("Md5PsWd").toString()));
			} catch (Exception e) {
				merchant.setMd5PsWd(null);
			}
			// MerchantsName
			try{
			merchant.setMerchantsName(WebServiceUtils.ReplaceSoap(result.getProperty("MerchantsName").toString()));
			} catch (Exception e) {
				merchant.setMerchantsName(null);
			}
			// LegalPerson
			try{
			merchant.setLegalPerson(WebServiceUtils.ReplaceSoap(result.getProperty("LegalPerson").toString()));
			} catch (Exception e) {
				merchant.setLegalPerson(null);
			}
			// KeepPhone
			try{
			merchant.setKeepPhone(WebServiceUtils.ReplaceSoap(result.getProperty("KeepPhone").toString()));
			} catch (Exception e) {
				merchant.setKeepPhone(null);
			}
			// QQ
			try{
			merchant.setQQ(WebServiceUtils.ReplaceSoap(result.getProperty("QQ").toString()));
			} catch (Exception e) {
				merchant.setQQ(null);
			}
			// Mail
			try{
			merchant.setMail(WebServiceUtils.ReplaceSoap(result.getProperty("Mail").toString()));
			} catch (Exception e) {
				merchant.setMail(null);
			}
			// Province
			try{
			merchant.setProvince(WebServiceUtils.ReplaceSoap(result.getProperty("Province").toString()));
			} catch (Exception e) {
				merchant.setProvince(null);
			}
			// City
			try{
			merchant.setCity(WebServiceUtils.ReplaceSoap(result.getProperty("City").toString()));
			} catch (Exception e) {
				merchant.setCity(null);
			}
			// Area
			try{
			merchant.setArea(WebServiceUtils.ReplaceSoap(result.getProperty("Area").toString()));
			} catch (Exception e) {
				merchant.setArea(null);
			}
			// Street
			try{
			merchant.setStreet(WebServiceUtils.ReplaceSoap(result.getProperty("Street").toString()));
			} catch (Exception e) {
				merchant.setStreet(null);
			}
			// LogoPath
			try{
			// LogoPath is passed through WebServiceUtils.replaceFirst after ReplaceSoap. Of the
			// picture fields, only LogoPath and LicensePic take this second step.
			merchant.setLogoPath(WebServiceUtils.replaceFirst(WebServiceUtils.ReplaceSoap(result.getProperty("LogoPath").toString())));
			} catch (Exception e) {
				merchant.setLogoPath(null);
			}
			// StoreInfo
			try{
			merchant.setStoreInfo(WebServiceUtils.ReplaceSoap(result.getProperty("StoreInfo").toString()));
			} catch (Exception e) {
				merchant.setStoreInfo(null);
			}
			// LicensePic
			try{
			// Same two-step cleaning as LogoPath, with null stored if either step or the property
			// read throws.
			merchant.setLicensePic(WebServiceUtils.replaceFirst(WebServiceUtils.ReplaceSoap(result.getProperty("LicensePic").toString())));
			} catch (Exception e) {
				merchant.setLicensePic(null);
			}
			// IDCard
			try{
			merchant.setIDCard(WebServiceUtils.ReplaceSoap(result.getProperty("IDCard").toString()));
			} catch (Exception e) {
				merchant.setIDCard(null);
			}
			// CardPic1
			try{
			// CardPic1 and CardPic2 go through ReplaceSoap only, without the replaceFirst step
			// used for LogoPath and LicensePic.
			merchant.setCardPic1(WebServiceUtils.ReplaceSoap(result.getProperty("CardPic1").toString()));
			} catch (Exception e) {
				merchant.setCardPic1(null);
			}
			// CardPic2
			try{
			merchant.setCardPic2(WebServiceUtils.ReplaceSoap(result.getProperty("CardPic2").toString()));
			} catch (Exception e) {
				merchant.setCardPic2(null);
			}
			// BTID
			try{
			// BTID, ReviewState, ActionState, Del and Seq use the same parse pattern as ID: they
			// stay 0 on bad text, and non-parse exceptions escape the method.
			merchant.setBTID(Integer.parseInt(WebServiceUtils.ReplaceSoap(result.getProperty("BTID").toString())));
			} catch (NumberFormatException e) {
			}
			// ReviewState
			try{
			merchant.setReviewState(Integer.parseInt(WebServiceUtils.ReplaceSoap(result.getProperty("ReviewState").toString())));
			} catch (NumberFormatException e) {
			}
			// ActionState
			try{
			merchant.setActionState(Integer.parseInt(WebServiceUtils.ReplaceSoap(result.getProperty("ActionState").toString())));
			} catch (NumberFormatException e) {
			}
			// DueDate
			try{
			merchant.setDueDate(WebServiceUtils.ReplaceSoap(result.getProperty("DueDate").toString()));
			} catch (Exception e) {
				merchant.setDueDate(null);
			}
			// AddTime
			try{
			merchant.setAddTime(WebServiceUtils.ReplaceSoap(result.getProperty("AddTime").toString()));
			} catch (Exception e) {
				merchant.setAddTime(null);
			}
			// Del
			try{
			merchant.setDel(Integer.parseInt(WebServiceUtils.ReplaceSoap(result.getProperty("Del").toString())));
			} catch (NumberFormatException e) {
			}
			// Seq
			try{
			merchant.setSeq(Integer.parseInt(WebServiceUtils.ReplaceSoap(result.getProperty("Seq").toString())));
			} catch (NumberFormatException e) {
			}
			// DemoA
			try{
			merchant.setDemoA(WebServiceUtils.ReplaceSoap(result.getProperty("DemoA").toString()));
			} catch (Exception e) {
				merchant.setDemoA(null);
			}
			// DemoB
			try{
			merchant.setDemoB(WebServiceUtils.ReplaceSoap(result.getProperty("DemoB").toString()));
			} catch (Exception e) {
				merchant.setDemoB(null);
			}
			// DemoC
			try{
			merchant.setDemoC(WebServiceUtils.ReplaceSoap(result.getProperty("DemoC").toString()));
			} catch (Exception e) {
				merchant.setDemoC(null);
			}
		// Every field the loop could not read keeps its null or 0 default, so a partially filled
		// object is returned rather than an error.
		return merchant;
	}
	
	/**
	 * 用于从Parcel创建实体对象。
	 */
	public static final Parcelable.Creator<Merchants> CREATOR = new Creator<Merchants>() {
		// Called by the Android Parcel machinery to allocate a typed array of the requested size,
		// with every slot null.
		public Merchants[] newArray(int size) {
			return new Merchants[size];
		}

		// Delegates to the Parcel constructor, which must consume exactly what writeToParcel
		// produced.
		public Merchants createFromParcel(Parcel in) {
			return new Merchants(in);
		}
	};
	/**
	 * 用来反序列化用的构造方法，参数为Parcel， 读出来的顺序一定要和序列化进去的顺序一致
	 */
	public Merchants(Parcel in) {
		// Reads 28 values in exactly the order writeToParcel writes them: one int, 17 strings, 3
		// ints, 2 strings, 2 ints, 3 strings. Adding, removing or reordering a field on only one
		// side shifts every later value and corrupts the rebuilt object.
		this.ID=in.readInt();
		this.UserName=in.readString();
		this.Md5PsWd=in.readString();
		this.MerchantsName=in.readString();
		this.LegalPerson=in.readString();
		this.KeepPhone=in.readString();
		this.QQ=in.readString();
		this.Mail=in.readString();
		this.Province=in.readString();
		this.City=in.readString();
		this.Area=in.readString();
		this.Street=in.readString();
		this.LogoPath=in.readString();
		this.StoreInfo=in.readString();
		this.LicensePic=in.readString();
		this.IDCard=in.readString();
		this.CardPic1=in.readString();
		this.CardPic2=in.readString();
		// The switch from strings back to ints here must match writeToParcel, which writes BTID,
		// ReviewState and ActionState as ints right after CardPic2.
		this.BTID=in.readInt();
		this.ReviewState=in.readInt();
		this.ActionState=in.readInt();
		this.DueDate=in.readString();
		this.AddTime=in.readString();
		this.Del=in.readInt();
		this.Seq=in.readInt();
		this.DemoA=in.readString();
		this.DemoB=in.readString();
		this.DemoC=in.readString();
	}
	/**
	 * Returning 0 declares that the parcel carries no file descriptors, which holds because only
	 * ints and Strings are written.
	 */
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Write order is the contract with the Parcel constructor. Any new field must be appended
		// at the same position on both sides.
		dest.writeInt(this.ID);
		dest.writeString(this.UserName);
		dest.writeString(this.Md5PsWd);
		dest.writeString(this.MerchantsName);
		dest.writeString(this.LegalPerson);
		dest.writeString(this.KeepPhone);
		dest.writeString(this.QQ);
		dest.writeString(this.Mail);
		dest.writeString(this.Province);
		dest.writeString(this.City);
		dest.writeString(this.Area);
		dest.writeString(this.Street);
		dest.writeString(this.LogoPath);
		dest.writeString(this.StoreInfo);
		dest.writeString(this.LicensePic);
		dest.writeString(this.IDCard);
		dest.writeString(this.CardPic1);
		dest.writeString(this.CardPic2);
		// The three int fields follow the 17 string fields, matching the read side exactly.
		dest.writeInt(this.BTID);
		dest.writeInt(this.ReviewState);
		dest.writeInt(this.ActionState);
		dest.writeString(this.DueDate);
		dest.writeString(this.AddTime);
		dest.writeInt(this.Del);
		dest.writeInt(this.Seq);
		dest.writeString(this.DemoA);
		dest.writeString(this.DemoB);
		dest.writeString(this.DemoC);
	}
	
}
