/*
 * Groups three ImageIcon variants, large, medium and small, for one logo, and each slot can be
 * null on its own. It is Serializable because AbilityBasicInfo stores one as its logo.
 */
package com.huawei.ohos.melnenix.search.model.server;

import java.io.Serializable;

public class AbilityIconUrlDef implements Serializable {
	private ImageIcon large;
	private ImageIcon medium;
	private ImageIcon small;
	
	public ImageIcon getLarge() {
		return large;
	}
	
	public ImageIcon getMedium() {
		return medium;
	}
	
	public ImageIcon getSmall() {
		return small;
	}
	
	public void setLarge(ImageIcon large) {
		this.large = large;
	}
	
	public void setMedium(ImageIcon medium) {
		this.medium = medium;
	}
	
	public void setSmall(ImageIcon small) {
		this.small = small;
	}
}
