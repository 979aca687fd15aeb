/*
 * Runs the row-label utilities on the Robolectric application and compares each result with a
 * fixed Chinese label: DistanceUtil for a distance in kilometres, UrlUtil for a voice URL's
 * duration parameter, and OnlineInfoUtil for how long ago a user logged out.
 */
package com.cynolio.edehou;

import com.cynolio.edehou.util.DistanceUtil;
import com.cynolio.edehou.util.OnlineInfoUtil;
import com.cynolio.edehou.util.UrlUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The texts of the list rows: distance ranges (km) and offline bands (minutes ago). */
public class RowRulesTest extends JobTestSupport {

    @Test
    public void distanceRanges() {
        // Each space-separated entry is value:expected, with values on both sides of each limit:
        // .1 still gives 100米 while .1001 gives 200米, and 9999.01, past the last range, gives 未知.
        for (String p : ("0:100米 .1:100米 .1001:200米 .2:200米 .2001:500米 .5:500米 .5001:1公里 1:1公里 "
                + "1.49:1公里 1.5:2公里 9999:9999公里 9999.01:未知").split(" ")) {
            String[] c = p.split(":");
            assertEquals(p, c[1], DistanceUtil.concreteToRange(RuntimeEnvironment.getApplication(), Double.parseDouble(c[0])));
        }
    }

    /** A voice URL's duration, whatever other parameters it carries; none without a value. */
    @Test
    public void voiceDuration() {
        assertEquals("4", UrlUtil.getDuration("http://h/v.amr?size=3&mark&duration=4"));
        assertNull(UrlUtil.getDuration("http://h/v.amr?size=3&duration="));
    }

    @Test
    public void offlineBands() {
        for (String p : ("0:1分钟前 4.9:1分钟前 5:5分钟前 14.9:5分钟前 15:15分钟前 29.9:15分钟前 30:30分钟前 "
                + "59.9:30分钟前 60:1小时前 179.9:1小时前 180:3小时前 1439.9:3小时前 1440:1天前 4319.9:1天前 "
                + "4320:3天前 14399.9:3天前 14400:大于10天").split(" ")) {
            String[] c = p.split(":");
            // Minutes become milliseconds, so 4.9 gives 294000, and the logout time is set that
            // far before now.
            long ago = (long) (Double.parseDouble(c[0]) * 60000);
            assertEquals(p, c[1], OnlineInfoUtil.getLogOutTime(System.currentTimeMillis() - ago));
        }
    }
}
