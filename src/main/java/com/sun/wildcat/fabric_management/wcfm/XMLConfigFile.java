/*
 * Reads a whole fabric configuration from XML text into one FabricData and a list of
 * PartitionData. readFile must run before the getters, which return null until then. It first
 * builds each node's NodeData, with an Inventory of its reserved links, and indexes them by node
 * key. It then resolves each partition's member elements through that index, so partitions hold
 * the same NodeData objects as the fabric list.
 */
package com.sun.wildcat.fabric_management.wcfm;

import com.sun.wildcat.fabric_management.common.FabricData;
import com.sun.wildcat.fabric_management.common.Inventory;
import com.sun.wildcat.fabric_management.common.Node;
import com.sun.wildcat.fabric_management.common.NodeData;
import com.sun.wildcat.fabric_management.common.PartitionData;
import com.sun.wildcat.fabric_management.common.ReserveLink;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

/**
 *  A fabric configuration file in XML, validated against the DTD that
 *  its DOCTYPE names in the DTD directory.
 */
public class XMLConfigFile implements ConfigFile {

    private StringBuffer contents;

    private String dtdBasePath;

    private FabricData fabricData;

    private List partitionData;

    /**
     *  @param contents the text of the file.
     *  @param dtdBasePath the DTD directory.
     */
    public XMLConfigFile(StringBuffer contents, String dtdBasePath) {
        this.contents    = contents;
        this.dtdBasePath = dtdBasePath;
    }

    public FabricData getFabricData() {
        return fabricData;
    }

    public List getPartitionData() {
        return partitionData;
    }

    public void readFile() throws JDOMException, IOException {
        // Validating parse; the DTD directory is given as the system id, so the DOCTYPE's DTD is
        // resolved against it, and an invalid document ends here with JDOMException.
        Element fabric = new SAXBuilder(true).build(
                new StringReader(contents.toString()), dtdBasePath).getRootElement();

        List nodes = new ArrayList();
        // node key -> NodeData
        Map nodesByKey = new HashMap();
        for (Iterator iter = fabric.getChildren("node").iterator(); iter.hasNext();) {
            Element node = (Element)iter.next();
            Inventory inventory = new Inventory();
            for (Iterator links = node.getChildren("link").iterator(); links.hasNext();) {
                Element link = (Element)links.next();
                // Each link's trimmed text is parsed by ReserveLink and filed under its partition
                // attribute, so one node can hold links of several partitions.
                inventory.reserveLink(link.getAttributeValue("partition"),
                        new ReserveLink(link.getTextTrim()));
            }
            NodeData nodeData = new NodeData(node.getAttributeValue("schost"),
                    node.getAttributeValue("scdomain"),
                    node.getAttributeValue("scuser"),
                    node.getAttributeValue("scpasswd"),
                    node.getAttributeValue("chassis"),
                    node.getAttributeValue("info"),
                    node.getAttributeValue("solarishost"), inventory);
            nodes.add(nodeData);
            // The key has the form that member elements name: the host alone when the domain is
            // empty, else host:domain. A repeated key keeps only the last node in the index.
            nodesByKey.put(Node.concatSCNameDomain(nodeData.getSCHost(),
                    nodeData.getSCDomain()), nodeData);
        }
        fabricData = new FabricData(fabric.getAttributeValue("name"), nodes);

        partitionData = new ArrayList();
        for (Iterator iter = fabric.getChildren("partition").iterator(); iter.hasNext();) {
            Element partition = (Element)iter.next();
            List members = new ArrayList();
            for (Iterator keys = partition.getChildren("member").iterator(); keys.hasNext();) {
                // A key not in the index adds null to the members.
                members.add(nodesByKey.get(((Element)keys.next()).getAttributeValue("node")));
            }
            // getChildText gives null when there is no privatedata element, so the partition then
            // gets an empty buffer.
            String privateData = partition.getChildText("privatedata");
            partitionData.add(new PartitionData(partition.getAttributeValue("name"),
                    Integer.parseInt(partition.getAttributeValue("id")),
                    partition.getAttributeValue("topology"), members,
                    new StringBuffer(privateData == null ? "" : privateData)));
        }
    }
}
