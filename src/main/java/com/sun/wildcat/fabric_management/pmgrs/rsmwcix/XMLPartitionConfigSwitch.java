/*
 * Extends the direct-connect parse with switch data. After the inherited rsmconfig pass, each
 * switchconfig element becomes an RSMSwitchConfigData, stored in the inherited switch map under
 * its switch attribute.
 */
package com.sun.wildcat.fabric_management.pmgrs.rsmwcix;

import com.sun.wildcat.fabric_management.pmgrs.common.PartitionInfoInterface;
import com.sun.wildcat.fabric_management.pmgrs.rsmdc.XMLPartitionConfig;

import java.util.Iterator;

import org.jdom.Element;

/**
 *  Parses a partition's private configuration document with its switch
 *  part: the ports of each switch.
 */
public class XMLPartitionConfigSwitch extends XMLPartitionConfig {

    public XMLPartitionConfigSwitch(StringBuffer configData,
            String dtdBasePath, PartitionInfoInterface partitionInfo) {
        super(configData, dtdBasePath, partitionInfo);
    }

    protected void parseConfig(Element root) {
        // Runs first so the rsmconfig elements are read just as the base class reads them.
        super.parseConfig(root);
        for (Iterator iter = root.getChildren("switchconfig").iterator(); iter.hasNext();) {
            Element sw = (Element)iter.next();
            RSMSwitchConfigData data = new RSMSwitchConfigData();
            for (Iterator ports = sw.getChildren("port").iterator(); ports.hasNext();) {
                Element port = (Element)ports.next();
                // Ports may come in any order; addMember grows the member list, so ports 0 and 3
                // alone leave slots 1 and 2 null.
                data.addMember(getInt(port, "num"), port.getAttributeValue("node"),
                        getInt(port, "safariport"), getInt(port, "link"));
            }
            getRSMSwitchConfigs().put(sw.getAttributeValue("switch"), data);
        }
    }
}
