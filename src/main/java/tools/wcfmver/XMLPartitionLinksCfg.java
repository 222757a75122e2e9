package tools.wcfmver;

import com.sun.wildcat.common.MemberInfo;
import com.sun.wildcat.common.RsmSwitchConfig;
import com.sun.wildcat.fabric_management.common.EndPoint;
import com.sun.wildcat.fabric_management.common.FailedCommandException;
import com.sun.wildcat.fabric_management.common.MessageLog;
import com.sun.wildcat.fabric_management.common.Node;
import com.sun.wildcat.fabric_management.common.NodeData;
import com.sun.wildcat.fabric_management.common.PartitionData;
import com.sun.wildcat.fabric_management.common.ReserveLink;
import com.sun.wildcat.fabric_management.common.ReserveWCI;
import com.sun.wildcat.fabric_management.common.WCISafariPortUtil;
import com.sun.wildcat.fabric_management.pmgrs.common.NetMember;
import com.sun.wildcat.fabric_management.pmgrs.common.PartitionInfoInterface;
import com.sun.wildcat.fabric_management.pmgrs.common.RsmConfiguration;
import com.sun.wildcat.fabric_management.pmgrs.rsmdc.XMLPartitionConfig;
import com.sun.wildcat.fabric_management.pmgrs.rsmwcix.RSMSwitchConfigData;
import com.sun.wildcat.fabric_management.pmgrs.rsmwcix.XMLPartitionConfigSwitch;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

/**
 *  This class extracts the configuration information about links
 *  for a partition from an XML file.
 */
public class XMLPartitionLinksCfg implements PartitionInfoInterface {

    private static final String FMAPP_BASEDIR       = "/opt";
    private static final String RELATIVE_XML_DIR    = "SUNWwcfm/dtds/";

    private String dtdBasePath;

    private PartitionData partitionInfo;

    /*
     *  This is an aggregate of all of the RSM configuration data
     *  for this partition, in the form of ReserveLinks.
     */
    private List partitionLinks;

    /**
     *  This is the version stamp used in the private XML configuration file.
     */
    private long versionStamp;

    /**
     * The delimiter between name and domain in the hostnames that convertEndPoint splits.
     */
    public static final String HOSTNAME_DELIMITER = "-";

    public XMLPartitionLinksCfg(PartitionData partitionInfo) {
        // The default DTD location is "/opt/SUNWwcfm/dtds/", which already ends with "/".
        dtdBasePath         = FMAPP_BASEDIR + "/" + RELATIVE_XML_DIR;
        partitionLinks      = null;
        this.partitionInfo  = partitionInfo;
    }

    public XMLPartitionLinksCfg(PartitionData partitionInfo, String dtdBasePath) {
	this.partitionInfo  = partitionInfo;
	// This constructor leaves partitionLinks null until parseContents runs.
	setDTDBasePath(dtdBasePath);
    }

    /**
     *  This will add all of the links in <newLinks> to <links>, but only
     *  if they are not already there.
     *
     *  @param links to add the (non-duplicated) links to.
     *  @param newLinks are the new links to add to <links>.
     */
    private void addNonDuplicateLinks(List links, List newLinks) {
        // The order of newLinks is kept for every link that is added. Links already in the list
        // keep their place.
        int numLinks = newLinks.size();

        for (int i=0; i < numLinks; i++) {
            ReserveLink rLink = (ReserveLink)newLinks.get(i);

            // add this link only if we don't already have it.
            if (!linkIsInList(links, rLink)) {
                links.add(rLink);
            }
        }
    }

    /**
     *  This will convert the endpoint <ep> from the hostname (actually
     *  the cnodeID) of it's source to the full form hostname-domainname.
     *
     *  @param ep is the endpoint to convert.
     *  @param members is the list of NetMembers for this partition.
     *
     *  @return the properly converted endpoint.
     */
    private EndPoint convertEndPoint(EndPoint ep, NetMember[] members) {
        String hostname = null;
        ReserveWCI wci = ep.getWCI();
        int port = ep.getPort();
        int cnode = wci.getCnodeID();

        int numMembers = members.length;

        // The first member with a matching cnodeid wins. Later members with the same cnodeid are
        // never looked at.
        for (int i=0; i < numMembers; i++) {
            NetMember member = members[i];
            if (member.cnodeid == cnode) {
                hostname = member.hostname;
                break;
            }
        }

        // The hostname is split on "-" and only the first two tokens are used, as name and domain.
        // For example "sc1-dom2" gives "sc1" and "dom2", and any further tokens are dropped. A
        // member whose cnodeid matches the WCI's cnode must exist.
        StringTokenizer st = new StringTokenizer(hostname, HOSTNAME_DELIMITER);

        // The slot and WCI ID come from the source WCI and the port from the original endpoint.
        // Only the host identity is rewritten.
        EndPoint result =
            new EndPoint(st.nextToken(), st.nextToken(), wci.getSlot(),
                    wci.getID(), port);

        return result;
    }

