package game.shared.engine.render.text;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.utils.Align;
import com.solvetor.gamebase.screens.BaseScreen;

import game.engine.core.render.Batch;

/**
 * The font of some settings at a scale of its own (1 is the settings' size). Texts are drawn with
 * y at their top; alignments are libGDX's Align values.
 */
public class ScaledFont {
	private final FontFactory.Settings settings;
	/**
	 * Every ScaledFont shares this one BitmapFont and sets its own scale on it before each layout
	 * or draw.
	 */
	private final BitmapFont font = FontFactory.getBitmapFont();
	/**
	 * Reused by the measuring calls, drawLine and drawWrapped, so a returned layout is only good
	 * until the next of them.
	 */
	private final GlyphLayout layout = new GlyphLayout();
	/** What draw last laid out; with caching it is drawn again while nothing about it changed. */
	private final GlyphLayout drawn = new GlyphLayout();
	private String drawnText;
	private float drawnWidth, drawnScale;
	private int drawnAlign;
	private float scale = 1;

	ScaledFont(FontFactory.Settings settings) {
		this.settings = settings;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	public void multiplyScale(float factor) {
		scale *= factor;
	}

	/** Scales the font down, if need be, so the text fits the width on one line. */
	public void fitToWidth(String text, float width) {
		float textWidth = getBounds(text).width;
		// Only shrinks; e.g. text 300 wide in 200 multiplies the scale by 2/3.
		if (textWidth > width) multiplyScale(width / textWidth);
	}

	/** The text laid out on one line; the result is reused by the next call. */
	public GlyphLayout getBounds(String text) {
		return getLayout(text, 0);
	}

	public GlyphLayout getWrappedBounds(String text, float width) {
		return getLayout(text, width);
	}

	/** The text laid out, wrapped at the width when it is above zero; the result is reused by the next call. */
	public GlyphLayout getLayout(String text, float wrapWidth) {
		// With wrapWidth 0 the text is one line and not wrapped.
		return layOut(layout, text, wrapWidth, Align.left, wrapWidth > 0);
	}

	public void drawLine(Batch batch, String text, float x, float y, float width, int align) {
		// The width only aligns; the text is not wrapped.
		font.draw(batch, layOut(layout, text, width, align, false), x, y);
	}

	public void drawWrapped(Batch batch, String text, float x, float y, float width, int align) {
		font.draw(batch, layOut(layout, text, width, align, true), x, y);
	}

	/** Draws the text on one line from x. */
	public void draw(Batch batch, String text, float x, float y, boolean cache) {
		draw(batch, text, x, y, 0, Align.left, cache);
	}

	/** Draws the text wrapped at the width (when above zero); with cache the layout is kept for the next same call. */
	public void draw(Batch batch, String text, float x, float y, float width, int align, boolean cache) {
		float fontScale = apply();
		// Laid out again without cache, or when text, width, align or the computed scale changed;
		// the scale also follows the screen size.
		if (!cache || !text.equals(drawnText) || width != drawnWidth || align != drawnAlign || fontScale != drawnScale) {
			// Kept in drawn, apart from layout, so measuring between draws does not spoil it.
			layOut(drawn, text, width, align, width > 0);
			drawnText = text;
			drawnWidth = width;
			drawnAlign = align;
			drawnScale = fontScale;
		}
		font.draw(batch, drawn, x, y);
	}

	private GlyphLayout layOut(GlyphLayout target, String text, float width, int align, boolean wrap) {
		// The scale must be set before setText, which measures at the font's current scale.
		apply();
		target.setText(font, text, settings.colour, width, align, wrap);
		return target;
	}

	/** Sets the shared libGDX font to this font's size, which follows the screen's short side. */
	private float apply() {
		// E.g. if toPixels(size) is 36 and the line height 18, the scale is 2 times this font's
		// scale.
		float fontScale = BaseScreen.toPixels(settings.size) / FontFactory.lineHeight * scale;
		font.getData().setScale(fontScale);
		return fontScale;
	}
}
