/*
 * Pairs a name string with a double frequency value, both public fields set together by the single
 * constructor.
 */
package com.jalmevan.sound.frequency.rs.classes;

public class MusicalToneData {
    public String music_name;
    public double music_frequency;

    // constructor
    public MusicalToneData(String music_name, double music_frequency) {
        this.music_name = music_name;
        this.music_frequency = music_frequency;
    }
}
