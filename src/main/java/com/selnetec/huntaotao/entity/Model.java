/*
 * Holds one address-style record. Its Type field separates shipping addresses from invoice
 * details, which reuse Demo1 to Demo3. setData rebuilds a record from a ksoap2 SoapObject by
 * reading each named property, passing it through WebServiceUtils.ReplaceSoap and storing it, with
 * a failure on one property not stopping the rest. writeToParcel and the Parcel constructor copy
 * 16 values in one fixed order for Android Parcelable passing. The boolean isDefault crosses both
 * the SOAP and the Parcel boundary as the text "true" or "false", handled by the helper pair
 * setdefault and getdefault.
 */
package com.selnetec.huntaotao.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.selnetec.huntaotao.utils.WebServiceUtils;

import org.ksoap2.serialization.SoapObject;

/**
 * 收货地址
 *
 */
public class Model implements Parcelable {
	/**
	 * ID, UID, Type and Del stay at 0 whenever their SOAP text fails to parse in setData.
	 */
	private int ID;
	private String Receiver;// 收货人
	private String Province;// 收货地址省
	private String City;// 收货地址市
	private String Area;// 收货地址区
	private String Address;// 收货地址详细地址
	private String Phone;// 收货人联系电话
	private String TelePhone;// 收货人固话
	private String ZipCode;// 收货地址邮政编码
	/**
	 * Written to and read from a Parcel as a String, not as a boolean or an int.
	 */
	private boolean isDefault;// 是否默认收货地址
	private int UID;// 用户ID
	private int Type;// 类型(0收货地址，1发票信息)
	private String Demo1;// 发票抬头
	private String Demo2;// 税号 备用字段2
	private String Demo3;// 开户行信息 备用字段3
	private int Del;// 删除
	
	
	public int getID() {
		return ID;
	}
	public void setID(int iD) {
		ID = iD;
	}
	public String getReceiver() {
		return Receiver;
	}
	public void setReceiver(String receiver) {
		Receiver = receiver;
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
	public String getAddress() {
		return Address;
	}
	public void setAddress(String address) {
		Address = address;
	}
	public String getPhone() {
		return Phone;
	}
	public void setPhone(String phone) {
		Phone = phone;
	}
	public String getTelePhone() {
		return TelePhone;
	}
	public void setTelePhone(String telePhone) {
		TelePhone = telePhone;
	}
	public String getZipCode() {
		return ZipCode;
	}
	public void setZipCode(String zipCode) {
		ZipCode = zipCode;
	}
	public boolean isDefault() {
		return isDefault;
	}
	public void setDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}
	public int getUID() {
		return UID;
	}
	public void setUID(int uID) {
		UID = uID;
	}
	public int getType() {
		return Type;
	}
	public void setType(int type) {
		Type = type;
	}
	public String getDemo1() {
		return Demo1;
	}
	public void setDemo1(String demo1) {
		Demo1 = demo1;
	}
	public String getDemo2() {
		return Demo2;
	}
	public void setDemo2(String demo2) {
		Demo2 = demo2;
	}
	public String getDemo3() {
		return Demo3;
	}
	public void setDemo3(String demo3) {
		Demo3 = demo3;
	}
	public int getDel() {
		return Del;
	}
	public void setDel(int del) {
		Del = del;
	}
	
	/**
	 * Lists all 16 fields. A null String prints as "null", and isDefault prints as true or false.
	 */
	@Override
	public String toString() {
		return "Model [ID=" + ID + ", Receiver=" + Receiver + ", Province="
				+ Province + ", City=" + City + ", Area=" + Area + ", Address="
				+ Address + ", Phone=" + Phone + ", TelePhone=" + TelePhone
				+ ", ZipCode=" + ZipCode + ", isDefault=" + isDefault
				+ ", UID=" + UID + ", Type=" + Type + ", Demo1=" + Demo1
				+ ", Demo2=" + Demo2 + ", Demo3=" + Demo3 + ", Del=" + Del
				+ "]";
	}


	/**
	 * Stores every argument as given without validation, in field declaration order.
	 */
	public Model(int iD, String receiver, String province, String city,
			String area, String address, String phone, String telePhone,
			String zipCode, boolean isDefault, int uID, int type, String demo1,
			String demo2, String demo3, int del) {
		super();
		ID = iD;
		Receiver = receiver;
		Province = province;
		City = city;
		Area = area;
		Address = address;
		Phone = phone;
		TelePhone = telePhone;
		ZipCode = zipCode;
		this.isDefault = isDefault;
		UID = uID;
		Type = type;
		Demo1 = demo1;
		Demo2 = demo2;
		Demo3 = demo3;
		Del = del;
	}

	/**
	 * Starting state used by setData: ints 0, Strings null, isDefault false.
	 */
	public Model(){
		super();
	}

