/*
 * Lists the two scale options: logarithmic and linear.
 */
package com.jalmevan.sound.frequency.rs.domain;

public enum Scale {
    LOGARITHMIC,
    LINEAR
}
