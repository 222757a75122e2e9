/*
 * Checks how WCISafariPortUtil splits a safari port into slot and WCI numbers depending on the
 * node type.
 */
package com.sun.wildcat.fabric_management.common;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class WCISafariPortUtilTest {

    @Test
    public void safariPortIsSplitByNodeType() {
        // Port 9 on a server gives slot 4 and WCI 1, while port 35 on a large server gives slot 3
        // and WCI 1.
        assertEquals(4, WCISafariPortUtil.getSlotNumber(9, Node.NodeType.SERVER));
        assertEquals(1, WCISafariPortUtil.getWciNumber(9, Node.NodeType.SERVER));
        assertEquals(3, WCISafariPortUtil.getSlotNumber(35, Node.NodeType.LARGE_SERVER));
        assertEquals(1, WCISafariPortUtil.getWciNumber(35, Node.NodeType.LARGE_SERVER));
    }
}
