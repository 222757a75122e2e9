package com.sun.wildcat.fabric_management.common;

/**
 *  The RMI lookup settings of the fabric management services: the port
 *  and bind name of each, and the lookup timeout in milliseconds.
 */
public class RMILkupSettings {

    private int rpPort;

    private String rpName;

    private int scRsmPort;

    private String scRsmName;

    private int fmPort;

    private String fmName;

    /**
     * This is stored as given. Zero and negative values are not rejected.
     */
    private int lookupTimeout;

    /**
     * Each port pairs with the bind name that follows it: rp, SC RSM, then FM.
     */
    public RMILkupSettings(int rpPort, String rpName, int scRsmPort,
            String scRsmName, int fmPort, String fmName, int lookupTimeout) {
        this.rpPort        = rpPort;
        this.rpName        = rpName;
        this.scRsmPort     = scRsmPort;
        this.scRsmName     = scRsmName;
        this.fmPort        = fmPort;
        this.fmName        = fmName;
        this.lookupTimeout = lookupTimeout;
    }
}
