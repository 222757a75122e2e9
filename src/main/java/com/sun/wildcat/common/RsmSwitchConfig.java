package com.sun.wildcat.common;

/**
 *  The members of one switch of a partition, indexed by switch port;
 *  an unused port holds null.
 */
public class RsmSwitchConfig {

    private MemberInfo[] memberInfo;

    public RsmSwitchConfig(MemberInfo[] memberInfo) {
        this.memberInfo = memberInfo;
    }

    /**
     * This returns the held array itself, so changes made through it show here.
     */
    public MemberInfo[] getMemberInfo() {
        return memberInfo;
    }
}
