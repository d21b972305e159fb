package com.nokia.mid.sound;

/**
 * Stand-in for the phone's tone player, a device (no registry serves it). It keeps the data, gain
 * and state it is given and tells its listener of state changes; it makes no sound.
 */
public class Sound {

    public static final int FORMAT_TONE = 1;

    /** States passed to the listener. */
    static final int PLAYING = 0, STOPPED = 1;

    byte[] data;
    int type, gain, loop, state = STOPPED;
    SoundListener listener;

    public Sound(byte[] data, int type) {
        init(data, type);
    }

    public void init(byte[] data, int type) {
        this.data = data;
        this.type = type;
    }

    public void setSoundListener(SoundListener listener) {
        this.listener = listener;
    }

    public void setGain(int gain) {
        this.gain = gain;
    }

    public void play(int loop) {
        this.loop = loop;
        changeState(PLAYING);
    }

    public void stop() {
        changeState(STOPPED);
    }

    private void changeState(int newState) {
        state = newState;
        if (listener != null) {
            listener.soundStateChanged(this, newState);
        }
    }
}
