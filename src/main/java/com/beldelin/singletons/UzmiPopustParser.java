package com.beldelin.singletons;

import com.beldelin.common.Record;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * This class is used to parse records from UzmiPopust pages.
 * 
 */
public class UzmiPopustParser {
	
	/**
	 * Matches end times written as day.month.year. hour:minute, with a dot after the year. A
	 * shared SimpleDateFormat is not thread-safe, so parse should not run on several threads at
	 * once.
	 */
	private static final DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy. HH:mm", Locale.getDefault());
	
	/**
	 * Utility method to parse a list of Records from a document.
	 * Returned list has records that have been parsed from the provided document.
	 * 
	 * @param document
	 * @return List<Record> parsed records
	 */
	public static List<Record> parse(Document document) {
		List<Record> records = new ArrayList<Record>();
		// Each offer is one li.offerCellWrapper; records keep page order.
		Elements elements = document.select("li.offerCellWrapper");	
		Iterator<Element> iter = elements.iterator();
		
		while (iter.hasNext()) {
			Element element = iter.next();
			Record record = parseRecord(element);
			
			// null marks an inactive ad, which is left out.
			if (record != null)
				records.add(record);
		}
		
		return records;
	}
	
	/**
	 * Utility method to parse a Record from an element.
	 * 
	 * @param element offer element
	 * @return parsed Record, or null for inactive ads
	 */
	private static Record parseRecord(Element element) {
		String tmp;
		
		try {
			// If offerCell or its attribute is missing, the exception is swallowed and the ad is
			// parsed as active.
			tmp = element.select("div.offerCell").first().attr("offerid").trim();
			
			// only parse active ads
			if (tmp.equals("-1"))
				return null;
		} catch (Exception e) { }
		
		Record r = new Record();
		
		// Each field has its own try, so a missing element leaves only that field unset.
		try {
			// jsoup's text() on an empty selection gives "" rather than throwing.
			tmp = element.select("div.offerCategory").text().trim();
			r.setCategory(tmp);
		} catch (Exception e) {	}
		
		try {
			tmp = element.select("div.offerCity").text().trim();
			r.setCity(tmp);
		} catch (Exception e) { }
		
		try {
			tmp = element.select("div.offerTitleWrapper").first().text().trim();
			r.setDescription(tmp);
		} catch (Exception e) { }
		
		try {
			// first() gives null when there is no discount element; the resulting exception leads
			// to "0%".
			tmp = element.select("div.offerDiscount").first().text();
			r.setDiscount(tmp);
		} catch (Exception e) {
			// we will have this value if discount is not provided
			r.setDiscount("0%");
		}
		
		try {
			tmp = element.select("div.offerEndTime").first().attr("title");
			
			try {
				// An end time that is absent or unparseable leaves expire unset.
				Date date = dateFormat.parse(tmp);
				r.setExpire(date.getTime());
			} catch (ParseException e) {
				e.printStackTrace();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			tmp = element.select("div.offerImg > img").first().attr("src");
			r.setImgUrl(tmp);
		} catch (Exception e) { }
		
		try {
			tmp = element.select("div.offerLink > a").first().attr("href");
			r.setLink(tmp);
		} catch (Exception e) { }
		
		try {
			// Not trimmed: "1.200 DIN" becomes "1.200 ".
			tmp = element.select("div.offerFinalPrice").first().text().replace("DIN", "");
			r.setPrice(tmp);
		} catch (Exception e) { }

		try {
			tmp = element.select("div.inner").text();
			r.setSite(tmp);
		} catch (Exception e) { }
		
		return r;
	}

}
