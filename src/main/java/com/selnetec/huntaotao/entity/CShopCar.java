/*
 * Models one shopping-cart line taken from a SOAP web-service reply. setData walks a ksoap2
 * SoapObject property by property, cleans each value with WebServiceUtils.ReplaceSoap and fills a
 * fresh instance through the setters. The setters do the normalising, so values entered through
 * them differ from values given to the full constructor: prices are reformatted to two decimals,
 * and a null size or colour becomes "通用". A parse failure never stops the build; each field falls
 * back to 0 or null on its own. The finished entity is printed to standard output before it is
 * returned.
 */
package com.selnetec.huntaotao.entity;

import com.selnetec.huntaotao.utils.WebServiceUtils;

import java.io.Serializable;
import java.text.DecimalFormat;

import org.ksoap2.serialization.SoapObject;

public class CShopCar implements Serializable{
	
	/**
	 * 购物车表
	 */
	
	@Override
	public String toString() {
		// Lists every data field in declaration order; the df formatter is left out.
		return "CShopCar [ID=" + ID + ", MerchantsName=" + MerchantsName
				+ ", KeepPhone=" + KeepPhone + ", ProCount=" + ProCount
				+ ", BTID=" + BTID + ", BPID=" + BPID + ", SelectSize="
				+ SelectSize + ", SelectColor=" + SelectColor + ", ProductName="
				+ ProductName + ", ProductCode=" + ProductCode
				+ ", ProductIco=" + ProductIco + ", ProductPrice="
				+ ProductPrice + ", CleapPrice=" + CleapPrice
				+ ", ProductTitle=" + ProductTitle + ", Del=" + Del
				+ ", State=" + State + "]";
	}
	
	/**
	 * Shared by both price setters. The "0.00" pattern always writes two fraction digits, so 12.5
	 * becomes "12.50" and 3 becomes "3.00".
	 */
	private DecimalFormat df = new DecimalFormat("0.00");
	
	private int ID;							//购物车表的ID
	private String MerchantsName;			//商家名称
	private String KeepPhone;				//商家客户电话
	private int ProCount;					//单个商品购买数量
	private int BTID;						//商品类别表的ID
	private int BPID;						//商品表的ID
	private String SelectSize;				//商品所选尺寸
	private String SelectColor;				//商品所选颜色
	private String ProductName;				//商品名称
	private String ProductCode;				//商品编号
	private String ProductIco;				//商品图片路径
	/**
	 * This field and CleapPrice hold the text produced by df when set through their setters, but
	 * the raw argument when set through the full constructor.
	 */
	private String ProductPrice;			//商品原价
	private String CleapPrice;				//商品现价
	private String ProductTitle;			//商品简介
	private int Del;						//是否删除标识0,未删除,1已删除
	private int State;						//购物车状态,0添加，1结账，2取消
	
	public CShopCar() {
		super();
	}

