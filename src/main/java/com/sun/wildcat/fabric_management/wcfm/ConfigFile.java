package com.sun.wildcat.fabric_management.wcfm;

import java.util.List;

import com.sun.wildcat.fabric_management.common.FabricData;

/**
 *  A fabric configuration file.
 */
public interface ConfigFile {

    /**
     *  Reads the file; the other methods answer what it holds.
     */
    public void readFile() throws Exception;

    /**
     * This answers what readFile found, so call it only after readFile returns.
     */
    public FabricData getFabricData();

    /**
     *  @return a list of PartitionData objects.
     */
    public List getPartitionData();
}
