/*
 * Holds the signed-in user's profile in static fields, so every User instance reads and writes one
 * shared copy. Both SetDate overloads, both field-taking constructors and the Parcel constructor
 * overwrite that shared state; the object they return or create is only a handle to it. Values
 * come either from a positional string list or from a SOAP result cleaned with
 * WebServiceUtils.ReplaceSoap. The class can be written to an Android Parcel and rebuilt from one
 * in a fixed field order.
 */
package com.selnetec.huntaotao.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.selnetec.huntaotao.utils.WebServiceUtils;

import java.util.List;

import org.ksoap2.serialization.SoapObject;

/**
 * 用户表  实体类
 * 字段均为静态，所有实例共享同一份当前用户数据
 */
public class User  implements Parcelable{
	/**
	 * Static, like every field here: a change through any setter or constructor is seen by all
	 * code that reads User.
	 */
	private static int ID;//主键
	private static String HeadPic;//用户头像
	private static String AliasName;//昵称
	private static String RealName;//用户名
	private static String Phone;//用户手机
	private static String PassWord;//密码
	private static String UPID;//经纪人
	private static String AddressInfo;//地址
	private static int State;//状态
	private static String AddTime;//添加时间
	private static String Demo1;//备注1
	private static String Demo2;//备注2
	private static String Demo3;//备注3
	public static int getID() {
		return ID;
	}
	public static void setID(int iD) {
		ID = iD;
	}
	public static String getHeadPic() {
		return HeadPic;
	}
	/**
	 * Returns HeadPic after WebServiceUtils.replaceFirst and leaves the stored HeadPic unchanged.
	 */
	public static String getHtmlHeadPic(){
		return WebServiceUtils.replaceFirst(HeadPic);
	}
	public static void setHeadPic(String headPic) {
		HeadPic = headPic;
	}
	public static String getAliasName() {
		return AliasName;
	}
	public static void setAliasName(String aliasName) {
		AliasName = aliasName;
	}
	public static String getRealName() {
		return RealName;
	}
	public static void setRealName(String realName) {
		RealName = realName;
	}
	public static String getPhone() {
		return Phone;
	}
	public static void setPhone(String phone) {
		Phone = phone;
	}
	public static String getPassWord() {
		return PassWord;
	}
	public static void setPassWord(String passWord) {
		PassWord = passWord;
	}
	public static String getUPID() {
		// Replaces a null value with "0" and stores it, so getUPID returns null only if it is
		// called again after setUPID(null) and, even then, the call stores "0" again.
		if(UPID==null){
			UPID="0";
		}
		return UPID;
	}
	public static void setUPID(String uPID) {
		UPID = uPID;
	}
	public static String getAddressInfo() {
		return AddressInfo;
	}
	public static void setAddressInfo(String addressInfo) {
		AddressInfo = addressInfo;
	}
	public static int getState() {
		return State;
	}
	public static void setState(int state) {
		State = state;
	}
	public static String getAddTime() {
		return AddTime;
	}
	public static void setAddTime(String addTime) {
		AddTime = addTime;
	}
	public static String getDemo1() {
		return Demo1;
	}
	public static void setDemo1(String demo1) {
		Demo1 = demo1;
	}
	public static String getDemo2() {
		return Demo2;
	}
	public static void setDemo2(String demo2) {
		Demo2 = demo2;
	}
	public static String getDemo3() {
		return Demo3;
	}
	public static void setDemo3(String demo3) {
		Demo3 = demo3;
	}
	public User() {
		super();
	}
	/**
	 * Although it looks like it builds a separate object, it overwrites the shared static fields
	 * and replaces any user data loaded before.
	 */
	public User(int iD, String headPic, String aliasName, String realName,
			String phone, String passWord, String uPID, String addressInfo,
			int state, String addTime, String demo1, String demo2, String demo3) {
		super();
		ID = iD;
		HeadPic = headPic;
		AliasName = aliasName;
		RealName = realName;
		Phone = phone;
		PassWord = passWord;
		UPID = uPID;
		AddressInfo = addressInfo;
		State = state;
		AddTime = addTime;
		Demo1 = demo1;
		Demo2 = demo2;
		Demo3 = demo3;
	}
	@Override
	public String toString() {
		return "User [ID=" + ID + ", HeadPic=" + HeadPic + ", AliasName="
				+ AliasName + ", RealName=" + RealName + ", Phone=" + Phone
				+ ", PassWord=" + (PassWord == null ? null : "******") + ", UPID=" + UPID
				+ ", AddressInfo=" + AddressInfo + ", State=" + State
				+ ", AddTime=" + AddTime + ", Demo1=" + Demo1 + ", Demo2="
				+ Demo2 + ", Demo3=" + Demo3 + "]";
	}
	/**
	 * Expects at least 13 entries in this order: ID, HeadPic, AliasName, RealName, Phone,
	 * PassWord, UPID, AddressInfo, State, AddTime, Demo1, Demo2, Demo3. A non-numeric entry 0
	 * throws before anything is stored. A bad entry 8 throws after entries 0 to 7 are already
	 * stored. A shorter list throws IndexOutOfBoundsException partway through.
	 */
	public User SetDate(List<String> values){
		User user =new User();
		setID(Integer.parseInt(values.get(0)));		
		setHeadPic(values.get(1));
		setAliasName(values.get(2));
		setRealName(values.get(3));
		setPhone(values.get(4));
		setPassWord(values.get(5));
		setUPID(values.get(6));
		setAddressInfo(values.get(7));
		setState(Integer.parseInt(values.get(8)));
		setAddTime(values.get(9));
		setDemo1(values.get(10));
		setDemo2(values.get(11));
		setDemo3(values.get(12));
		System.out.println("user"+user);
		return user;
	}
	
