package engine.kit.gui.widgets.styles.dialogs;

import app.core.base.ui.backgrounds.Backgrounds;
import game.shared.engine.render.text.FontFactory;

/** How a dialog looks: its background and the fonts of its title and message. */
public class DialogStyle {
	public final Backgrounds.BackgroundTexture background;
	public final FontFactory.Settings titleFont, messageFont;

	/**
	 * Background and both fonts are kept as given.
	 */
	public DialogStyle(Backgrounds.BackgroundTexture background, FontFactory.Settings titleFont, FontFactory.Settings messageFont) {
		this.background = background;
		this.titleFont = titleFont;
		this.messageFont = messageFont;
	}
}
