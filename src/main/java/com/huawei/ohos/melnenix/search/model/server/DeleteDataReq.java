/*
 * Builds a request whose three fields are all filled at construction: a timestamp taken when the
 * object is created, a device id from PcModeUtil and a fixed service code. Each setter can
 * override its value afterward.
 */
package com.huawei.ohos.melnenix.search.model.server;

import app.melnenix.util.PcModeUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DeleteDataReq {
	private String serviceCode;
	private String ts;
	private String udid;
	
	public DeleteDataReq() {
		String ts;
		// Formats the current local time as year through millisecond with no separators, giving 17
		// digits. Locale.ENGLISH keeps the digits ASCII whatever the default locale is. Any
		// exception leaves ts empty rather than failing construction.
		try {
			ts = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.ENGLISH)
					.format(new Date());
		} catch (Exception e) {
			ts = "";
		}
		this.ts = ts;
		this.udid = PcModeUtil.getUdid();
		this.serviceCode = "7";
	}
	
	public String getServiceCode() {
		return serviceCode;
	}
	
	public String getTs() {
		return ts;
	}

	public String getUdid() {
		return udid;
	}

	public void setServiceCode(String serviceCode) {
		this.serviceCode = serviceCode;
	}

	public void setTs(String ts) {
		this.ts = ts;
	}

	public void setUdid(String udid) {
		this.udid = udid;
	}
}