	/**
	 * Has no try blocks, so any exception while reading a property, or a non-numeric ID or State,
	 * aborts the load. Fields set before the failure stay overwritten.
	 */
	public User SetDate(SoapObject result){
		User user =new User();
		setID(Integer.parseInt(WebServiceUtils.ReplaceSoap(result.getProperty("ID").toString())));		
		setHeadPic(WebServiceUtils.ReplaceSoap(result.getProperty("HeadPic").toString()));
		setAliasName(WebServiceUtils.ReplaceSoap(result.getProperty("AliasName").toString()));
		setRealName(WebServiceUtils.ReplaceSoap(result.getProperty("RealName").toString()));
		setPhone(WebServiceUtils.ReplaceSoap(result.getProperty("Phone").toString()));
		setPassWord(WebServiceUtils.ReplaceSoap(result.getProperty("PassWord").toString()));
		setUPID(WebServiceUtils.ReplaceSoap(result.getProperty("UPID").toString()));
		setAddressInfo(WebServiceUtils.ReplaceSoap(result.getProperty("AddressInfo").toString()));
		setState(Integer.parseInt(WebServiceUtils.ReplaceSoap(result.getProperty("State").toString())));
		setAddTime(WebServiceUtils.ReplaceSoap(result.getProperty("AddTime").toString()));
		setDemo1(WebServiceUtils.ReplaceSoap(result.getProperty("Demo1").toString()));
		setDemo2(WebServiceUtils.ReplaceSoap(result.getProperty("Demo2").toString()));
		setDemo3(WebServiceUtils.ReplaceSoap(result.getProperty("Demo3").toString()));
		System.out.println("user"+user);
		return user;
	}
	
	/**
	 * Rebuilds through User(Parcel), which loads the parceled values into the shared static
	 * fields.
	 */
	public static final Creator<User> CREATOR=new Creator<User>() {

		@Override
		public User[] newArray(int size) {
			return new User[size];
		}

		@Override
		public User createFromParcel(Parcel source) {
			return new User(source);
		}
	};
	/**
	 * Reads in exactly the order writeToParcel writes: one int, seven Strings, one int, then four
	 * Strings. Changing one side without the other shifts every later field.
	 */
	public User(Parcel in){
		ID=in.readInt();
		HeadPic=in.readString();
		AliasName=in.readString();
		RealName=in.readString();
		Phone=in.readString();
		PassWord=in.readString();
		UPID=in.readString();
		AddressInfo=in.readString();
		State=in.readInt();
		AddTime=in.readString();
		Demo1=in.readString();
		Demo2=in.readString();
		Demo3=in.readString();
	}
	/**
	 * Returns 0 because no file descriptors are written to the Parcel.
	 */
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(ID);
		dest.writeString(HeadPic);
		dest.writeString(AliasName);
		dest.writeString(RealName);
		dest.writeString(Phone);
		dest.writeString(PassWord);
		dest.writeString(UPID);
		dest.writeString(AddressInfo);
		dest.writeInt(State);
		dest.writeString(AddTime);
		dest.writeString(Demo1);
		dest.writeString(Demo2);
		dest.writeString(Demo3);
	}	
	
}
