/*
 * Only the Paused state exists; nothing here plays or tracks audio.
 */
package com.mivorio.dev680484.app770031;

/**
 * The app plays no audio; only the player states that InterstitialHelperBase's receiver reads.
 */
public final class AudioPlayer {
    public enum State {
        Paused
    }
}
