/*
 * Holds what the fabric configuration gives for one node, fixed at construction. The constructor
 * fills every field and the getters only return them. Through NodeDataInterface it is
 * Serializable, so the FM can send an instance and its Inventory to a client.
 */
package com.sun.wildcat.fabric_management.common;

/**
 *  What the fabric configuration says of a node: its SC access, chassis
 *  type, Solaris host name and the inventory of links reserved on it.
 */
public class NodeData implements NodeDataInterface {

    private String scHost;

    private String scDomain;

    private String scUserName;

    private String scPassword;

    private String chassisType;

    private String info;

    private String solarisHostname;

    /**
     * Links reserved on this node, grouped by partition name; XMLConfigFile builds it from the
     * node's link elements before it constructs this object.
     */
    private Inventory inventory;

    public NodeData(String scHost, String scDomain, String scUserName,
            String scPassword, String chassisType, String info,
            String solarisHostname, Inventory inventory) {
        this.scHost          = scHost;
        this.scDomain        = scDomain;
        this.scUserName      = scUserName;
        this.scPassword      = scPassword;
        this.chassisType     = chassisType;
        this.info            = info;
        this.solarisHostname = solarisHostname;
        this.inventory       = inventory;
    }

    public String getChassisType() {
        return chassisType;
    }

    public String getInfo() {
        return info;
    }

    public Inventory getInventory() {
        return inventory;
    }

    /**
     * PartitionData.findNode matches a node by this value together with the SC host.
     */
    public String getSCDomain() {
        return scDomain;
    }

    public String getSCHost() {
        return scHost;
    }

    public String getSCPassword() {
        return scPassword;
    }

    public String getSCUserName() {
        return scUserName;
    }

    public String getSolarisHostname() {
        return solarisHostname;
    }
}
