package com.sun.wildcat.fabric_management.common;

import java.io.Serializable;

/**
 *  A WCI: the cnode id of its node (-1 when not known), its slot and its
 *  WCI number in the slot.
 */
public class ReserveWCI implements Serializable {

    private int cnodeID;

    private int slot;

    private int id;

    /**
     * Example: a WCI parsed from an end point's text has cnodeID -1, because the text carries no
     * cnode id.
     */
    public ReserveWCI(int cnodeID, int slot, int id) {
        this.cnodeID = cnodeID;
        this.slot    = slot;
        this.id      = id;
    }

    public int getCnodeID() {
        return cnodeID;
    }

    public int getID() {
        return id;
    }

    public int getSlot() {
        return slot;
    }
}
