package com.sun.wildcat.fabric_management.wcfm;

/**
 *  Thrown by the FM when a node is not a member of its fabric.
 */
public class NoSuchNodeException extends Exception {

    public NoSuchNodeException(String node) {
        // The message names the node that was asked for.
        super(node);
    }
}
