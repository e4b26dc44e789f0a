/*
 * Paints its optional background over the button's area, then, as a text painter, draws the label
 * on one line centred across and down inside that area.
 */
package engine.kit.gui.widgets.controls.buttons;

import com.badlogic.gdx.utils.Align;

import app.core.base.ui.backgrounds.Backgrounds;
import engine.framework.core.containers.ControlParent;
import engine.framework.core.controls.support.TextPainter;
import game.engine.core.render.Batch;
import game.shared.engine.render.text.FontFactory;

/** A button showing a line of text, centred over its background. */
public class LabelButton extends BaseButton implements TextPainter {
	public String label;
	public final FontFactory.Settings font;
	public final Backgrounds.BackgroundTexture background;

	/** The background may be null; the caller sizes the button. */
	public LabelButton(ControlParent parent, String label, FontFactory.Settings font, Backgrounds.BackgroundTexture background) {
		super(parent);
		this.label = label;
		this.font = font;
		this.background = background;
	}

	@Override
	public void paint(Batch batch, float deltaTime) {
		if (background != null) background.draw(batch, getScreenLeft(), getScreenBottom(), getWidth(), getHeight());
	}

	@Override
	public void paintText(Batch batch, float deltaTime) {
		// Resetting the scale makes the measured height below and the drawn text both use the
		// font's unscaled size, whatever scale was set on it last.
		font.getFont().setScale(1);
		// The text's top sits half its height above the middle, so it is centred down: bottom 100,
		// height 60, text height 20 gives top (60 + 20) / 2 + 100 = 140.
		float top = getScreenBottom() + (getHeight() + font.getFont().getBounds(label).height) * 0.5f;
		font.getFont().drawLine(batch, label, getScreenLeft(), top, getWidth(), Align.center);
	}
}
