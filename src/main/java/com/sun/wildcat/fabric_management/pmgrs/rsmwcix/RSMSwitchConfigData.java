package com.sun.wildcat.fabric_management.pmgrs.rsmwcix;

import com.sun.wildcat.common.MemberInfo;
import com.sun.wildcat.common.RsmSwitchConfig;
import com.sun.wildcat.fabric_management.common.Node;
import com.sun.wildcat.fabric_management.pmgrs.common.PartitionInfoInterface;

import java.util.Vector;

/**
 *  The ports of one switch as a partition's private configuration
 *  gives them.
 */
public class RSMSwitchConfigData {

    /* MemberInfo by switch port, null where a port is unused */
    private Vector members = new Vector();

    /**
     *  Records the node on <port>: its key, and the safari port and link
     *  number of its WCI link.
     */
    public void addMember(int port, String nodeKey, int safariPort, int link) {
        // This grows the vector so that port is a valid index and leaves skipped ports null.
        // Example: ports 0 and 3 give size 4, with 1 and 2 null.
        if (members.size() <= port) {
            members.setSize(port + 1);
        }
        // A repeated port replaces the earlier member.
        members.set(port, new MemberInfo(Node.getSCName(nodeKey),
                Node.getSCDomain(nodeKey), safariPort, link));
    }

    /**
     *  @param info the partition that the switch serves.
     *  @return the switch's configuration, its members indexed by port.
     */
    public RsmSwitchConfig getRsmSwitchConfig(PartitionInfoInterface info) {
        // The array is a snapshot, so later addMember calls do not change it.
        return new RsmSwitchConfig(
                (MemberInfo[])members.toArray(new MemberInfo[members.size()]));
    }
}
