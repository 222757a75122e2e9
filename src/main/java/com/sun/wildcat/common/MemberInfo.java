package com.sun.wildcat.common;

/**
 *  The node on one port of a switch: its SC name and domain, and the
 *  safari port and link number of the WCI link that is wired to the port.
 */
public class MemberInfo {

    private String scName;

    /**
     * This is empty, not null, when the member comes from a node key that has no domain.
     */
    private String domainName;

    private int safariPort;

    private int linkNumber;

    /**
     * The values are kept as given, and none of them is checked.
     */
    public MemberInfo(String scName, String domainName, int safariPort,
            int linkNumber) {
        this.scName     = scName;
        this.domainName = domainName;
        this.safariPort = safariPort;
        this.linkNumber = linkNumber;
    }

    public String getDomainName() {
        return domainName;
    }

    public int getLinkNumber() {
        return linkNumber;
    }

    public int getSafariPort() {
        return safariPort;
    }

    public String getScName() {
        return scName;
    }
}
