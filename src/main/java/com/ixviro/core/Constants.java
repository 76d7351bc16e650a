package com.ixviro.core;

/**
 * Holds only nested enums; no instance is ever needed.
 */
public class Constants {

    /** The store that installed the game. */
    public enum DeviceProvider {
        GOOGLE,
        AMAZON
    }

    /** Where the game's resource container comes from. */
    public enum ResourceTypes {
        /**
         * The only resource source; Settings picks it for the build.
         */
        EXTERNAL_PACKAGE
    }
}
