package engine.game.core.controls.dialogs;

import com.badlogic.gdx.audio.Sound;

/** The sounds of a dialog sliding in and out. */
public class SlideNoises {
	public final Sound in, out;

	/**
	 * Both sounds must be non-null before playIn or playOut is called.
	 */
	public SlideNoises(Sound in, Sound out) {
		this.in = in;
		this.out = out;
	}

	public void playIn() {
		in.play();
	}

	public void playOut() {
		out.play();
	}
}