	/**
	 * Copies every argument as given and skips the setter rules, so a null size stays null and a
	 * price such as "9.9" is not padded to "9.90".
	 */
	public CShopCar(int iD, String merchantsName, String keepPhone,
			int proCount, int bTID, int bPID, String selectSize,
			String selectColor, String productName, String productCode,
			String productIco, String productPrice, String cleapPrice,
			String productTitle, int del, int state) {
		super();
		ID = iD;
		MerchantsName = merchantsName;
		KeepPhone = keepPhone;
		ProCount = proCount;
		BTID = bTID;
		BPID = bPID;
		SelectSize = selectSize;
		SelectColor = selectColor;
		ProductName = productName;
		ProductCode = productCode;
		ProductIco = productIco;
		ProductPrice = productPrice;
		CleapPrice = cleapPrice;
		ProductTitle = productTitle;
		Del = del;
		State = state;
	}

	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		ID = iD;
	}

	public String getMerchantsName() {
		return MerchantsName;
	}

	public void setMerchantsName(String merchantsName) {
		MerchantsName = merchantsName;
	}

	public String getKeepPhone() {
		return KeepPhone;
	}

	public void setKeepPhone(String keepPhone) {
		KeepPhone = keepPhone;
	}

	public int getProCount() {
		return ProCount;
	}

	public void setProCount(int proCount) {
		ProCount = proCount;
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

	public String getSelectSize() {
		return SelectSize;
	}

	public void setSelectSize(String selectSize) {
		// A null size is replaced by "通用", so after this setter SelectSize is never null. An empty
		// string is kept as it is.
		if (null != selectSize) {
			SelectSize = selectSize;
		} else {
			SelectSize = "通用";
		}
	}

	public String getSelectColor() {
		return SelectColor;
	}

	public void setSelectColor(String selectColor) {
		// Same null rule as setSelectSize: null becomes "通用".
		if (null != selectColor) {
			SelectColor = selectColor;
		} else {
			SelectColor = "通用";
		}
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
		// Parses the text with Double.valueOf and renders it again through df, so "25" becomes
		// "25.00". Null stays null. Unparsable text throws NumberFormatException out of this
		// setter; setData catches it and stores null instead.
		ProductPrice = productPrice == null ? null : df.format(Double.valueOf(productPrice));
	}

	public String getCleapPrice() {
		return CleapPrice;
	}

	public void setCleapPrice(String cleapPrice) {
		// Same rule as setProductPrice, applied to the current price.
		CleapPrice = cleapPrice == null ? null : df.format(Double.valueOf(cleapPrice));
	}

	public String getProductTitle() {
		return ProductTitle;
	}

	public void setProductTitle(String productTitle) {
		ProductTitle = productTitle;
	}

	public int getDel() {
		return Del;
	}

	public void setDel(int del) {
		Del = del;
	}

	public int getState() {
		return State;
	}

	public void setState(int state) {
		State = state;
	}
	
	/**
	 * Leaves this receiver untouched and returns a new CShopCar, so it can be called on any
	 * instance, including an empty one. Integer fields catch only NumberFormatException and keep
	 * their default 0 when the text is not a number. Text fields catch any Exception and pass null
	 * to the setter, which gives "通用" for size and colour and null for the prices.
	 */
	public CShopCar setData(SoapObject result) {
		CShopCar shopCar = new CShopCar();
		try {
			shopCar.setID(Integer.parseInt(WebServiceUtils.ReplaceSoap(result.getProperty("ID").toString())));
		} catch (NumberFormatException e) {
		}
		try {
			shopCar.setMerchantsName(WebServiceUtils.ReplaceSoap(result.getProperty("MerchantsName").toString()));
		} catch (Exception e) {
			shopCar.setMerchantsName(null);
		}
		try {
			shopCar.setKeepPhone(WebServiceUtils.ReplaceSoap(result.getProperty("KeepPhone").toString()));
		} catch (Exception e) {
			shopCar.setKeepPhone(null);
		}
		try {
			shopCar.setProCount(Integer.parseInt(WebServiceUtils.ReplaceSoap(result.getProperty("ProCount").toString())));
		} catch (NumberFormatException e) {
		}
		try {
			shopCar.setBTID(Integer.parseInt(WebServiceUtils.ReplaceSoap(result.getProperty("BTID").toString())));
		} catch (NumberFormatException e) {
		}
		try {
			shopCar.setBPID(Integer.parseInt(WebServiceUtils.ReplaceSoap(result.getProperty("BPID").toString())));
		} catch (NumberFormatException e) {
		}
		try {
			shopCar.setSelectSize(WebServiceUtils.ReplaceSoap(result.getProperty("SelectSize").toString()));
		} catch (Exception e) {
			shopCar.setSelectSize(null);
		}
		try {
			shopCar.setSelectColor(WebServiceUtils.ReplaceSoap(result.getProperty("SelectColor").toString()));
		} catch (Exception e) {
			shopCar.setSelectColor(null);
		}
		try {
			shopCar.setProductName(WebServiceUtils.ReplaceSoap(result.getProperty("ProductName").toString()));
		} catch (Exception e) {
			shopCar.setProductName(null);
		}
		try {
			shopCar.setProductCode(WebServiceUtils.ReplaceSoap(result.getProperty("ProductCode").toString()));
		} catch (Exception e) {
			shopCar.setProductCode(null);
		}
		try {
			// Unlike the other text fields, the icon path also goes through
			// WebServiceUtils.replaceFirst after ReplaceSoap.
			shopCar.setProductIco(WebServiceUtils.replaceFirst(WebServiceUtils.ReplaceSoap(result.getProperty("ProductIco").toString())));
		} catch (Exception e) {
			shopCar.setProductIco(null);
		}
		// If the price text cannot be parsed, setProductPrice throws, and the catch below stores
		// null rather than a formatted price.
		try {
			shopCar.setProductPrice(WebServiceUtils.ReplaceSoap(result.getProperty("ProductPrice").toString()));
		} catch (Exception e) {
			shopCar.setProductPrice(null);
		}
		try {
			shopCar.setCleapPrice(WebServiceUtils.ReplaceSoap(result.getProperty("CleapPrice").toString()));
		} catch (Exception e) {
			shopCar.setCleapPrice(null);
		}
		try {
			shopCar.setProductTitle(WebServiceUtils.ReplaceSoap(result.getProperty("ProductTitle").toString()));
		} catch (Exception e) {
			shopCar.setProductTitle(null);
		}
		try {
			shopCar.setDel(Integer.parseInt(WebServiceUtils.ReplaceSoap(result.getProperty("Del").toString())));
		} catch (NumberFormatException e) {
		}
		try {
			shopCar.setState(Integer.parseInt(WebServiceUtils.ReplaceSoap(result.getProperty("State").toString())));
		} catch (NumberFormatException e) {
		}
		// Logs the whole entity through toString on every parse.
		System.out.println("CShopCar:" + shopCar);
		return shopCar;
	}
}
