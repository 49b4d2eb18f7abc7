/*
 * Generates a continuous tone on its own thread and streams it as 16-bit mono PCM at 44100 Hz
 * through an AudioTrack. The constructor sizes the buffer and creates the track; run fills the
 * buffer with samples of the chosen waveform and writes it until isRunning turns false, then stops
 * and releases the track. Frequency and waveform are volatile and read by the loop, so values set
 * from other threads reach it. Gain is applied as track volume, not in the samples.
 */
package com.jalmevan.sound.frequency.rs.sound;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.jalmevan.sound.frequency.rs.domain.Waveform;

public class SoundPlayerThread extends Thread {

    private SoundPlayer soundPlayer;
    private volatile boolean isRunning;

    private int sr = 44100;

    private int buffsize;
    private AudioTrack audioTrack;

    private volatile float tuneFreq = 440;
    private volatile Waveform waveform = Waveform.SINE;
    private float gain = 1f;

    public SoundPlayerThread(SoundPlayer tuner)
    {
        this.soundPlayer = tuner;
        // Set here, before start, so a stopTune that comes before run begins still ends the loop.
        isRunning = true;

        // The buffer holds the minimum size the platform reports for this rate and format, and the
        // same count is used for the sample array.
        buffsize = AudioTrack.getMinBufferSize(sr,
                AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC,
                sr, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT, buffsize, AudioTrack.MODE_STREAM);
    }

    @Override
    public void run() {
        super.run();

        short samples[] =  new short[buffsize];
        int amp = 10000;
        // Equals 2π, since atan(1) is π/4.
        double twopi = 8 * Math.atan(1);

        try {

            audioTrack.play();
            // The phase is counted in cycles and is never reset between buffers, so each new
            // buffer continues the wave without a jump.
            double ph = 0.0;
            while (isRunning) {
                // Cycles advanced per sample, read once per buffer, so a new frequency takes
                // effect from the next buffer; e.g. 440 Hz gives about 0.00998.
                double fr = tuneFreq / sr;
                for (int i = 0; i < buffsize; i++) {
                    switch (waveform)
                    {

                        case SINE:
                            samples[i] = (short) (amp * Math.sin(twopi * ph));
                            break;

                        case SQUARE:
                            samples[i] = (short) (amp * Math.signum(Math.sin(twopi * ph)));
                            break;

                        case TRIANGLE:
                            // asin(sin(x)) folds the sine into a straight-line zigzag between -π/2
                            // and π/2, which this scales to the range -amp to +amp.
                            samples[i] = (short) (2 * amp * Math.asin(Math.sin(twopi * ph)) / Math.PI);
                            break;

                        case SAWTOOTH:
                            // The fractional part of the phase ramps from 0 to 1 each cycle, so
                            // samples run from 0 up to just under 2*amp.
                            samples[i] = (short) (2 * amp * (ph -  Math.floor(ph)));
                            break;
                    }

                    ph += fr;
                }
                // In stream mode this write waits until the buffer has been taken by the track,
                // which paces the loop to playback speed.
                audioTrack.write(samples, 0, buffsize);

            }

            audioTrack.stop();
            audioTrack.release();
        }
        catch (IllegalStateException ise)
        {
            ise.printStackTrace();
            // On IllegalStateException the track is released without calling stop.
            audioTrack.release();
        }
    }

    public double getTuneFreq() {
        return tuneFreq;
    }

    public void setTuneFreq(float tuneFreq) {
        this.tuneFreq = tuneFreq;
    }

    public Waveform getWaveform() {
        return waveform;
    }

    public void setWaveform(Waveform waveform) {
        this.waveform = waveform;
    }

    public float getGain() {
        return gain;
    }

    public void setGain(float gain) {
        this.gain = gain;
        // The same volume goes to both channels; SoundPlayer passes values from 0 to 1.
        audioTrack.setStereoVolume(gain,gain);
    }

    public boolean isRunning() {
        return isRunning;
    }

    public void stopTune()
    {
        audioTrack.setStereoVolume(0,0); // mute before stopping
        isRunning = false;
        // Clearing the owner's reference lets SoundPlayer.playTune create a new thread right away
        // while this one finishes its last buffer.
        soundPlayer.setTuneThread(null);
        interrupt();
    }
}
