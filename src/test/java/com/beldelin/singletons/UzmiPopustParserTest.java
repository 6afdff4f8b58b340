/*
 * Checks that UzmiPopustParser.parse turns a jsoup document of offer list items into Record
 * objects in page order. The offer helper builds one item, and the test feeds three of them. One
 * has discount markup, one has no discount, and one has an end time that is not a date. Only two
 * records are expected back.
 */
package com.beldelin.singletons;

import static org.junit.Assert.assertEquals;

import com.beldelin.common.Record;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import org.jsoup.Jsoup;
import org.junit.Test;

public class UzmiPopustParserTest {

    /**
     * The discount argument is inserted as raw markup, so an empty string leaves out the
     * offerDiscount div. The title carries padding so the test can check that it is trimmed.
     */
    private static String offer(String id, String discount, String end) {
        return "<li class='offerCellWrapper'><div class='offerCell' offerid='" + id + "'>"
                + "<div class='offerImg'><img src='/slike/" + id + ".png'></div>"
                + "<div class='offerTitleWrapper'>  Ponuda " + id + " </div>" + discount
                + "<div class='offerEndTime' title='" + end + "'></div>"
                + "<div class='offerFinalPrice'> 1.200 DIN</div><div class='inner'>Salon</div>"
                + "<div class='offerLink'><a href='/ponuda/" + id + "'>x</a></div></div></li>";
    }

    @Test
    public void parsesActiveOffersInPageOrder() throws Exception {
        List<Record> records = UzmiPopustParser.parse(Jsoup.parse("<ul>"
                + offer("7", "<div class='offerDiscount'>50% </div>", "20.12.2031. 20:00")
                + offer("-1", "", "20.12.2031. 20:00")
                + offer("8", "", "bez roka") + "</ul>"));

        assertEquals(2, records.size());
        Record first = records.get(0);
        assertEquals("Ponuda 7", first.getDescription());
        assertEquals("50%", first.getDiscount());
        // From " 1.200 DIN" the expected price keeps the space before DIN but loses the leading
        // one.
        assertEquals("1.200 ", first.getPrice());
        assertEquals("Salon", first.getSite());
        assertEquals("/ponuda/7", first.getLink());
        assertEquals("/slike/7.png", first.getImgUrl());
        // The expected time is parsed with the same pattern in the default locale and time zone,
        // so the check does not depend on where it runs.
        assertEquals(new SimpleDateFormat("dd.MM.yyyy. HH:mm", Locale.getDefault()).parse("20.12.2031. 20:00").getTime(),
                first.getExpire());

        Record second = records.get(1);
        // A record whose markup has no offerDiscount div is expected to carry "0%" and an expire
        // of 0.
        assertEquals("0%", second.getDiscount());
        assertEquals(0, second.getExpire());
    }
}
