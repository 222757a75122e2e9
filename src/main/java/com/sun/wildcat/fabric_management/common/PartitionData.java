package com.sun.wildcat.fabric_management.common;

import java.util.List;

/**
 *  A partition read from a fabric configuration file: its name, id,
 *  topology, member nodes and private configuration data.
 */
public class PartitionData {

    private String name;

    private int partitionID;

    private String topology;

    /* NodeData objects */
    private List nodeData;

    /**
     * This is a mutable buffer, and whoever holds it shares any later changes.
     */
    private StringBuffer privateData;

    public PartitionData(String name, int partitionID, String topology,
            List nodeData, StringBuffer privateData) {
        this.name        = name;
        this.partitionID = partitionID;
        this.topology    = topology;
        this.nodeData    = nodeData;
        this.privateData = privateData;
    }

    /**
     *  @return the member node with this SC host and SC domain, or null.
     */
    public NodeData findNode(String scHost, String scDomain) {
        for (int i=0; i < nodeData.size(); i++) {
            NodeData node = (NodeData)nodeData.get(i);
            // Both parts must match exactly. A stored empty domain does not match a null scDomain
            // argument, whereas node keys treat the two alike.
            if (node.getSCHost().equals(scHost)
                    && node.getSCDomain().equals(scDomain)) {
                return node;
            }
        }
        return null;
    }

    public String getName() {
        return name;
    }

    public List getNodeData() {
        return nodeData;
    }

    public int getPartitionID() {
        return partitionID;
    }

    /**
     *  @return the private configuration document, empty when there is none.
     */
    public StringBuffer getPrivateData() {
        return privateData;
    }

    public String getTopology() {
        return topology;
    }

    /**
     * This replaces the list, and findNode and getNodeData use the new one from then on.
     */
    public void setNodeData(List nodeData) {
        this.nodeData = nodeData;
    }
}
