package com.sun.wildcat.fabric_management.pmgrs.common;

import com.sun.wildcat.fabric_management.common.EndPoint;
import com.sun.wildcat.fabric_management.common.Node;
import com.sun.wildcat.fabric_management.common.ReserveLink;
import com.sun.wildcat.fabric_management.common.ReserveWCI;
import com.sun.wildcat.fabric_management.common.WCISafariPortUtil;

import java.util.ArrayList;
import java.util.List;

/**
 *  The RSM configuration of one direct-connect node: its cnode id, its
 *  controller and the links of its WCIs.
 */
public class RsmConfiguration {

    /**
     *  The RSM controller of a node, with the members of its network.
     */
    public static class Controller {

        /* NetMember objects */
        private List netMembers = new ArrayList();

        public void addNetMember(NetMember member) {
            netMembers.add(member);
        }

        public NetMember[] getNetMembers() {
            // A new array is made on each call, in the order the members were added.
            return (NetMember[])netMembers.toArray(new NetMember[netMembers.size()]);
        }
    }

    public Controller controller = new Controller();

    private int cnodeID;

    /* int[] { safari port, link, remote cnode id, remote safari port, remote link } */
    private List wciLinks = new ArrayList();

    public RsmConfiguration(int cnodeID) {
        this.cnodeID = cnodeID;
    }

    public void addLink(int safariPort, int link, int remoteCnodeID,
            int remoteSafariPort, int remoteLink) {
        // The element order is the layout that getLinks reads as l[0] through l[4].
        wciLinks.add(new int[] { safariPort, link, remoteCnodeID,
                remoteSafariPort, remoteLink });
    }

    /**
     *  Makes a ReserveLink of each WCI link.  An end point is named by
     *  its cnode id; both ends' safari ports are split as <type>'s.
     *
     *  @param type the node type of this node.
     *  @return a list of ReserveLink objects.
     */
    public List getLinks(Node.NodeType type) {
        List links = new ArrayList();
        for (int i=0; i < wciLinks.size(); i++) {
            int[] l = (int[])wciLinks.get(i);
            links.add(new ReserveLink(getEndPoint(cnodeID, l[0], l[1], type),
                    getEndPoint(l[2], l[3], l[4], type)));
        }
        return links;
    }

    private static EndPoint getEndPoint(int cnodeID, int safariPort,
            int link, Node.NodeType type) {
        ReserveWCI wci = new ReserveWCI(cnodeID,
                WCISafariPortUtil.getSlotNumber(safariPort, type),
                WCISafariPortUtil.getWciNumber(safariPort, type));
        // The name is the cnode id, not a node key. Example: cnode 4, safari port 7, link 1 on a
        // server gives "4,3/1,1".
        return new EndPoint(String.valueOf(cnodeID), wci, link);
    }
}
