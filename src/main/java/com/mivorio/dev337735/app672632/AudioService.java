/*
 * Only the enum is usable; the private constructor blocks instances.
 */
package com.mivorio.dev337735.app672632;

/**
 * The audio playback states that InterstitialHelperBase.AudioServiceReceiver reads.
 */
public final class AudioService {
    public enum PlaybackState {
        Paused
    }

    private AudioService() {}
}
