/*
 * Holds the tone settings (frequency, waveform, gain) and owns at most one SoundPlayerThread that
 * plays them. playTune starts a thread seeded with the current settings only when none exists.
 * Each setter stores the new value and, if a thread exists, forwards it so the change is heard
 * while playing. stopTune asks the thread to stop and drops the reference, so a later playTune
 * builds a fresh thread.
 */
package com.jalmevan.sound.frequency.rs.sound;

import com.jalmevan.sound.frequency.rs.domain.Waveform;

public class SoundPlayer {

    private SoundPlayerThread tuneThread;

    private float tuneFreq;
    private Waveform waveform;
    private float gain = 1f;


    public SoundPlayer(int freq, Waveform waveform)
    {
        this.tuneFreq = freq;
        this.waveform = waveform;
    }

    public SoundPlayer playTune()
    {
        // A second call while a thread exists does nothing, so only one tone plays per player.
        if(tuneThread == null) {

            tuneThread = new SoundPlayerThread(this);
            tuneThread.setTuneFreq(tuneFreq);
            tuneThread.setWaveform(waveform);
            tuneThread.setGain(gain);

            tuneThread.start();


        }
        return this;
    }

    public void setTuneFreq(float freq)
    {
        this.tuneFreq = freq;

        if(this.tuneThread != null)
        {
            this.tuneThread.setTuneFreq(freq);
        }
    }

    public float getTuneFreq() {
        return tuneFreq;
    }

    public Waveform getWaveform() {
        return waveform;
    }

    public void setWaveform(Waveform waveform)
    {
        this.waveform = waveform;

        if(this.tuneThread != null)
        {
            this.tuneThread.setWaveform(waveform);
        }
    }

    public float getGain() {
        return gain;
    }

    // param: gain 0 ~ 100
    public void setGain(int gain) {
        this.gain = gain / 100f;

        if(this.tuneThread != null)
        {
            this.tuneThread.setGain(this.gain);
        }
    }

    public void stopTune()
    {
        if(tuneThread != null)
        {
            tuneThread.stopTune();
            // The thread's stopTune already clears this through setTuneThread; setting it here as
            // well keeps the player ready for a new playTune.
            tuneThread = null;
        }
    }

    public SoundPlayerThread getTuneThread() {
        return tuneThread;
    }

    public void setTuneThread(SoundPlayerThread tuneThread) {
        this.tuneThread = tuneThread;
    }
}
