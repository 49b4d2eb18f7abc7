/*
 * Lists the four tone shapes that SoundPlayerThread can generate.
 */
package com.jalmevan.sound.frequency.rs.domain;

public enum Waveform {
    SINE,
    SQUARE,
    SAWTOOTH,
    TRIANGLE
}
