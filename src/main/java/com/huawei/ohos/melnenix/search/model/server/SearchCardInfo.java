/*
 * Describes one card in the search result list: its title, package, list position and order, the
 * BaseSearchItem suggestions it shows, and several int codes and boolean state flags.
 * SearchResultPack holds a list of these cards.
 */
package com.huawei.ohos.melnenix.search.model.server;

import app.search.model.BaseSearchItem;

import java.util.ArrayList;
import java.util.List;

public class SearchCardInfo {
	private int order;
	private String title;
	private String packageName;
	private int positionInListView;
	/**
	 * Starts as an empty ArrayList, so getSuggestionList is non-null unless
	 * setSuggestionList(null) is called. The getter returns this same list, so a caller that adds
	 * to it changes the card.
	 */
	private List<BaseSearchItem> suggestionData = new ArrayList<>();
	private boolean isLocalSearch;
	/**
	 * The three flags start false, which matches the Java default anyway.
	 */
	private boolean isCusCardViewExposure = false;
	private boolean isOpen = false;
	private boolean isOnlyFaAbility = false;
	private int category;
	private int serverSource;
	private int searchType;
	/**
	 * The explicit 0 matches the int default; category, serverSource, searchType and totalNum also
	 * read 0 until set.
	 */
	private int appAbility = 0;
	private int totalNum;
	private String columnName;
	
	public int getCategory() {
		return category;
	}

	/**
	 * The setter sits here apart from getSearchType further down; the pair works the same as the
	 * others.
	 */
	public void setSearchType(int searchType) {
		this.searchType = searchType;
	}

	public int getAppAbility() {
		return appAbility;
	}

	public void setAppAbility(int appAbility) {
		this.appAbility = appAbility;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public int getPositionInListView() {
		return positionInListView;
	}

	public void setPositionInListView(int positionInListView) {
		this.positionInListView = positionInListView;
	}

	public List<BaseSearchItem> getSuggestionList() {
		return suggestionData;
	}

	public void setSuggestionList(List<BaseSearchItem> suggestionData) {
		this.suggestionData = suggestionData;
	}

	public boolean isLocalSearch() {
		return isLocalSearch;
	}

	public void setLocalSearch(boolean isLocalSearch) {
		this.isLocalSearch = isLocalSearch;
	}
	
	public boolean isOpen() {
		return isOpen;
	}

	public void setOpen(boolean isOpen) {
		this.isOpen = isOpen;
	}

	public boolean isCusCardViewExposure() {
		return isCusCardViewExposure;
	}

	public void setCusCardViewExposure(boolean isCusCardViewExposure) {
		this.isCusCardViewExposure = isCusCardViewExposure;
	}

	public int getTotalNum() {
		return totalNum;
	}

	public void setTotalNum(int totalNum) {
		this.totalNum = totalNum;
	}

	public String getColumnName() {
		return columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public void setCategory(int category) {
		this.category = category;
	}

	public int getServerSource() {
		return serverSource;
	}

	public void setServerSource(int serverSource) {
		this.serverSource = serverSource;
	}

	public int getSearchType() {
		return searchType;
	}
	
	public boolean isOnlyFaAbility() {
		return isOnlyFaAbility;
	}

	public void setOnlyFaAbility(boolean isOnlyFaAbility) {
		this.isOnlyFaAbility = isOnlyFaAbility;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("SearchCardInfo [");
		builder.append("order=");
		builder.append(order);
		builder.append(",isLocalSearch=");
		builder.append(isLocalSearch);
		builder.append(", title=");
		builder.append(title);
		builder.append(", packageName=");
		builder.append(packageName);
		builder.append(", SuggestionData=");
		builder.append(suggestionData);
		builder.append("]");
		return builder.toString();
	}
}
