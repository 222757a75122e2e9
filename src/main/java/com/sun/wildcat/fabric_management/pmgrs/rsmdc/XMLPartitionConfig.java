/*
 * Turns a partition's private configuration text into a version stamp and a map from node key to
 * RsmConfiguration. parseFile must run first: it builds a validating JDOM tree, stores the root's
 * version attribute, passes it to the PartitionInfoInterface and then hands the root to
 * parseConfig; the getters only return what that run filled. parseConfig is protected so a
 * subclass can read more elements, and the switch map starts empty for such a subclass to fill.
 */
package com.sun.wildcat.fabric_management.pmgrs.rsmdc;

import com.sun.wildcat.fabric_management.pmgrs.common.NetMember;
import com.sun.wildcat.fabric_management.pmgrs.common.PartitionInfoInterface;
import com.sun.wildcat.fabric_management.pmgrs.common.RsmConfiguration;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

/**
 *  Parses a partition's private configuration document, validated
 *  against the DTD that its DOCTYPE names in the DTD directory: its
 *  version stamp and the RSM configuration of each direct-connect node.
 */
public class XMLPartitionConfig {

    private StringBuffer configData;

    private String dtdBasePath;

    private PartitionInfoInterface partitionInfo;

    private long versionStamp;

    /* node key -> RsmConfiguration */
    private Map rsmConfigs = new HashMap();

    /* switch key -> RSMSwitchConfigData */
    private Map rsmSwitchConfigs = new HashMap();

    public XMLPartitionConfig(StringBuffer configData, String dtdBasePath,
            PartitionInfoInterface partitionInfo) {
        this.configData    = configData;
        this.dtdBasePath   = dtdBasePath;
        this.partitionInfo = partitionInfo;
    }

    public Map getRSMConfigs() {
        return rsmConfigs;
    }

    public Map getRSMSwitchConfigs() {
        return rsmSwitchConfigs;
    }

    public long getVersionStamp() {
        return versionStamp;
    }

    /**
     *  Reads the RSM configurations of the document's root element.
     */
    protected void parseConfig(Element root) {
        for (Iterator iter = root.getChildren("rsmconfig").iterator(); iter.hasNext();) {
            Element rsm = (Element)iter.next();
            RsmConfiguration config =
                    new RsmConfiguration(getInt(rsm, "cnodeid"));
            for (Iterator members = rsm.getChildren("netmember").iterator(); members.hasNext();) {
                Element member = (Element)members.next();
                config.controller.addNetMember(new NetMember(
                        getInt(member, "cnodeid"), member.getAttributeValue("hostname")));
            }
            for (Iterator wcis = rsm.getChildren("wci").iterator(); wcis.hasNext();) {
                Element wci = (Element)wcis.next();
                for (Iterator links = wci.getChildren("wcilink").iterator(); links.hasNext();) {
                    Element link = (Element)links.next();
                    // The safari port comes from the enclosing wci element, so each wcilink under
                    // one wci shares it; for example, a wci with safariport 5 and two links adds
                    // two entries that both start with 5.
                    config.addLink(getInt(wci, "safariport"), getInt(link, "num"),
                            getInt(link, "remotecnodeid"),
                            getInt(link, "remotesafariport"),
                            getInt(link, "remotelink"));
                }
            }
            // A later rsmconfig with the same node key replaces the earlier one.
            rsmConfigs.put(rsm.getAttributeValue("node"), config);
        }
    }

    /**
     * A missing attribute gives null, which Integer.parseInt rejects with NumberFormatException.
     */
    protected static int getInt(Element element, String attribute) {
        return Integer.parseInt(element.getAttributeValue(attribute));
    }

    /**
     * Throws JDOMException when the text is not well formed or fails DTD validation; a missing or
     * non-numeric version attribute ends in NumberFormatException before any configuration is
     * read.
     */
    public void parseFile() throws IOException, JDOMException {
        Element root = new SAXBuilder(true).build(
                new StringReader(configData.toString()), dtdBasePath).getRootElement();
        versionStamp = Long.parseLong(root.getAttributeValue("version"));
        partitionInfo.setVersionStamp(versionStamp);
        parseConfig(root);
    }
}
