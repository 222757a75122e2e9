/*
 * Checks how CommandLineArgProc handles the flags -c, -n and -p: which flags it sees, what value
 * each takes, which arguments it calls errant, and that it refuses an unknown flag.
 */
package com.sun.wildcat.fabric_management.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class CommandLineArgProcTest {

    private static final String[] FLAGS = { "-c", "-n", "-p" };

    /**
     * Each test reads results only after processArgs has run on a new processor.
     */
    private CommandLineArgProc process(String... args) throws InvalidFlagException {
        CommandLineArgProc clap = new CommandLineArgProc(FLAGS, args);
        clap.processArgs();
        return clap;
    }

    @Test(expected = InvalidFlagException.class)
    public void unknownFlagIsRefused() throws Exception {
        process("-n", "a", "-x");
    }

    @Test
    public void flagTakesTheNextArgumentUnlessItIsAFlag() throws Exception {
        // -p takes 7, but -c is followed by the flag -n and -n is last, so both are present with a
        // null value.
        CommandLineArgProc clap = process("-p", "7", "-c", "-n");
        assertEquals("7", clap.getFlagValue("-p"));
        assertTrue(clap.flagPresent("-c"));
        assertNull(clap.getFlagValue("-c"));
        assertTrue(clap.flagPresent("-n"));
        assertNull(clap.getFlagValue("-n"));
        assertFalse(clap.hasErrors());
    }

    @Test
    public void argumentsAfterAValueAreErrant() throws Exception {
        // x comes before any flag and b follows a, which is the value of -n, so both are errant,
        // listed in argument order.
        CommandLineArgProc clap = process("x", "-n", "a", "b", "-p", "1");
        assertTrue(clap.hasErrors());
        assertEquals(Arrays.asList("x", "b"), clap.getErrantFlags());
        assertEquals("1", clap.getFlagValue("-p"));
        assertFalse(clap.flagPresent("-c"));
    }
}
