package com.sun.wildcat.fabric_management.common;

import java.io.Serializable;

/**
 *  The data of a fabric member node, as the FM hands it out.
 */
public interface NodeDataInterface extends Serializable {
}
