package com.game.core.app.state;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * The framework's own textures: the screen transition, the debug indicator, a blank for fills,
 * the line and cap of a selection and the bolt and endpoint of lightning. They are plain white
 * shapes, tinted by the batch colour when drawn.
 */
public class GameState {
	private static GameState instance;

	/**
	 * One 1x1 texture shared by four fields; disposing its texture through one disposes it for
	 * all.
	 */
	public final TextureRegion blankTexture = shape(1, 1, false);
	public final TextureRegion transitionImage = blankTexture;
	public final TextureRegion lineTexture = blankTexture;
	public final TextureRegion boltTexture = blankTexture;
	public final TextureRegion indicatorImage = shape(16, 16, false);
	/** The left half of a disc, closing the end of a line. */
	public final TextureRegion capTexture = shape(16, 32, true);
	/**
	 * A whole disc of radius 16 filling the 32x32 square.
	 */
	public final TextureRegion endpointTexture = shape(32, 32, true);

	public static GameState getInstance() {
		// Built on first use, which must be on the GL thread because it creates textures.
		if (instance == null) instance = new GameState();
		return instance;
	}

	/** A white rectangle, or a white disc of radius 16 centred 16 pixels in from the top left. */
	private static TextureRegion shape(int width, int height, boolean disc) {
		Pixmap pixmap = new Pixmap(width, height, Pixmap.Format.RGBA8888);
		pixmap.setColor(1, 1, 1, 1);
		if (disc) pixmap.fillCircle(16, 16, 16);
		else pixmap.fill();
		TextureRegion region = new TextureRegion(new Texture(pixmap));
		// The pixels are uploaded when the texture is made, so the pixmap can be freed.
		pixmap.dispose();
		return region;
	}
}
