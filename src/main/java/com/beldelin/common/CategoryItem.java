/*
 * Holds one home-menu category as a display label (alias), a URL segment (name) and a drawable id,
 * as Constants.CATEGORIES passes them, with no setters. It is Parcelable so CategoriesFragment can
 * pass it as an Intent extra.
 */
package com.beldelin.common;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 
 * Class that represent item in home categories menu.
 * 
 */
public class CategoryItem implements Parcelable {
	
	private String alias;
	private String name;
	private int imgId;

	public CategoryItem(String alias, String name, int imgId) {
		super();
		this.alias = alias;
		this.name = name;
		this.imgId = imgId;
	}

	public String getAlias() {
		return alias;
	}

	public String getName() {
		return name;
	}

	public int getImgId() {
		return imgId;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(alias);
		dest.writeString(name);
		dest.writeInt(imgId);
	}
	
	/**
	 * Android finds this static field by name to rebuild a CategoryItem, such as when an Intent
	 * extra holding one is read.
	 */
	public static final Parcelable.Creator<CategoryItem> CREATOR = new Parcelable.Creator<CategoryItem>() {
		public CategoryItem createFromParcel(Parcel in) {
			return new CategoryItem(in);
		}

		public CategoryItem[] newArray(int size) {
			return new CategoryItem[size];
		}
	};

	/**
	 * Fields must be read in the order writeToParcel writes them: alias, name, then imgId.
	 * Changing either side's order would swap the two strings.
	 */
	private CategoryItem(Parcel in) {
		alias = in.readString();
		name = in.readString();
		imgId = in.readInt();
	}
	
}
