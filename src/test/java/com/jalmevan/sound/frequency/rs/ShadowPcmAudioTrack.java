package com.jalmevan.sound.frequency.rs;

import android.media.AudioTrack;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.LockSupport;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioTrack;

/**
 * Robolectric's AudioTrack shadow hands on byte writes only; this one also keeps the last 16-bit
 * buffer written, and blocks as long as the buffer plays, as a blocking stream write does.
 */
@Implements(AudioTrack.class)
public class ShadowPcmAudioTrack extends ShadowAudioTrack {

    static final int SAMPLE_RATE = 44100;
    static final AtomicInteger buffers_written = new AtomicInteger();
    static volatile short[] last_buffer;

    @Implementation
    protected int native_write_short(short[] audioData, int offsetInShorts, int sizeInShorts, int format, boolean isBlocking) {
        last_buffer = Arrays.copyOfRange(audioData, offsetInShorts, offsetInShorts + sizeInShorts);
        buffers_written.incrementAndGet();
        // Robolectric takes Thread.sleep as time passing on the main looper's clock; parking doesn't.
        LockSupport.parkNanos(sizeInShorts * 1000000000L / SAMPLE_RATE);
        return sizeInShorts;
    }

    /** Waits until two more buffers are written, so the last one was made after any change before the call. */
    static short[] nextBuffer() {
        int target = buffers_written.get() + 2;
        long deadline = System.currentTimeMillis() + 5000;
        while (buffers_written.get() < target && System.currentTimeMillis() < deadline) {
            LockSupport.parkNanos(10000000L);
        }
        if (buffers_written.get() < target) {
            throw new AssertionError("no tone is being written");
        }
        return last_buffer;
    }

    /** Estimates the pitch of a buffer from its zero crossings. */
    static double pitch(short[] samples) {
        int crossings = 0;
        for (int i = 1; i < samples.length; i++) {
            if ((samples[i - 1] < 0) != (samples[i] < 0)) {
                crossings++;
            }
        }
        return crossings / 2.0 * SAMPLE_RATE / samples.length;
    }
}
