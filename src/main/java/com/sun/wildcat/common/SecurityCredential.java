package com.sun.wildcat.common;

import java.io.Serializable;

/**
 *  The user name and password that a client hands to the FM with each call.
 */
public class SecurityCredential implements Serializable {

    private String username;

    private String passwd;

    public String getPasswd() {
        return passwd;
    }

    /**
     * Each field stays null until it is set. No default credential is given.
     */
    public void setPasswd(String passwd) {
        this.passwd = passwd;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
