/*
 * Holds one record of ten fields and builds it from a ksoap2 SoapObject. setData reads each named
 * property, passes its text through WebServiceUtils.ReplaceSoap and stores it through the setters.
 * Each field has its own try block, so one bad field does not stop the rest from loading. AddTime
 * is the only field reshaped when it is stored: setAddTime sends it through toReplace, so setData
 * and direct setter calls normalise it, while the ten-argument constructor stores it unchanged.
 */
package com.selnetec.huntaotao.entity;

import com.selnetec.huntaotao.utils.WebServiceUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.ksoap2.serialization.SoapObject;

/**
 * 快递类
 */
public class OddNumbers {

	private int ID;
	private String Company;
	private String LogoPath;
	private String Numbers;
	private String QueryUrl;
	private int OID;
	private String AddTime;
	private String Demo1;
	private String Demo2;
	private String Demo3;
	
	
	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		ID = iD;
	}

	public String getCompany() {
		return Company;
	}

	public void setCompany(String company) {
		Company = company;
	}

	public String getLogoPath() {
		return LogoPath;
	}

	public void setLogoPath(String logoPath) {
		LogoPath = logoPath;
	}

	public String getNumbers() {
		return Numbers;
	}

	public void setNumbers(String numbers) {
		Numbers = numbers;
	}

	public String getQueryUrl() {
		return QueryUrl;
	}

	public void setQueryUrl(String queryUrl) {
		QueryUrl = queryUrl;
	}

	public int getOID() {
		return OID;
	}

	public void setOID(int oID) {
		OID = oID;
	}

	public String getAddTime() {
		return AddTime;
	}

	public void setAddTime(String addTime) {
		// Normalises the value through toReplace before storing it; a null argument stores null.
		AddTime = toReplace(addTime);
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


	public OddNumbers() {
		super();
	}

	/**
	 * Assigns every field directly, so unlike setAddTime this keeps addTime exactly as given.
	 */
	public OddNumbers(int iD, String company, String logoPath, String numbers,
			String queryUrl, int oID, String addTime, String demo1,
			String demo2, String demo3) {
		super();
		ID = iD;
		Company = company;
		LogoPath = logoPath;
		Numbers = numbers;
		QueryUrl = queryUrl;
		OID = oID;
		AddTime = addTime;
		Demo1 = demo1;
		Demo2 = demo2;
		Demo3 = demo3;
	}
	@Override
	public String toString() {
		return "OddNumbers [ID=" + ID + ", Company=" + Company + ", LogoPath="
				+ LogoPath + ", Numbers=" + Numbers + ", QueryUrl=" + QueryUrl
				+ ", OID=" + OID + ", AddTime=" + AddTime + ", Demo1=" + Demo1
				+ ", Demo2=" + Demo2 + ", Demo3=" + Demo3 + "]";
	}
	/**
	 * Builds a new record and returns it whenever no uncaught exception escapes; a field whose
	 * read fails in a caught way is left at null for strings or 0 for ints.
	 */
	public static OddNumbers setData(SoapObject result) {
		OddNumbers itme = new OddNumbers();
		// Only NumberFormatException is caught for the int fields, so a non-numeric value leaves
		// ID (and OID below) at 0, while any other exception here leaves the method.
		try {
			itme.setID(Integer.parseInt(WebServiceUtils.ReplaceSoap(result
					.getProperty("ID").toString())));
		} catch (NumberFormatException e) {
		}
		try {
			itme.setCompany(WebServiceUtils.ReplaceSoap(result
					.getProperty("Company").toString()));
		} catch (Exception e) {
			itme.setCompany(null);
		}
		try {
			itme.setLogoPath(WebServiceUtils.ReplaceSoap(result
					.getProperty("LogoPath").toString()));
		} catch (Exception e) {
			itme.setLogoPath(null);
		}
		try {
			itme.setNumbers(WebServiceUtils.ReplaceSoap(result
					.getProperty("Numbers").toString()));
		} catch (Exception e) {
			itme.setNumbers(null);
		}
		try {
			itme.setQueryUrl(WebServiceUtils.ReplaceSoap(result
					.getProperty("QueryUrl").toString()));
		} catch (Exception e) {
			itme.setQueryUrl(null);
		}
		try {
			itme.setOID(Integer.parseInt(WebServiceUtils.ReplaceSoap(result
					.getProperty("OID").toString())));
		} catch (NumberFormatException e) {
		}
		// Goes through setAddTime, so the stored text has already passed through toReplace; on
		// failure null is stored, which toReplace returns unchanged.
		try { 
			itme.setAddTime(WebServiceUtils.ReplaceSoap(result
					.getProperty("AddTime").toString()));
		} catch (Exception e) {
			itme.setAddTime(null);
		}
		try {
			itme.setDemo1(WebServiceUtils.ReplaceSoap(result.getProperty("Demo1")
					.toString()));
		} catch (Exception e) {
			itme.setDemo1(null);
		}
		try {
			itme.setDemo2(WebServiceUtils.ReplaceSoap(result.getProperty("Demo2")
					.toString()));
		} catch (Exception e) {
			itme.setDemo2(null);
		}
		try {
			itme.setDemo3(WebServiceUtils.ReplaceSoap(result.getProperty("Demo3")
					.toString()));
		} catch (Exception e) {
			itme.setDemo3(null);
		}

		return itme;
	}
	
	/**
	 * 把第一个T换成空格,并去掉最后一个点及其后的内容
	 */
	private String toReplace(String res) {
		if (res == null) {
			return null;
		}
		String resu = null;
		// Only the first uppercase T is replaced; any later T characters stay.
		Pattern p = Pattern.compile("T");
		Matcher m = p.matcher(res);
		resu = m.replaceFirst(" ");

		char[] ch = resu.toCharArray();
		int num = ch.length;
		// Scans the whole array, so num ends at the last dot; with no dot num stays at the length
		// and nothing is cut. For aTb.c.d the replace gives a b.c.d, the last dot is at index 5,
		// and the result is a b.c.
		for (int i = 0; i < ch.length; i++) {
			String string = String.valueOf(ch[i]);
			if (string.equals(".")) {
				num = i;
			}
		}
		resu = resu.substring(0, num);
		return resu;
	}
}
