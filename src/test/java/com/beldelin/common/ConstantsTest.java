/*
 * Checks Constants.getExpireTime. The time left shows as whole days, hours or minutes with the
 * Serbian form for the count, and anything under one minute shows as expired.
 */
package com.beldelin.common;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ConstantsTest {

    /** The time left until an end that lies the given minutes, and half a minute, from now. */
    private static String left(long minutes) {
        // The extra half minute keeps the milliseconds spent before the call from dropping the
        // count to the unit below.
        return Constants.getExpireTime(System.currentTimeMillis() + minutes * 60000 + 30000);
    }

    @Test
    public void expireTimeTakesSerbianPluralForms() {
        assertEquals("još 1 dan", left(24 * 60));
        // 2 days 5 hours still reads as 2 days, so smaller units are dropped, not rounded;
        // likewise 1 hour 59 minutes reads as 1 hour.
        assertEquals("još 2 dana", left(2 * 24 * 60 + 5 * 60));
        assertEquals("još 11 dana", left(11 * 24 * 60));
        assertEquals("još 21 dan", left(21 * 24 * 60));

        assertEquals("još 1 sat", left(60 + 59));
        assertEquals("još 3 sata", left(3 * 60));
        assertEquals("još 5 sati", left(5 * 60));
        assertEquals("još 12 sati", left(12 * 60));
        assertEquals("još 21 sat", left(21 * 60));
        assertEquals("još 22 sata", left(22 * 60));

        assertEquals("još 1 minut", left(1));
        assertEquals("još 4 minuta", left(4));
        assertEquals("još 11 minuta", left(11));
        assertEquals("još 31 minut", left(31));
    }

    @Test
    public void expireTimeUnderAMinuteOrPastIsExpired() {
        // 0 minutes leaves 30 seconds, which already counts as expired.
        assertEquals("Isteklo!", left(0));
        assertEquals("Isteklo!", left(-60));
    }
}
