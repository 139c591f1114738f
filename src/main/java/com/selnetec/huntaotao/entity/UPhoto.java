/*
 * Holds one photo record from a user album and builds it from a SOAP result. setData reads each
 * named property and passes its text through WebServiceUtils.ReplaceSoap. It parses the numeric
 * values with Integer.parseInt and stores everything on a new instance; PhotoPath additionally
 * goes through WebServiceUtils.replaceFirst. The class implements Serializable, so instances can
 * travel through Java serialization.
 */
package com.selnetec.huntaotao.entity;

import com.selnetec.huntaotao.utils.WebServiceUtils;

import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;

/**
 * 用户相册     实体类
 */
public class UPhoto implements Serializable{
	private int ID;//主键
	private String PhotoDetail;//照片说明
	private String PhotoPath;//照片地址
	private int UPBID;//所属相册
	private String AddTime;//添加时间
	private String Demo1;//备注
	private String Demo2;//备注2
	private String Demo3;//备注3
	private int Seq;//显示顺序
	public int getID() {
		return ID;
	}
	public void setID(int iD) {
		ID = iD;
	}
	public String getPhotoDetail() {
		return PhotoDetail;
	}
	public void setPhotoDetail(String photoDetail) {
		PhotoDetail = photoDetail;
	}
	public String getPhotoPath() {
		return PhotoPath;
	}
	public void setPhotoPath(String photoPath) {
		PhotoPath = photoPath;
	}
	public int getUPBID() {
		return UPBID;
	}
	public void setUPBID(int uPBID) {
		UPBID = uPBID;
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
	
	
	public UPhoto() {
		super();
	}
	/**
	 * Argument order follows field declaration order. Demo1 to Demo3 are adjacent Strings, so
	 * swapping them compiles without warning.
	 */
	public UPhoto(int iD, String photoDetail, String photoPath, int uPBID,
			String addTime, String demo1, String demo2, String demo3, int seq) {
		super();
		ID = iD;
		PhotoDetail = photoDetail;
		PhotoPath = photoPath;
		UPBID = uPBID;
		AddTime = addTime;
		Demo1 = demo1;
		Demo2 = demo2;
		Demo3 = demo3;
		Seq = seq;
	}
	@Override
	public String toString() {
		return "UPhoto [ID=" + ID + ", PhotoDetail=" + PhotoDetail
				+ ", PhotoPath=" + PhotoPath + ", UPBID=" + UPBID
				+ ", AddTime=" + AddTime + ", Demo1=" + Demo1 + ", Demo2="
				+ Demo2 + ", Demo3=" + Demo3 + ", Seq=" + Seq + "]";
	}
	
	/**
	 * Returns a new UPhoto without reading or changing the receiver. Numeric fields catch only
	 * NumberFormatException and stay 0 on bad text; any other exception there propagates. Text
	 * fields catch every Exception and fall back to null.
	 */
	public UPhoto setData(SoapObject result){
		UPhoto photo=new UPhoto();
		
		try {
			photo.setID(Integer.parseInt(WebServiceUtils.ReplaceSoap(result.getProperty("ID").toString())));
		} catch (NumberFormatException e) {
			
		}
		
		try {
			photo.setPhotoDetail(WebServiceUtils.ReplaceSoap(result.getProperty("PhotoDetail").toString()));
		} catch (Exception e) {
			photo.setPhotoDetail(null);
		}
		try {
			
			// The path is cleaned first and only then passed to replaceFirst. If either call
			// throws, PhotoPath becomes null rather than a partly processed string.
			String pathString=WebServiceUtils.ReplaceSoap(result.getProperty("PhotoPath").toString());
			photo.setPhotoPath(WebServiceUtils.replaceFirst(pathString));
		} catch (Exception e) {
			photo.setPhotoPath(null);
		}
		
		try {
			photo.setUPBID(Integer.parseInt(WebServiceUtils.ReplaceSoap(result.getProperty("UPBID").toString())));
		} catch (NumberFormatException e) {
			
		}
		
		try {
			photo.setAddTime(WebServiceUtils.ReplaceSoap(result.getProperty("AddTime").toString()));
		} catch (Exception e) {
			photo.setAddTime(null);
		}
		try {
			photo.setDemo1(WebServiceUtils.ReplaceSoap(result.getProperty("Demo1").toString()));
		} catch (Exception e) {
			photo.setDemo1(null);
		}
		try {
			photo.setDemo2(WebServiceUtils.ReplaceSoap(result.getProperty("Demo2").toString()));
		} catch (Exception e) {
			photo.setDemo2(null);
		}
		try {
			photo.setDemo3(WebServiceUtils.ReplaceSoap(result.getProperty("Demo3").toString()));
		} catch (Exception e) {
			photo.setDemo3(null);
		}
		
		// Seq stays at its default of 0 when the text does not parse.
		try {
			photo.setSeq(Integer.parseInt(WebServiceUtils.ReplaceSoap(result.getProperty("Seq").toString())));
		} catch (NumberFormatException e) {
			
		}
		return photo;
	}
}
