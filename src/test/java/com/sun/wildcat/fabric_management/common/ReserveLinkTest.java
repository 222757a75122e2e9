/*
 * Checks that ReserveLink parses link text and prints it back, adding the state word only on
 * request, and that equals and hashCode ignore which end comes first.
 */
package com.sun.wildcat.fabric_management.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class ReserveLinkTest {

    @Test
    public void linkTextIsParsedAndPrintedBack() {
        ReserveLink link = new ReserveLink("sc1:A,4/0,2 sw1,3 down");
        assertEquals("sc1:A,4/0,2 sw1,3", link.toString(false));
        assertEquals("sc1:A,4/0,2 sw1,3 down", link.toString(true));
        // Link text with no state word prints its state as unknown.
        assertEquals("sc1:A,4/0,2 sw1,3 unknown", new ReserveLink("sc1:A,4/0,2 sw1,3").toString(true));
    }

    @Test
    public void linksJoiningTheSameEndsAreEqualInEitherOrder() {
        ReserveLink link = new ReserveLink("sc1:A,4/0,2 sc2:B,5/1,0 up");
        EndPoint withCnode = new EndPoint("sc2:B", new ReserveWCI(7, 5, 1), 0);
        // The end built from sc2:B, a ReserveWCI and 0 is expected to match the text end
        // sc2:B,5/1,0, which is here given first.
        assertEquals(link, new ReserveLink(withCnode, new EndPoint("sc1", "A", 4, 0, 2)));
        assertEquals(link.hashCode(), new ReserveLink("sc2:B,5/1,0 sc1:A,4/0,2").hashCode());
        // Each of the three unequal links changes one part of the second end: the number after the
        // slash, the last number, or the name.
        assertFalse(link.equals(new ReserveLink("sc1:A,4/0,2 sc2:B,5/0,0")));
        assertFalse(link.equals(new ReserveLink("sc1:A,4/0,2 sc2:B,5/1,1")));
        assertFalse(link.equals(new ReserveLink("sc1:A,4/0,2 sc3:B,5/1,0")));
    }
}
