package com.parse;

/**
 * Lets the next test's Application initialize Parse again in the same JVM.
 */
public final class ParseReset {
    public static void reset() {
        // Clears both plugin registries so that Parse.initialize can run again.
        ParseCorePlugins.getInstance().reset();
        ParsePlugins.reset();
    }
}
