package com.sun.wildcat.fabric_management.common;

/**
 *  Splits the safari port id of a WCI into its slot and WCI number.
 *  <p>
 *  A large server numbers its slots first: safari port = wci * 32 + slot.
 *  <br>Any other node holds two WCIs a slot: safari port = slot * 2 + wci.
 */
public class WCISafariPortUtil {

    private static final int LARGE_SERVER_SLOTS = 32;

    private static final int WCIS_PER_SLOT = 2;

    public static int getSlotNumber(int safariPort, Node.NodeType type) {
        if (type == Node.NodeType.LARGE_SERVER) {
            // Example: on a large server, port 37 gives slot 5 and WCI 1. On any other type, port
            // 7 gives slot 3 and WCI 1.
            return safariPort % LARGE_SERVER_SLOTS;
        }
        // Every type except LARGE_SERVER uses two WCIs per slot, and so does a null type.
        return safariPort / WCIS_PER_SLOT;
    }

    public static int getWciNumber(int safariPort, Node.NodeType type) {
        if (type == Node.NodeType.LARGE_SERVER) {
            return safariPort / LARGE_SERVER_SLOTS;
        }
        return safariPort % WCIS_PER_SLOT;
    }
}
