package com.sun.wildcat.fabric_management.common;

/**
 *  A fabric node.  A node is known by its key, "host:domain" made of its
 *  SC host and SC domain; a switch has no domain, so its key is its name.
 */
public class Node {

    /**
     *  The kind of a node, from its chassis type.
     */
    public static final class NodeType {

        /** A server chassis: chassis type "server". */
        public static final NodeType SERVER = new NodeType("server");

        /** A large server chassis: chassis type "large". */
        public static final NodeType LARGE_SERVER = new NodeType("large");

        /** A switch: chassis type "switch". */
        public static final NodeType SWITCH = new NodeType("switch");

        /**
         * getType searches these in this order, and a new type must be added here to be found.
         */
        private static final NodeType[] TYPES = { SERVER, LARGE_SERVER, SWITCH };

        private String chassisType;

        private NodeType(String chassisType) {
            this.chassisType = chassisType;
        }
    }

    private static final String KEY_DELIMITER = ":";

    private String scName;

    private String scDomain;

    private String scUserName;

    private String scPassword;

    private String chassisType;

    private String info;

    private String solarisHostname;

    /* not known until the FM assigns it */
    private long fmNodeID = -1;

    public Node(String scName, String scDomain, String scUserName,
            String scPassword, String chassisType, String info,
            String solarisHostname) {
        this.scName          = scName;
        this.scDomain        = scDomain;
        this.scUserName      = scUserName;
        this.scPassword      = scPassword;
        this.chassisType     = chassisType;
        this.info            = info;
        this.solarisHostname = solarisHostname;
    }

    /**
     *  @return the key "scName:scDomain", or scName alone when there is
     *  no domain.
     */
    public static String concatSCNameDomain(String scName, String scDomain) {
        // An empty domain counts as none, so ("sw1", "") and ("sw1", null) both give "sw1".
        // ("sc1", "0") gives "sc1:0".
        if (scDomain == null || scDomain.length() == 0) {
            return scName;
        }
        return scName + KEY_DELIMITER + scDomain;
    }

    public long getFMNodeID() {
        return fmNodeID;
    }

    /**
     *  @return the SC domain of a node key, "" when it has none.
     */
    public static String getSCDomain(String scNameAndDomain) {
        // The key is split at the first colon, so "h:0:1" gives domain "0:1". getSCName gives "h"
        // for it.
        int i = scNameAndDomain.indexOf(KEY_DELIMITER);
        return i < 0 ? "" : scNameAndDomain.substring(i + 1);
    }

    /**
     *  @return the SC name of a node key.
     */
    public static String getSCName(String scNameAndDomain) {
        int i = scNameAndDomain.indexOf(KEY_DELIMITER);
        return i < 0 ? scNameAndDomain : scNameAndDomain.substring(0, i);
    }

    public String getSolarisHostname() {
        return solarisHostname;
    }

    /**
     *  @return the type whose chassis type this node has, or null.
     */
    public NodeType getType() {
        for (int i=0; i < NodeType.TYPES.length; i++) {
            // The comparison starts from the constant side, so a null chassis type yields null
            // rather than throwing.
            if (NodeType.TYPES[i].chassisType.equals(chassisType)) {
                return NodeType.TYPES[i];
            }
        }
        return null;
    }
}
