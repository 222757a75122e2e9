package com.sun.wildcat.fabric_management.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *  Command line argument processor.  Each flag may be followed by its
 *  value; any other argument is errant.
 */
public class CommandLineArgProc {

    private String[] flags;

    private String[] args;

    /* flag -> its value, null when the flag has none */
    private Map flagValues;

    private List errantFlags;

    /**
     *  @param flags the flags that the command takes.
     *  @param args the arguments to process.
     *  @exception InvalidFlagException if an argument begins with "-"
     *  and is not one of <flags>.
     */
    public CommandLineArgProc(String[] flags, String[] args)
            throws InvalidFlagException {
        this.flags  = flags;
        this.args   = args;
        flagValues  = new HashMap();
        errantFlags = new ArrayList();
        // Only unknown dash arguments are rejected here. Other stray words are collected later, by
        // processArgs.
        for (int i=0; i < args.length; i++) {
            if (args[i].startsWith("-") && !isFlag(args[i])) {
                throw new InvalidFlagException(args[i]);
            }
        }
    }

    /**
     * This is true even when the flag's value is null. It is false for every flag until
     * processArgs has run.
     */
    public boolean flagPresent(String flag) {
        return flagValues.containsKey(flag);
    }

    public List getErrantFlags() {
        return errantFlags;
    }

    /**
     *  @return the value after <flag>, or null when the flag is last or
     *  followed by another flag.
     */
    public String getFlagValue(String flag) {
        return (String)flagValues.get(flag);
    }

    public boolean hasErrors() {
        return errantFlags.size() > 0;
    }

    private boolean isFlag(String arg) {
        for (int i=0; i < flags.length; i++) {
            if (flags[i].equals(arg)) {
                return true;
            }
        }
        return false;
    }

    /**
     *  Records each flag with its value, and as errant every argument
     *  that is neither a flag nor the value right after one.
     */
    public void processArgs() {
        for (int i=0; i < args.length; i++) {
            if (isFlag(args[i])) {
                String flag = args[i];
                String value = null;
                // A following flag is not taken as a value, so "-a -b" leaves -a with a null
                // value. Example: {"-f","x","y"} with flag -f gives -f=x, and y is errant.
                if (i + 1 < args.length && !isFlag(args[i + 1])) {
                    value = args[++i];
                }
                // A repeated flag keeps the value of its last occurrence.
                flagValues.put(flag, value);
            } else {
                errantFlags.add(args[i]);
            }
        }
    }
}
