package com.sun.wildcat.fabric_management.common;

/**
 *  The log of the fabric management tools; messages go to standard error.
 */
public class MessageLog {

    public static final int ERROR = 1;

    /**
     * There is one shared instance, made when the class loads.
     */
    private static MessageLog instance = new MessageLog();

    public static MessageLog getInstance() {
        return instance;
    }

    public void logMessage(String message, int level) {
        System.err.println(message);
    }
}
