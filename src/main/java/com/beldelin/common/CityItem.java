/*
 * Pairs the label shown in the city spinner with the name placed in request URLs; toString returns
 * the label, which is what the spinner displays.
 */
package com.beldelin.common;

/**
 * 
 * Class that represents city in action bar spinner.
 * 
 */
public class CityItem {

	private String alias;
	private String name;

	public CityItem(String alias, String name) {
		super();
		this.alias = alias;
		this.name = name;
	}

	/**
	 * @return city name used in urls, for example "novi-sad"
	 */
	public String getName() {
		return name;
	}

	/**
	 * Spinner shows this text, the alias.
	 */
	@Override
	public String toString() {
		return alias;
	}

}
