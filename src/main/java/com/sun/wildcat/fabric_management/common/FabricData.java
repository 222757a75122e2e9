package com.sun.wildcat.fabric_management.common;

import java.util.List;

/**
 *  A fabric read from a configuration file: its name and its nodes.
 */
public class FabricData {

    private String name;

    /* NodeData objects */
    private List nodeData;

    public FabricData(String name, List nodeData) {
        this.name     = name;
        // The list is held as given and not copied.
        this.nodeData = nodeData;
    }

    public List getNodeData() {
        return nodeData;
    }
}