    /**
     *  This will return a list of ReserveLinks gotten from <links> with
     *  the contained EndPoint hostnames converted into the full name-domain.
     *
     *  @param links are the links to convert in <members>
     *  @param members is the list of NetMembers for this partition.
     *
     *  @return a converted list of ReserveLinks from <links>
     */
    private List convertLinks(List links, NetMember[] members) {
        List result = new ArrayList();

        int numLinks = links.size();

        for (int i=0; i < numLinks; i++) {
            ReserveLink link = (ReserveLink)links.get(i);

            EndPoint epA = link.getEndPointA();
            EndPoint convEPA = convertEndPoint(epA, members);
            EndPoint epB = link.getEndPointB();
            EndPoint convEPB = convertEndPoint(epB, members);

            ReserveLink rLink = new ReserveLink(convEPA, convEPB);

            result.add(rLink);
        }

        return result;
    }

    /**
     * Collects the links of every RSM configuration in <parser>,
     * without duplicates.
     */
    private List getDCLinks(XMLPartitionConfig parser) {

        Map rsmConfigs = parser.getRSMConfigs();
        List links = new ArrayList();

        // Several RSM configurations can describe the same wire from each end. The links are
        // therefore merged after conversion, when both ends carry comparable name-domain
        // hostnames.
        for (Iterator iter = rsmConfigs.keySet().iterator(); iter.hasNext();) {
            String scNameAndDomain = (String)iter.next();

            RsmConfiguration config =
                    (RsmConfiguration)rsmConfigs.get(scNameAndDomain);

            // Get a list of the ReserveLinks for this node.

            List nodeLinks =
                    config.getLinks(getNode(scNameAndDomain).getType());

            // Convert hostnames from cnodeIDs to the fully qualified
            // hostname 'name-domain'

            List convLinks =
                    convertLinks(nodeLinks, config.controller.getNetMembers());

            // add these links only if required.

            addNonDuplicateLinks(links, convLinks);

        }

        return links;
    }

    public final String getDTDBasePath() {

        return dtdBasePath;
    }

    public long getFMNodeID(String scNameAndDomain) {

        return getFMNodeID(Node.getSCName(scNameAndDomain),
                Node.getSCDomain(scNameAndDomain));
    }

    public long getFMNodeID(String scName, String scDomain) {

        Node node = getNode(scName, scDomain);

        if (node == null) {
            // A missing node is reported as -1 instead of a node ID.
            return (-1);
        } else {
            return node.getFMNodeID();
        }
    }

    public String getLinkStatus(String scNameAndDomain, int slot,
            int wcID, int linkNum) {

	// The same status string, entry 0 of linkStatusStrings, is returned whatever the node, slot,
	// WCI or link number.
	return ReserveLink.linkStatusStrings[0];
    }

    public Node getNode(String scNameAndDomain) {

        String scName = Node.getSCName(scNameAndDomain);
        String scDomain = Node.getSCDomain(scNameAndDomain);

        return getNode(scName, scDomain);
    }

    public Node getNode(String scName, String scDomain) {

        // Each call builds a new Node from the stored NodeData. Callers should not expect the same
        // instance twice.
        NodeData node = partitionInfo.findNode(scName, scDomain);

        Node resultNode = new Node(scName, scDomain,
                node.getSCUserName(), node.getSCPassword(),
                node.getChassisType(), node.getInfo(),
                node.getSolarisHostname());

        return resultNode;
     }

     public int getNumMembers() {

         return partitionInfo.getNodeData().size();
     }

     public final String getPartitionData() {

         return partitionInfo.toString();
     }

     public int getPartitionID() {

         return partitionInfo.getPartitionID();
     }

     public final List getPartitionLinks() {

         // Null until parseContents has completed.
         return partitionLinks;
     }

     public String getSolarisHostname(String scNameAndDomain) {

         return getSolarisHostname(Node.getSCName(scNameAndDomain),
             Node.getSCDomain(scNameAndDomain));
     }

     public String getSolarisHostname(String scName, String scDomain) {

         Node node = getNode(scName, scDomain);

         if (node == null) {
             // A missing node gives a null hostname.
             return null;
         } else {
             return node.getSolarisHostname();
         }
     }

