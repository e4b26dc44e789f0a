/*
 * Holds the settings an icon dialog is built from, with setters that return the builder's own
 * subclass type so calls chain without casts; SimpleIconDialogBuilder passes itself as T and hands
 * this builder to a new IconDialog.
 */
package app.core.base.ui.dialogs;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solvetor.gamebase.controls.dialogs.Dialog;
import com.solvetor.gamebase.controls.dialogs.IconDialog;

import engine.game.core.controls.dialogs.DialogSettings;
import engine.kit.gui.render.events.DialogCallbacks;
import engine.kit.gui.widgets.styles.dialogs.DialogStyle;
import game.shared.engine.render.text.FontFactory;

/** What an icon dialog is built from; each setter returns the builder for chaining. */
@SuppressWarnings("unchecked")
public class IconDialogBuilder<T extends IconDialogBuilder<T>> extends DialogSettings<T> {
	public TextureRegion icon;
	public String title;
	public String message;
	/**
	 * Stays NONE unless setIconLayout is called.
	 */
	public IconDialog.IconLayout iconLayout = IconDialog.IconLayout.NONE;
	public FontFactory.Settings titleFontSettings;
	public FontFactory.Settings messageFontSettings;
	/**
	 * Starts from the shared Dialog.marginSize value.
	 */
	public float marginSizeRelative = Dialog.marginSize;
	public boolean closeOnTouch = true;
	public DialogCallbacks.Callback callback;

	public T setIcon(TextureRegion icon) {
		this.icon = icon;
		// This unchecked cast holds only while T is the class of this object, as it is for
		// SimpleIconDialogBuilder.
		return (T) this;
	}

	public T setTitle(String title) {
		this.title = title;
		return (T) this;
	}

	public T setMessage(String message) {
		this.message = message;
		return (T) this;
	}

	public T setIconLayout(IconDialog.IconLayout iconLayout) {
		this.iconLayout = iconLayout;
		return (T) this;
	}

	public T setTitleFontSettings(FontFactory.Settings titleFontSettings) {
		this.titleFontSettings = titleFontSettings;
		return (T) this;
	}

	public T setMessageFontSettings(FontFactory.Settings messageFontSettings) {
		this.messageFontSettings = messageFontSettings;
		return (T) this;
	}

	public T setMarginSizeRelative(float marginSizeRelative) {
		this.marginSizeRelative = marginSizeRelative;
		return (T) this;
	}

	public T setCloseOnTouch(boolean closeOnTouch) {
		this.closeOnTouch = closeOnTouch;
		return (T) this;
	}

	public T setCallback(DialogCallbacks.Callback callback) {
		this.callback = callback;
		return (T) this;
	}

	/** Takes the background and fonts of the style. */
	public T setStyle(DialogStyle style) {
		// The background field is inherited from DialogSettings.
		background = style.background;
		// This overwrites both font settings, so calling setStyle after setTitleFontSettings or
		// setMessageFontSettings discards what those set; call them after it to override the
		// style.
		titleFontSettings = style.titleFont;
		messageFontSettings = style.messageFont;
		return (T) this;
	}
}
