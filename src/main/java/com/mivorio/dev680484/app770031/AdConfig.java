/*
 * Holds the banner placements; the placement's name is passed on to each banner view.
 */
package com.mivorio.dev680484.app770031;

public final class AdConfig {
    /**
     * Where on a screen a banner is placed.
     */
    public enum AdPlacements {
        CONTENT
    }
}
