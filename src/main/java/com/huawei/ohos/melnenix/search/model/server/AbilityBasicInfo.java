/*
 * Holds one ability's descriptive data and its exposure figures as a plain mutable bean, read and
 * written only through matching getter and setter pairs with no checks or conversion.
 * RecommendContent carries one of these as its detail, and HotServiceRsp lists those
 * RecommendContent items. Because it implements Serializable, every non-transient field must be
 * serializable for an instance to be written out. The nested AbilityIconUrlDef and its ImageIcon
 * entries both implement it, so any new field type needs the same. String fields read as null
 * until set, and numeric fields read as 0.
 */
package com.huawei.ohos.melnenix.search.model.server;

import java.io.Serializable;

public class AbilityBasicInfo implements Serializable{
	private String abilityId;
	private String abilityName;
	private String abilityType;
	private String appName;
	private String brief;
	private String contentId;
	/**
	 * Kept as a float, unlike the long time fields around it, so callers that compare it against
	 * those counts must convert it themselves.
	 */
	private float exposeMaxArea;
	private long exposeTime;
	/**
	 * The four area time fields are independent longs with no ordering enforced between them. Each
	 * one reads 0 until its setter is called.
	 */
	private long fiftyAreaTime;
	private long fiveAreaTime;
	/**
	 * Held as text rather than a boolean, so callers must compare strings, and it reads null when
	 * the server never sent it.
	 */
	private String isSysApp;
	/**
	 * Nested icon set that stays null until setLogoUrl is called, so check it before calling
	 * getLarge, getMedium or getSmall.
	 */
	private AbilityIconUrlDef logoUrl;
	private String moduleName;
	private String packageName;
	/**
	 * Also text rather than a boolean, with the same null-until-set behaviour as isSysApp.
	 */
	private String preloadFlag;
	private String serviceName;
	private long tenAreaTime;
	private long twentyAreaTime;
	/**
	 * Both version and versionCode are strings, so nothing here orders versions numerically; any
	 * comparison has to parse them first.
	 */
	private String version;
	private String versionCode;
	
	public String getAbilityId() {
		return abilityId;
	}
	public String getAbilityName() {
		return abilityName;
	}
	public String getAbilityType() {
		return abilityType;
	}
	public String getAppName() {
		return appName;
	}
	public String getBrief() {
		return brief;
	}
	public String getContentId() {
		return contentId;
	}
	public float getExposeMaxArea() {
		return exposeMaxArea;
	}
	public long getExposeTime() {
		return exposeTime;
	}
	public long getFiftyAreaTime() {
		return fiftyAreaTime;
	}
	public long getFiveAreaTime() {
		return fiveAreaTime;
	}
	public String getIsSysApp() {
		return isSysApp;
	}
	public AbilityIconUrlDef getLogoUrl() {
		return logoUrl;
	}
	public String getModuleName() {
		return moduleName;
	}
	public String getPackageName() {
		return packageName;
	}
	public String getPreloadFlag() {
		return preloadFlag;
	}
	public String getServiceName() {
		return serviceName;
	}
	public long getTenAreaTime() {
		return tenAreaTime;
	}
	public long getTwentyAreaTime() {
		return twentyAreaTime;
	}
	public String getVersion() {
		return version;
	}
	public String getVersionCode() {
		return versionCode;
	}
	public void setAbilityId(String abilityId) {
		this.abilityId = abilityId;
	}
	public void setAbilityName(String abilityName) {
		this.abilityName = abilityName;
	}
	public void setAbilityType(String abilityType) {
		this.abilityType = abilityType;
	}
	public void setAppName(String appName) {
		this.appName = appName;
	}
	public void setBrief(String brief) {
		this.brief = brief;
	}
	public void setContentId(String contentId) {
		this.contentId = contentId;
	}
	public void setExposeMaxArea(float exposeMaxArea) {
		this.exposeMaxArea = exposeMaxArea;
	}
	public void setExposeTime(long exposeTime) {
		this.exposeTime = exposeTime;
	}
	public void setFiftyAreaTime(long fiftyAreaTime) {
		this.fiftyAreaTime = fiftyAreaTime;
	}
	public void setFiveAreaTime(long fiveAreaTime) {
		this.fiveAreaTime = fiveAreaTime;
	}
	public void setIsSysApp(String isSysApp) {
		this.isSysApp = isSysApp;
	}
	public void setLogoUrl(AbilityIconUrlDef logoUrl) {
		this.logoUrl = logoUrl;
	}
	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
	public void setPreloadFlag(String preloadFlag) {
		this.preloadFlag = preloadFlag;
	}
	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}
	public void setTenAreaTime(long tenAreaTime) {
		this.tenAreaTime = tenAreaTime;
	}
	public void setTwentyAreaTime(long twentyAreaTime) {
		this.twentyAreaTime = twentyAreaTime;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public void setVersionCode(String versionCode) {
		this.versionCode = versionCode;
	}
}
