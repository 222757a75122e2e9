package com.sun.wildcat.fabric_management.common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *  The links reserved on a node, each by the partition that reserved it.
 */
public class Inventory implements Serializable {

    /* partition name -> list of ReserveLink */
    private Map reservedLinks = new HashMap();

    public ReserveLink[] getReservedLinks(String partitionName) {
        List links = (List)reservedLinks.get(partitionName);
        // An unknown partition gives an empty array, never null.
        if (links == null) {
            return new ReserveLink[0];
        }
        // A fresh array is made on each call, so changing it leaves the inventory as it is.
        return (ReserveLink[])links.toArray(new ReserveLink[links.size()]);
    }

    public void reserveLink(String partitionName, ReserveLink link) {
        List links = (List)reservedLinks.get(partitionName);
        if (links == null) {
            links = new ArrayList();
            reservedLinks.put(partitionName, links);
        }
        // Duplicates are kept, so a link reserved twice appears twice.
        links.add(link);
    }
}
