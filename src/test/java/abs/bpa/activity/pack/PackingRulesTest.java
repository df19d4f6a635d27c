/*
 * Tests the packing rules directly by writing packed quantities into the line list rather than
 * through the screens. It covers which line comes next, when packing counts as done, the previous
 * line id, and how quantity steps work in two-step mode. Two-step mode is switched on through the
 * BPASHOW2STEPPACK preference.
 */
package abs.bpa.activity.pack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import abs.bpa.dao.rest.response.BPARouteControlBulkPackingDTO;
import abs.bpa.essential.BulkPackingAssistantApp;

import org.junit.Test;

import java.util.List;

public class PackingRulesTest extends PackingTestBase {

    /**
     * The search returns nothing. It writes its result into currentRouteControlBulkLine, which is
     * read back here.
     */
    private static BPARouteControlBulkPackingDTO next(BulkPackingActivity a, BPARouteControlBulkPackingDTO current) {
        a.setCurrentPackingLine(current);
        a.getNextRouteControlBulkPackingLine();
        return a.currentRouteControlBulkLine;
    }

    /**
     * Sets quantities from index 0 onward. Every call here passes all five, so no earlier value
     * carries over.
     */
    private static void pack(List<BPARouteControlBulkPackingDTO> lines, Integer... quantities) {
        for (int i = 0; i < quantities.length; i++) {
            lines.get(i).setQuantityPacked(quantities[i]);
        }
    }

    /** Wrap-around, short current line skipped unless last open, other short lines open, 2-step counts them packed. */
    @Test
    public void nextLineSearch() {
        BulkPackingActivity a = open(BulkPackingActivity.class);
        List<BPARouteControlBulkPackingDTO> l = a.routeBulkPackingList;
        pack(l, null, null, null, 12, 5);
        assertSame(l.get(0), next(a, l.get(3)));
        pack(l, 1, 1, 1, null, 5);
        assertSame(l.get(3), next(a, l.get(2)));
        pack(l, 1, 0, 1, 12, 5);
        assertSame(l.get(1), next(a, l.get(2)));
        pack(l, 1, 1, 1, 12, 5);
        assertSame(l.get(2), next(a, l.get(2)));
        pref("BPASHOW2STEPPACK", "true");
        assertNull(next(a, l.get(2)));
    }

    /** One-step needs full quantities; two-step any quantity, and clears the current line. */
    @Test
    public void packingDoneOneAndTwoStep() {
        BulkPackingActivity a = open(BulkPackingActivity.class);
        List<BPARouteControlBulkPackingDTO> l = a.routeBulkPackingList;
        pack(l, 1, 0, 3, 12, null);
        assertFalse(a.isPackingDone());
        pack(l, 1, 0, 3, 12, 5);
        assertFalse(a.isPackingDone());
        pref("BPASHOW2STEPPACK", "true");
        a.setCurrentPackingLine(l.get(1));
        // In two-step mode the same quantities count as done, and the check clears the line that
        // was set as current.
        assertTrue(a.isPackingDone());
        assertNull(a.currentRouteControlBulkLine);
    }

    /** Previous line only for an untouched line after the first; packed quantity back to null at zero. */
    @Test
    public void pack2QuantityAndPreviousLine() {
        pref("BPASHOW2STEPPACK", "true");
        BulkPacking2Activity a = open(BulkPacking2Activity.class);
        List<BPARouteControlBulkPackingDTO> l = a.allBulkPackingLines;
        assertSame(l.get(0), a.currentRouteControlBulkLine);
        assertEquals(-1L, a.getPreviousBulkPackingLineID());
        a.setCurrentPackingLine(l.get(1));
        assertEquals(2001L, a.getPreviousBulkPackingLineID());
        a.updateToBePackedQuantity(1);
        assertEquals(-1L, a.getPreviousBulkPackingLineID());
        a.updateToBePackedQuantity(1);
        a.updateToBePackedQuantity(-1);
        // 1 + 1 − 1 = 1. One more −1 reaches 0, which is stored as null.
        assertEquals(Integer.valueOf(1), l.get(1).getQuantityPacked());
        a.updateToBePackedQuantity(-1);
        assertNull(l.get(1).getQuantityPacked());
    }
}
