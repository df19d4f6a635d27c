/*
 * Checks pure helpers: the bundle and piece arithmetic of a packing line, day checks and date
 * formats, parsing of server version strings, and the version gates in BulkPackingAssistantApp
 * that choose calls and screen fields. Lines are built from JSON, so a field that is left out
 * keeps its default.
 */
package abs.bpa.util;

import static abs.bpa.essential.BulkPackingAssistantApp.isABSSoluteVersionCompatible;
import static abs.bpa.essential.BulkPackingAssistantApp.isReturnMatCallUsed;
import static abs.bpa.essential.BulkPackingAssistantApp.shouldShowBusinessUnit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import abs.bpa.BackOfficeTestBase;
import abs.bpa.dao.rest.response.BPARouteControlBulkPackingDTO;

import com.google.gson.Gson;

import org.junit.Test;

import java.util.Calendar;

public class UtilsTest extends BackOfficeTestBase {

    private static BPARouteControlBulkPackingDTO line(String json) {
        return new Gson().fromJson(json, BPARouteControlBulkPackingDTO.class);
    }

    private static String packing(BPARouteControlBulkPackingDTO l) {
        return Utils.getBundledToPackQuantity(l) + " " + Utils.getAlreadyPackedBundles(l) + " " + Utils.getBundledRemainingQuantity(l)
                + " " + Utils.getRemainingPiecesToPack(l) + " " + Utils.getTotalPiecesFromBundles(l);
    }

    /**
     * Worked example for the first case: 12 pieces in bundles of 4 make 3 bundles. 5 packed is 1
     * whole bundle, leaving 2 bundles and 12 - 5 = 7 pieces, while the bundles hold 3 * 4 = 12
     * pieces.
     */
    @Test
    public void packingQuantities() {
        // bundles to pack, bundles packed, bundles left, pieces left, pieces in all bundles
        assertEquals("3 1 2 7 12", packing(line("{quantityToBePacked:12,bundleSize:4,quantityPacked:5}")));
        // An absent quantityPacked counts as 0 packed.
        assertEquals("3 0 3 12 12", packing(line("{quantityToBePacked:12,bundleSize:4}")));
        // With bundle size 1, bundles equal pieces: 7 to pack and 2 packed leave 5.
        assertEquals("7 2 5 5 7", packing(line("{quantityToBePacked:7,bundleSize:1,quantityPacked:2}")));
        assertEquals("7 0 7 7 7", packing(line("{quantityToBePacked:7,bundleSize:1}")));
    }

    @Test
    public void datesAndFormats() {
        Calendar c = Calendar.getInstance();
        assertTrue(Utils.isToday(c.getTimeInMillis()));
        assertFalse(Utils.isTomorrow(c.getTimeInMillis()));
        c.add(Calendar.DATE, 1);
        assertTrue(Utils.isTomorrow(c.getTimeInMillis()));
        assertFalse(Utils.isToday(c.getTimeInMillis()));
        c.add(Calendar.DATE, -2);
        // Two steps back from tomorrow is yesterday, which is neither today nor tomorrow.
        assertFalse(Utils.isToday(c.getTimeInMillis()) || Utils.isTomorrow(c.getTimeInMillis()));
        // A fixed date makes the weekday and month-day strings predictable.
        c.set(2024, Calendar.MARCH, 5, 12, 0);
        assertEquals("Tuesday", Utils.formatLongDateOnlyDay(c.getTimeInMillis()));
        assertEquals("Mar 5", Utils.formatLongDateToMonthAndDay(c.getTimeInMillis()));
    }

    @Test
    public void serverVersions() {
        // Dotted versions become major * 10000 + minor * 100 + patch, so "9.05.00" gives 90500 and
        // "9.4.1" gives 90401. A plain number is taken as is, and text that cannot be parsed gives
        // 0.
        assertEquals(90500, Utils.getAbsVersionFromString("9.05.00"));
        assertEquals(90401, Utils.getAbsVersionFromString("90401"));
        assertEquals(90401, Utils.getAbsVersionFromString("9.4.1"));
        assertEquals(0, Utils.getAbsVersionFromString("junk"));
        assertTrue(isABSSoluteVersionCompatible("9.03.02"));
        // 9.03.02 passes and 9.03.01 does not; text that cannot be parsed and a blank string are
        // not compatible.
        assertFalse(isABSSoluteVersionCompatible("9.03.01"));
        assertFalse(isABSSoluteVersionCompatible("junk"));
        assertFalse(isABSSoluteVersionCompatible(" "));
        pref("ABSVERSION", "9.05.00");
        assertFalse(isReturnMatCallUsed() || shouldShowBusinessUnit());
        pref("ABSVERSION", "90401");
        assertFalse(isReturnMatCallUsed());
        // The gates read ABSVERSION. At 9.05.00 neither holds, and at 90401 only the business unit
        // is shown.
        assertTrue(shouldShowBusinessUnit());
        pref("ABSVERSION", "9.04.00");
        // At 9.04.00 returnMat is the lookup call, as ReturnJobTest relies on.
        assertTrue(isReturnMatCallUsed());
        pref("ABSVERSION", "");
        // An empty version hides the business unit.
        assertFalse(shouldShowBusinessUnit());
    }
}
