/*
 * Enumerates the ad positions; CONTENT is the only one.
 */
package com.mivorio.dev881393.app1017571.ads;

/**
 * The places in the app's screens where an ad is shown.
 */
public enum AdSlot {
    CONTENT
}
