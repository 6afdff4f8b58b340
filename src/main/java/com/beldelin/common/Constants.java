package com.beldelin.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.beldelin.R;

/**
 * Some useful constants and methods used in this application.
 * 
 */
public class Constants {
	
	// Base url of Uzmi popust
	public static final String BASE_URL = "http://uzmipopust.rs/";
	// Shortcuts to cities
	public static final CityItem[] CITIES = new CityItem[] {
		new CityItem("Beograd", "beograd"), 
		new CityItem("Novi Sad", "novi-sad"), 
		new CityItem("Niš", "nis"),
		new CityItem("Kragujevac", "kragujevac"), 
		new CityItem("Subotica", "subotica"), 
		new CityItem("Čačak", "cacak"), 
		new CityItem("Svi gradovi", "svi-gradovi") };
	// Categories in application 
	public static final CategoryItem[] CATEGORIES = new CategoryItem[] {
		new CategoryItem("Hrana i piće", "hrana-i-pice", R.drawable.ic_food), 
		new CategoryItem("Lepota", "lepota", R.drawable.ic_ogledalo), 
		new CategoryItem("Zdravlje", "zdravlje", R.drawable.ic_zdravlje),
		new CategoryItem("Fitness i sport", "fitness-i-sport", R.drawable.ic_fitness), 
		new CategoryItem("Wellness", "wellness", R.drawable.ic_lotus), 
		new CategoryItem("Zabava", "zabava", R.drawable.ic_popcorn), 
		new CategoryItem("Putovanja", "putovanja", R.drawable.ic_kofer), 
		new CategoryItem("Proizvodi", "proizvodi", R.drawable.ic_kolica), 
		new CategoryItem("Ostalo", "ostalo", R.drawable.ic_ostalo) };
	// Filename to store list of saved ads
	public static final String SAVED_ADS_FILENAME = "savedAds.ser";
	
	/**
	 * Method to save city position.
	 * Used for action bar spinner.
	 * 
	 * @param c context
	 * @param position city position from spinner
	 */
	public static void saveCity(Context c, int position) {
		// Preferences file "grad" in private mode. getSelectedCity and getSelectedCityPosition
		// read the same file and key, so all three must stay in sync.
		SharedPreferences pref = c.getSharedPreferences("grad", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt("selected_city", position);
		editor.commit();
	}
	
	/**
	 * Get city that is selected in spinner.
	 * 
	 * @param c context
	 * @return CityItem or null
	 */
	public static CityItem getSelectedCity(Context c) {		
		SharedPreferences pref = c.getSharedPreferences("grad", Context.MODE_PRIVATE);
		// Defaults to 0, the first city, when nothing has been saved yet.
		int position = pref.getInt("selected_city", 0);

		// The stored position must be a valid index into CITIES. saveCity only receives spinner
		// positions, and the spinner is built from this same array.
		if (CITIES != null && CITIES.length > 0)
			return CITIES[position];
		else
			return null;
	}
	
	/**
	 * Get selected city position
	 * 
	 * @param c context
	 * @return index of city array
	 */
	public static int getSelectedCityPosition(Context c) {
		SharedPreferences pref = c.getSharedPreferences("grad", Context.MODE_PRIVATE);
		
		return pref.getInt("selected_city", 0);
	}
	
	/**
	 * Utility method to generate time of expiration for an ad.
	 * 
	 * @param expire time in millis 
	 * @return string describing time left until expire
	 */
	public static String getExpireTime(long expire) {
		long currTime = System.currentTimeMillis();
		// Time left in whole minutes, truncated. For example, 90 minutes and 30 seconds left gives
		// 90.
		long expireTime = ((expire - currTime) / 60000);
		String ret = "";
		
		// Zero or less, meaning under one minute left or already past, shows "Isteklo!".
		if (expireTime > 0) {
			StringBuilder sb = new StringBuilder("još ");
			// For example, 1500 minutes gives 25 hours and 0 minutes. Minutes are only shown when
			// less than an hour is left.
			long hours = expireTime / 60;
			long minutes = expireTime % 60;
			
			if (hours > 0) {
				if (hours >= 24) {
					// we need to find number of days
					long days = hours / 24;
					long daysHours = days % 24;
					
					sb.append(days).append(" ");
					
					// Serbian plural: 1, 21, 31 and so on take "dan", while 11 and everything else
					// take "dana".
					if (days % 10 == 1 && days != 11)
						sb.append("dan");
					else
						sb.append("dana");
				} else {
					// we need to find number of hours
					sb.append(hours).append(" ");
					
					// Hours are below 24 here, so a tens digit of 1 means 10 to 19, which always
					// take "sati".
					int number = (int) ((hours / 10) % 10);
					
					if (number == 1)
						sb.append("sati");
					else {
						number = (int) (hours % 10);
						
						// A last digit of 2 to 4 takes "sata", so 22 gives "22 sata". A last digit
						// of 1 takes "sat", so 21 gives "21 sat".
						if (number > 1 && number < 5) {
							sb.append("sata");
						} else if (number == 1) {
							sb.append("sat");
						} else {
							sb.append("sati");
						}
					}
						
				}
			} else {
				// we need to find number of minutes
				sb.append(minutes).append(" ");
				
				// 1, 21, 31 and so on take "minut", while 11 and the rest take "minuta".
				if (minutes % 10 == 1 && minutes != 11)
					sb.append("minut");
				else
					sb.append("minuta");
			}
			
			ret = sb.toString();
		} else {
			ret = "Isteklo!";
		}
		
		return ret;
		
	}
	
	/**
	 * Builds the listing url for the selected city, the given category and page.
	 * 
	 * @param category category to list
	 * @param page page number, only added when greater than 1
	 * @param c context
	 * @return listing url
	 */
	public static String createUrl(CategoryItem category, int page, Context c) {
		// The city name is its URL slug, for example "novi-sad". CITIES is never empty, so
		// getSelectedCity does not return null here.
		String city = Constants.getSelectedCity(c).getName();
		String urlString = BASE_URL + city + "/" + category.getName();
		
		if (page > 1) {
			// Page 1 uses the bare category URL. Page 2 gives BASE_URL + "beograd/lepota/2".
			urlString += "/" + page;
		}
		
		return urlString;
	}

}