	/**
	 * 从SoapObject解析收货地址实体类
	 */
	public Model setData(SoapObject result){
		// Builds and returns a separate Model, and the object setData is called on is left
		// unchanged, so callers must use the return value.
		Model model = new Model();
			try{
				// Integer.valueOf is auto-unboxed into the int setter. Text such as "5" sets ID to
				// 5, while unparsable text raises NumberFormatException, which is swallowed and
				// leaves ID at 0.
				model.setID(Integer.valueOf(WebServiceUtils.ReplaceSoap(result.getProperty("ID").toString())));
			} catch (NumberFormatException e) {
				
			}
			try{
				// Any exception while reading or cleaning this property stores null, and the next
				// property is still read.
				model.setReceiver(WebServiceUtils.ReplaceSoap(result.getProperty("Receiver").toString()));
			} catch (Exception e) {
				model.setReceiver(null);
			}
			try{
				model.setProvince(WebServiceUtils.ReplaceSoap(result.getProperty("Province").toString()));
			} catch (Exception e) {
				model.setProvince(null);
			}
			try{
				model.setCity(WebServiceUtils.ReplaceSoap(result.getProperty("City").toString()));
			} catch (Exception e) {
				model.setCity(null);
			}
			try{
				model.setArea(WebServiceUtils.ReplaceSoap(result.getProperty("Area").toString()));
			} catch (Exception e) {
				model.setArea(null);
			}
			try{
				model.setAddress(WebServiceUtils.ReplaceSoap(result.getProperty("Address").toString()));
			} catch (Exception e) {
				model.setAddress(null);
			}
			try{
				model.setPhone(WebServiceUtils.ReplaceSoap(result.getProperty("Phone").toString()));
			} catch (Exception e) {
				model.setPhone(null);
			}
			try{
				model.setTelePhone(WebServiceUtils.ReplaceSoap(result.getProperty("TelePhone").toString()));
			} catch (Exception e) {
				model.setTelePhone(null);
			}
			try{
				model.setZipCode(WebServiceUtils.ReplaceSoap(result.getProperty("ZipCode").toString()));
			} catch (Exception e) {
				model.setZipCode(null);
			}
			try{
				// The text goes through setdefault, so only the exact string "true" sets the flag.
				// Any exception leaves isDefault at false.
				model.setDefault(setdefault(WebServiceUtils.ReplaceSoap(result.getProperty("isDefault").toString())));
			} catch (Exception e) {
				
			}
			try{
				// UID and Type follow the ID pattern: they stay 0 on bad text, and exceptions
				// other than NumberFormatException leave setData.
				model.setUID(Integer.valueOf(WebServiceUtils.ReplaceSoap(result.getProperty("UID").toString())));
			} catch (NumberFormatException e) {
				
			}
			try{
				model.setType(Integer.valueOf(WebServiceUtils.ReplaceSoap(result.getProperty("Type").toString())));
			} catch (NumberFormatException e) {
				
			}
			try{
				model.setDemo1(WebServiceUtils.ReplaceSoap(result.getProperty("Demo1").toString()));
			} catch (Exception e) {
				model.setDemo1(null);
			}
			try{
				model.setDemo2(WebServiceUtils.ReplaceSoap(result.getProperty("Demo2").toString()));
			} catch (Exception e) {
				model.setDemo2(null);
			}
			try{
				model.setDemo3(WebServiceUtils.ReplaceSoap(result.getProperty("Demo3").toString()));
			} catch (Exception e) {
				model.setDemo3(null);
			}
			try{
				model.setDel(Integer.valueOf(WebServiceUtils.ReplaceSoap(result.getProperty("Del").toString())));
			} catch (NumberFormatException e) {
				
			}
		return model;
	}
	
	/**
	 * Maps text to a boolean, case-sensitively: null gives false, "true" gives true, and "True",
	 * "1" or "false" all give false.
	 */
	private boolean setdefault(String data){
		if(data==null){
			return false;
		}else if (data.equals("true")) {
			return true;
		}
		return false;
	}

	/**
	 * The inverse of setdefault: true becomes "true" and false becomes "false", so a round trip
	 * through both returns the same value.
	 */
	private String getdefault(boolean data){
		if (data==true) {
			return "true";
		}
		return "false";
	}
	
	/**
	 * 用于从Parcel创建实体对象。
	 */
	public static final Parcelable.Creator<Model> CREATOR = new Creator<Model>() {
		// Allocates the typed array requested by the Parcel framework, with all slots null.
		public Model[] newArray(int size) {
			return new Model[size];
		}

		// Relies on the Parcel constructor reading fields in the same order writeToParcel wrote
		// them.
		public Model createFromParcel(Parcel in) {
			return new Model(in);
		}
	};
	/**
	 * 用来反序列化用的构造方法，参数为Parcel， 读出来的顺序一定要和序列化进去的顺序一致
	 */
	public Model(Parcel in) {
		// Read order must match writeToParcel exactly: one int, 8 strings, the isDefault string, 2
		// ints, 3 strings and one int. Any change on one side only misaligns all later values.
		this.ID=in.readInt();
		this.Receiver=in.readString();
		this.Province=in.readString();
		this.City=in.readString();
		this.Area=in.readString();
		this.Address=in.readString();
		this.Phone=in.readString();
		this.TelePhone=in.readString();
		this.ZipCode=in.readString();
		// The flag was written as a String by getdefault, so it must be read with readString and
		// decoded by setdefault, not with readInt.
		this.isDefault=setdefault(in.readString());
		this.UID=in.readInt();
		this.Type=in.readInt();
		this.Demo1=in.readString();
		this.Demo2=in.readString();
		this.Demo3=in.readString();
		this.Del=in.readInt();
	}
	/**
	 * 0 means no file descriptors are carried, and only ints and Strings are written.
	 */
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order here defines the Parcel layout that the Parcel constructor must read back.
		dest.writeInt(this.ID);
		dest.writeString(this.Receiver);
		dest.writeString(this.Province);
		dest.writeString(this.City);
		dest.writeString(this.Area);
		dest.writeString(this.Address);
		dest.writeString(this.Phone);
		dest.writeString(this.TelePhone);
		dest.writeString(this.ZipCode);
		// isDefault is stored as "true" or "false" so the reading side can decode it with
		// setdefault.
		dest.writeString(getdefault(this.isDefault));
		dest.writeInt(this.UID);
		dest.writeInt(this.Type);
		dest.writeString(this.Demo1);
		dest.writeString(this.Demo2);
		dest.writeString(this.Demo3);
		dest.writeInt(this.Del);
	}
	
}
