package com.sun.wildcat.fabric_management.pmgrs.common;

/**
 *  A member of a controller's network: its cnode id and its host name,
 *  in the form "host-domain".
 */
public class NetMember {

    public int cnodeid;

    public String hostname;

    /**
     * The values are stored as given, and hostname may be null.
     */
    public NetMember(int cnodeid, String hostname) {
        this.cnodeid  = cnodeid;
        this.hostname = hostname;
    }
}
