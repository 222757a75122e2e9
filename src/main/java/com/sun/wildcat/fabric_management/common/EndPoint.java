package com.sun.wildcat.fabric_management.common;

import java.io.Serializable;

/**
 *  One end of a link: a link of a node's WCI, "host:domain,slot/wci,link",
 *  or a port of a switch, "switch,port".
 */
public class EndPoint implements Serializable {

    /* the node key */
    private String name;

    /* null for a switch port */
    private ReserveWCI wci;

    /* the link number of a WCI, or the port of a switch */
    private int port;

    public EndPoint(String name, ReserveWCI wci, int port) {
        this.name = name;
        this.wci  = wci;
        this.port = port;
    }

    public EndPoint(String scName, String scDomain, int slot, int wciID,
            int port) {
        // The cnode id is -1, because this form carries none.
        this(Node.concatSCNameDomain(scName, scDomain),
                new ReserveWCI(-1, slot, wciID), port);
    }

    /**
     *  A switch port.
     */
    public EndPoint(String switchName, int port) {
        this(switchName, null, port);
    }

    /**
     *  Parses the text form of an end point.
     */
    public static EndPoint valueOf(String text) {
        // Example: "sc1:0,3/1,2" gives name sc1:0, slot 3, WCI 1 and link 2. "sw1,5" gives switch
        // sw1, port 5.
        String[] parts = text.split(",");
        if (parts.length == 2) {
            return new EndPoint(parts[0], Integer.parseInt(parts[1]));
        }
        // Any other part count is read as the WCI form, so a name holding a comma does not parse.
        String[] slotAndWci = parts[1].split("/");
        return new EndPoint(parts[0],
                new ReserveWCI(-1, Integer.parseInt(slotAndWci[0]),
                        Integer.parseInt(slotAndWci[1])),
                Integer.parseInt(parts[2]));
    }

    /**
     *  Two end points are equal when their text forms are; the cnode id
     *  takes no part.
     */
    public boolean equals(Object o) {
        return o instanceof EndPoint && toString().equals(o.toString());
    }

    public String getName() {
        return name;
    }

    public int getPort() {
        return port;
    }

    public ReserveWCI getWCI() {
        return wci;
    }

    /**
     * This hashes the same text that equals compares, which keeps the two consistent.
     */
    public int hashCode() {
        return toString().hashCode();
    }

    public String toString() {
        if (wci == null) {
            return name + "," + port;
        }
        return name + "," + wci.getSlot() + "/" + wci.getID() + "," + port;
    }
}
