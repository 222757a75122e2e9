package com.sun.wildcat.fabric_management.pmgrs.common;

/**
 *  The partition whose private configuration a parser reads.
 */
public interface PartitionInfoInterface {

    /**
     *  Takes the version stamp of the parsed configuration.
     */
    public void setVersionStamp(long value);
}
