/*
 * Wraps one platform tone player per sound. loadSounds builds the players, and playSound and
 * stopSound act on one of them by index, ignoring any exception.
 */
package unnamed;

import com.nokia.mid.sound.Sound;
import com.nokia.mid.sound.SoundListener;

public final class SoundPlayer extends Codec implements SoundListener {

	private Sound[] sounds;

	public SoundPlayer() {
      super.enabled = true;
    }

	/**
	 * Plays only when enabled and level is 1; other levels do nothing. volume becomes the gain and
	 * loop the play count.
	 */
	public final void playSound(int index, int volume, int level, int loop) {
        if (super.enabled) try {
            if (level == 1) {
            	sounds[index].setGain(volume);
            	sounds[index].play(loop);
            }
        } catch (Exception e) {}
    }

    public final void soundStateChanged(Sound sound, int event) {}

    /**
     * Only mode 0 stops the sound; any other mode does nothing.
     */
    public final void stopSound(int index, int mode) {
        try {
            if (mode == 0) sounds[index].stop();
        } catch (Exception e) {}
    }

    /**
     * Each sound is built from its tone data, registered with this listener, then initialised
     * again from the same data.
     */
    public final void loadSounds(byte[][] tones) {
        sounds = new Sound[tones.length];
        for (int i = 0; i < tones.length; i++) {
        	sounds[i] = new Sound(tones[i], Sound.FORMAT_TONE);
        	sounds[i].setSoundListener(this);
        	sounds[i].init(tones[i], Sound.FORMAT_TONE);
        }
    }
}
