/*
 * Serializable value object for one offer. Identity is the link alone, so sets and lookups treat
 * two records with the same link as one offer, however their other fields differ.
 */
package com.beldelin.common;

import java.io.Serializable;

/**
 * 
 * Class that represents one offer parsed from a listing page.
 * Records are saved to disk by AdsSaver, and an offer keeps its identity,
 * its link, across loads.
 * 
 */
public class Record implements Serializable {

	/**
	 * Saved files are read back by Java serialization, so a changed value makes existing files
	 * fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	private String category;
	private String city;
	private String description;
	private String discount;
	private long expire;
	private String imgUrl;
	private String link;
	private String price;
	private String site;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public long getExpire() {
		return expire;
	}

	public void setExpire(long expire) {
		this.expire = expire;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getSite() {
		return site;
	}

	public void setSite(String site) {
		this.site = site;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setCity(String city) {
		this.city = city;
	}

	/**
	 * Two records are the same offer when they have the same link.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (!(o instanceof Record))
			return false;
		
		String otherLink = ((Record) o).link;
		// Two records without a link are equal, so a set keeps only one of them.
		return link == null ? otherLink == null : link.equals(otherLink);
	}

	@Override
	public int hashCode() {
		// Matches equals. A record whose link changes after it is in a hash set stays filed under
		// the old hash, where lookups no longer find it.
		return link == null ? 0 : link.hashCode();
	}

}
