/*
 * Holds one user album record and builds it from a SOAP result. setData reads each named property,
 * cleans its text with WebServiceUtils.ReplaceSoap and stores it on a new instance. ID, UCID and
 * Seq are parsed with Integer.parseInt, and CoverPath also goes through
 * WebServiceUtils.replaceFirst. The class implements Serializable, so instances can travel through
 * Java serialization.
 */
package com.selnetec.huntaotao.entity;

import com.selnetec.huntaotao.utils.WebServiceUtils;

import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;

/**
 * 用户相册分类 实体类
 */
public class UPhotoBook implements Serializable{
	private int ID;//主键
	private String BookName;//相册名称
	private String CoverPath;//封面地址
	private int UCID;
	private String AddTime;//添加时间
	private String Demo1;//备注1
	private String Demo2;//备注2
	private String Demo3;//备注3
	private int Seq;//(显示顺序,默认0)
	public int getID() {
		return ID;
	}
	public void setID(int iD) {
		ID = iD;
	}
	public String getBookName() {
		return BookName;
	}
	public void setBookName(String bookName) {
		BookName = bookName;
	}
	public String getCoverPath() {
		return CoverPath;
	}
	public void setCoverPath(String coverPath) {
		CoverPath = coverPath;
	}
	public int getUCID() {
		return UCID;
	}
	public void setUCID(int uCID) {
		UCID = uCID;
	}
	public String getAddTime() {
		return AddTime;
	}
	public void setAddTime(String addTime) {
		AddTime = addTime;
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
	public int getSeq() {
		return Seq;
	}
	public void setSeq(int seq) {
		Seq = seq;
	}
	public UPhotoBook() {
		super();
	}
	@Override
	public String toString() {
		return "UPhotoBook [ID=" + ID + ", BookName=" + BookName
				+ ", CoverPath=" + CoverPath + ", UCID=" + UCID + ", AddTime="
				+ AddTime + ", Demo1=" + Demo1 + ", Demo2=" + Demo2
				+ ", Demo3=" + Demo3 + ", Seq=" + Seq + "]";
	}
	/**
	 * Argument order follows field declaration order. Demo1 to Demo3 are adjacent Strings, so a
	 * swap compiles silently.
	 */
	public UPhotoBook(int iD, String bookName, String coverPath, int uCID,
			String addTime, String demo1, String demo2, String demo3, int seq) {
		super();
		ID = iD;
		BookName = bookName;
		CoverPath = coverPath;
		UCID = uCID;
		AddTime = addTime;
		Demo1 = demo1;
		Demo2 = demo2;
		Demo3 = demo3;
		Seq = seq;
	}
	
	/**
	 * Returns a new UPhotoBook and leaves the receiver untouched. Numeric fields catch only
	 * NumberFormatException, so bad text leaves them at 0 while other exceptions propagate. Text
	 * fields fall back to null on any Exception.
	 */
	public UPhotoBook setData(SoapObject result){
		UPhotoBook photoBook=new UPhotoBook();
		
		try {
			photoBook.setID(Integer.parseInt(WebServiceUtils.ReplaceSoap(result.getProperty("ID").toString())));
		} catch (NumberFormatException e) {
			
		}
		try {
			photoBook.setBookName(WebServiceUtils.ReplaceSoap(result.getProperty("BookName").toString()));
		} catch (Exception e) {
			photoBook.setBookName(null);
		}
		try {
			
			// CoverPath is cleaned with ReplaceSoap before replaceFirst. If either call throws,
			// the stored path is null.
			String pathString=WebServiceUtils.ReplaceSoap(result.getProperty("CoverPath").toString());
			photoBook.setCoverPath(WebServiceUtils.replaceFirst(pathString));
		} catch (Exception e) {
			photoBook.setCoverPath(null);
		}
		try {
			// UCID keeps 0 when its text does not parse.
			photoBook.setUCID(Integer.parseInt(WebServiceUtils.ReplaceSoap(result.getProperty("UCID").toString())));
		} catch (NumberFormatException e) {
			
		}
		
		try {
			photoBook.setAddTime(WebServiceUtils.ReplaceSoap(result.getProperty("AddTime").toString()));
		} catch (Exception e) {
			photoBook.setAddTime(null);
		}
		
		try {
			photoBook.setDemo1(WebServiceUtils.ReplaceSoap(result.getProperty("Demo1").toString()));
		} catch (Exception e) {
			photoBook.setDemo1(null);
		}
		try {
			photoBook.setDemo2(WebServiceUtils.ReplaceSoap(result.getProperty("Demo2").toString()));
		} catch (Exception e) {
			photoBook.setDemo2(null);
		}
		try {
			photoBook.setDemo3(WebServiceUtils.ReplaceSoap(result.getProperty("Demo3").toString()));
		} catch (Exception e) {
			photoBook.setDemo3(null);
		}
		try {
			photoBook.setSeq(Integer.parseInt(WebServiceUtils.ReplaceSoap(result.getProperty("Seq").toString())));
		} catch (NumberFormatException e) {
			
		}
		
		// Unlike ProductType.setData, nothing is logged before returning.
		return photoBook;
	}
	
	
}
