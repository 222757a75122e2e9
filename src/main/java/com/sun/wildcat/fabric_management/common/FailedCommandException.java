package com.sun.wildcat.fabric_management.common;

/**
 *  Thrown when a command can not be carried out.
 */
public class FailedCommandException extends Exception {

    /**
     * The message is passed unchanged to Exception and is returned by getMessage.
     */
    public FailedCommandException(String message) {
        super(message);
    }
}