     /**
      * Builds a link from each switch member's remote endpoint to its
      * port on the switch.
      */
     private List getSwitchLinks(XMLPartitionConfig parser) {

         List links = new ArrayList();

         Map rsmSwitchConfigs = parser.getRSMSwitchConfigs();
         for (Iterator iter = rsmSwitchConfigs.keySet().iterator(); iter.hasNext();) {
             String scNameDomain = (String)iter.next();
             RSMSwitchConfigData configData =
             	 (RSMSwitchConfigData)rsmSwitchConfigs.get(scNameDomain);
             RsmSwitchConfig config = configData.getRsmSwitchConfig(this);

             MemberInfo[] members = config.getMemberInfo();
             int memberCount = members.length;
	     for (int i = 0; i < memberCount; i++ ) {
	         MemberInfo member = members[i];
		 // Empty slots in the member array are allowed and produce no link.
		 if (member != null) {
                     int remSafariPort = member.getSafariPort();
		     String scName = member.getScName();
		     String domainName = member.getDomainName();
                     // The node type must be known before the remote safari port can be split into
                     // slot and WCI numbers.
                     Node.NodeType ntype =
                            getNode(scName, domainName).getType();
		     EndPoint memberRemoteEP =
		         new EndPoint(scName,
			 	domainName,
				WCISafariPortUtil.getSlotNumber(
				    remSafariPort, ntype),
                                WCISafariPortUtil.getWciNumber(
                                    remSafariPort, ntype),
				member.getLinkNumber());
                     // The switch-side port is the member's index in the array. Null entries are
                     // skipped but still use up an index, so ports keep matching array positions.
                     EndPoint switchEP = new EndPoint(scNameDomain, i);
		     ReserveLink rLink =
		         new ReserveLink(memberRemoteEP, switchEP);
		     links.add(rLink);
		 }
	     }	
	}

         return links;
     }

     public long getVersionStamp() {
	 return versionStamp;
     }


    /**
     * Check to see if a particular link is in the <links> list.
     *
     * @param links The list of links to check for <link>.
     * @param link The link (wire) to search for.
     *
     * @return true if <link> is in <links>.
     */
    private boolean linkIsInList(List links, ReserveLink link) {
        int numLinks = links.size();

        for (int i=0; i < numLinks; i++) {
            if (((ReserveLink)links.get(i)).equals(link)) {
                return (true);
            }
        }

        return (false);
    }

    public void parseContents()
            throws IOException, FailedCommandException {

        // This prefix tags log messages with the class and method that produced them.
        String local = getClass().getName() + ".parseContents()\n";

        XMLPartitionConfig parser = null;

        // The private configuration text is handed straight to the parser. This is not a file
        // path, even though a missing file is reported as FileNotFoundException.
        StringBuffer privateCfgData = partitionInfo.getPrivateData();

        parser = new XMLPartitionConfigSwitch(privateCfgData,
                dtdBasePath, this);

        try {
            parser.parseFile();
        } catch (FileNotFoundException fnfe) {
            MessageLog.getInstance().logMessage(
                    local + " " + fnfe, MessageLog.ERROR);
            throw new FailedCommandException(fnfe.toString());
        } catch (IOException ioe) {
            MessageLog.getInstance().logMessage(
                    local + " " + ioe, MessageLog.ERROR);
            throw new FailedCommandException(ioe.toString());
        } catch (Exception e) {
            MessageLog.getInstance().logMessage(
                    local + " " + e, MessageLog.ERROR);
            throw new FailedCommandException(e.toString());
        }

        // The version stamp is taken from the parsed file, which replaces any value set earlier
        // through setVersionStamp.
        versionStamp = parser.getVersionStamp();
        // Only the exact topology string "WcixSwitch" uses the switch member layout. Every other
        // value is read as a direct-connect configuration.
        if (partitionInfo.getTopology().equals("WcixSwitch")) {
            partitionLinks = getSwitchLinks(parser);
        } else {
            partitionLinks = getDCLinks(parser);
        }
    }

    public final void setDTDBasePath(String dtdBasePath) {

        if (dtdBasePath != null) {
            // Adds a trailing separator so that DTD file names can be appended directly. For
            // example "/x/dtds" becomes "/x/dtds/" on a "/" platform. A null path is stored
            // unchanged.
            if (!dtdBasePath.endsWith(File.separator)) {
                dtdBasePath = dtdBasePath.concat(File.separator);
            }
        }
        this.dtdBasePath = dtdBasePath;
    }

    public void setVersionStamp(long value) {

	versionStamp = value;
    }

    public String toString() {

        return toString(0);
    }

    public String toString(int indentTabs) {

        StringBuffer buf = new StringBuffer();

        StringBuffer tabs = new StringBuffer();
        // Each indent level adds one tab to the front of every line written.
        for (int i=0; i < indentTabs; i++) {
            tabs.append("\t");
        }

        buf.append(tabs + "\nXMLPartitionLinksCfg:\n");
        buf.append(tabs + "\tdtdBasePath: " + dtdBasePath + "\n");
        buf.append(tabs + "\tPartition Data: " +
                partitionInfo.toString() + "\n\n");

        buf.append(tabs + "Partition Links:\n");
        // partitionLinks stays null, and no links are listed, until parseContents has run.
        int numLinks = partitionLinks != null ? partitionLinks.size() : 0;
        for (int i=0; i < numLinks; i++) {
            buf.append(tabs + ((ReserveLink)partitionLinks.get(i)).toString() + "\n");
        }

        buf.append("\n");

        return buf.toString();
    }
}
