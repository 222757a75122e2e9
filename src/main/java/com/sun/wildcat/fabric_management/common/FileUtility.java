/*
 * Answers whether a path names an existing file or directory.
 */
package com.sun.wildcat.fabric_management.common;

import java.io.File;

/**
 *  File helpers.
 */
public class FileUtility {

    public static boolean fileExists(String path) {
        return new File(path).exists();
    }
}
