package com.sun.wildcat.fabric_management.common;

/**
 *  Thrown when a command line argument looks like a flag but is not one
 *  of the flags that the command takes.
 */
public class InvalidFlagException extends Exception {

    public InvalidFlagException(String flag) {
        // The message is the offending argument itself, with its dash.
        super(flag);
    }
}
