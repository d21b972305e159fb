package com.nokia.mid.sound;

/**
 * Stand-in for the phone's sound listener (no registry serves it): told of each state change of a
 * Sound.
 */
public interface SoundListener {

    void soundStateChanged(Sound sound, int event);
}
