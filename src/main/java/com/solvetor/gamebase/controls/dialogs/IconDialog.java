package com.solvetor.gamebase.controls.dialogs;

import com.badlogic.gdx.math.Rectangle;
import com.solvetor.gamebase.screens.BaseScreen;

import com.game.core.app.GameContext;
import game.engine.core.render.Batch;
import game.shared.engine.render.text.FontFactory;
import game.shared.engine.render.text.ScaledFont;
import engine.game.core.screens.GameScreen;
import app.core.base.ui.backgrounds.Backgrounds;
import engine.game.core.controls.dialogs.DialogClosedListener;
import app.core.base.ui.dialogs.IconDialogBuilder;
import app.core.base.ui.dialogs.SimpleIconDialogBuilder;
import engine.framework.core.controls.support.TextPainter;
import engine.kit.gui.render.events.DialogCallbacks;
import game.engine.util.text.StringUtil;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Align;

/***
 * A specialisation of Dialog that also shows an icon, title, message etc.
 */
public class IconDialog extends Dialog implements TextPainter {
	/**
	 * Various options for where the icon should be placed
	 */
	public enum IconLayout {
		NONE,
		BOTTOM,
		LEFT,
		TOP,
		RIGHT
	}

	public static Backgrounds.BackgroundTexture staticBackgroundTexture; // A background image used to override what is previously set
	public static FontFactory.Settings staticTitleFontSettings;
	public static FontFactory.Settings staticMessageFontSettings;

	public TextureRegion icon;
	public String title;
	public String message;

	public float marginSizeRelative;
	public final Rectangle iconArea = new Rectangle(); // The area where the icon is placed, doesn't include the margins
	public final Rectangle iconPosition = new Rectangle(); // The actual size and position of the icon
	public IconLayout iconLayout;
	
	public final Rectangle messageArea = new Rectangle(); // The area where the message is placed after the title, includes margins but not title
	public final Rectangle messagePosition = new Rectangle(); // The actual size and position of the message
	
	public FontFactory.Settings messageFontSettings;
	public final FontFactory.Settings titleFontSettings;

	public float xPosition = 0.5f; // Relative horizontal position on the screen
	public float yPosition = 0.5f; // Relative vertical position on the screen

	public boolean forceTitleOnOneLine; // The title is on one line and cannot be split
	
	public boolean iconVisible = true; // The icon may be forced not visible
	/**
	 * resizeToFit only ever lowers this value, and no code here raises it again.
	 */
	public float textScaleToFit = 1; // A factor from 0-1 that the message text is scaled to in order to fit in the dialog
	public float fixedHeight; // When > 0 the height is set to exactly this value, use for predefined sized dialogs
	
	public int messageAlignment = Align.center; // The alignment of the message text

	public boolean closeOnTouch = true; // Close the dialog when it is touched
	public DialogCallbacks.Callback callback; // Called when the dialog's OK is pressed

	public IconDialog(IconDialogBuilder<?> builder) {
		super(builder);
		this.icon = builder.icon;
		this.title = builder.title;
		this.message = builder.message;
		this.iconLayout = builder.iconLayout;
		this.titleFontSettings = builder.titleFontSettings;
		this.messageFontSettings = builder.messageFontSettings;
		this.marginSizeRelative = builder.marginSizeRelative;
		this.closeOnTouch = builder.closeOnTouch;
		this.callback = builder.callback;
	}

	public boolean cacheTextImage() {
		return true;
	}

	public boolean centreMessageWithNoTitle() {
		return false;
	}

	public float getAdditionalHeightPx() {
		return 0;
	}

	public float getIconOffsetYPx() {
		return 0;
	}

	public float getIconSize() {
		return 0.2f; // 0-1 relative to the width of the dialog
	}

	public float getMaxMessageHeightPx() {
		return Float.MAX_VALUE;
	}

	public float getMaxTitleWidthMultiplier() {
		return 1;
	}

	public float getMessageAreaWidthMultiplier() {
		return 1;
	}

	public float getMessageOffsetXPx() {
		return 0;
	}

	public float getMessageOffsetYPx() {
		return 0;
	}

	public static void initialise(Backgrounds.BackgroundTexture staticBackgroundTexture, FontFactory.Settings staticTitleFontSettings, FontFactory.Settings staticMessageFontSettings) {
		IconDialog.staticBackgroundTexture = staticBackgroundTexture;
		IconDialog.staticTitleFontSettings = staticTitleFontSettings;
		IconDialog.staticMessageFontSettings = staticMessageFontSettings;
	}

	public static void show(final TextureRegion icon, final String title, final String message, final IconLayout iconLayout, final float marginSizeRelative, final boolean closeOnTouch, final DialogClosedListener closedListener) {
		// Only the background is checked, but initialise sets all three static settings together.
		if (staticBackgroundTexture == null) {
			throw new RuntimeException("You must call 'IconDialog.initialise' once at startup before calling 'show'");
		}
		// Run as pending
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				Dialog dialog = new SimpleIconDialogBuilder()
					.setScreen((GameScreen) GameContext.instance.getScreen())
					.setMarginSizeRelative(marginSizeRelative)
					.setBackground(staticBackgroundTexture)
					.setIcon(icon)
					.setTitle(title)
					.setMessage(message)
					.setIconLayout(iconLayout)
					.setTitleFontSettings(staticTitleFontSettings)
					.setMessageFontSettings(staticMessageFontSettings)
					.setCloseOnTouch(closeOnTouch)
					.build();
				// If closed listener is not null, pass through
				if (closedListener != null) {
					// The listener is attached after build, so it is added only once the pending
					// runnable has run.
					dialog.addClosedListener(closedListener);
				}
			}
		});
	}

	/** Position the dialog so that it is centred with the screen/letter grid */
	public void centerDialogOnScreenOrInLetterGrid() {
		// The dialog is centred within the screen by adding half the spare width and height to the
		// parent's offset.
		targetX = ((parentScreen.getOffsetX() + (BaseScreen.getScreenWidth() - getWidth()) * 0.5f));
		targetY = ((parentScreen.getOffsetY() + (BaseScreen.getScreenHeight() - getHeight()) * 0.5f));
	}

	@Override
	public CloseDirection getCloseDirection() {
		return CloseDirection.UP;
	}

	/** @return The margin around the content and the dialog edge */
	public float getMarginSizeRelative() {
		return marginSizeRelative;
	}

	public String getMessage() {
		return this.message;
	}

	@Override
	public boolean keyDown(int keycode) {
		// Back or D-pad left
		if (keycode == Input.Keys.BACK || keycode == Input.Keys.DPAD_LEFT) {
			close();
		}
		return true;
	}

	@Override
	public void paint(Batch batch, float deltaTime) {
		super.paint(batch, deltaTime);

		// Paint this icon
		if (icon != null && iconVisible) {
			// The icon areas and positions are relative to the dialog's bottom-left corner, so the
			// screen origin is added here.
			batch.draw(icon, getScreenLeft() + iconArea.x + iconPosition.x, getScreenBottom() + iconArea.y + iconPosition.y, iconPosition.width, iconPosition.height);
		}		
	}

	@Override
	public void paintText(Batch batch, float deltaTime) {
		if (title != null) {
			final float maxTitleWidth = this.messagePosition.width * getMaxTitleWidthMultiplier();
			final float xOffset = (this.messagePosition.width - maxTitleWidth) * 0.5f;
			// The title is drawn one margin below the dialog's top edge, and xOffset centres the
			// narrower title width over the message.
			final float titleYPositionTop = getScreenTop() - BaseScreen.toPixels(getMarginSizeRelative());

			// Paint the title on one line or multiple lines
			final ScaledFont titleFont = titleFontSettings.getFont();
			if (forceTitleOnOneLine) {
				titleFont.fitToWidth(title, maxTitleWidth);
				titleFont.drawLine(batch, title, getScreenLeft() + messageArea.x + messagePosition.x + xOffset, titleYPositionTop, maxTitleWidth, Align.center);
			}
			else {
				titleFont.drawWrapped(batch, title, getScreenLeft() + messageArea.x + messagePosition.x + xOffset, titleYPositionTop, maxTitleWidth, Align.center);
			}
		}

		// The font used for the message
		ScaledFont messageFont = messageFontSettings.getFont();
		// The scale is reset on every paint because the font comes from shared settings and may
		// have been scaled elsewhere.
		messageFont.setScale(textScaleToFit);

		// Need to scale the font further?
		if (fixedHeight > 0) {
			float currentHeight = messageFont.getWrappedBounds(getMessage(), messagePosition.width).height;
			if (currentHeight > messagePosition.height) {
				messageFont.multiplyScale(messagePosition.height / currentHeight);
			}
		}
		
		// Paint the message
		if (!StringUtil.isEmpty(getMessage())) {
			// Draw text, support left/right alignment
			messageFont.draw(batch, getMessage(), getScreenLeft() + messageArea.x + messagePosition.x, getScreenBottom() + messageArea.y + messagePosition.y + messagePosition.getHeight(), this.messagePosition.width, messageAlignment, cacheTextImage());
		}
	}

	/**
	 * Resize to fit the screen. If the height is > 95% of the screen then widen, scale down further 
	 */
	public void resizeToFit() {
		// First the dialog widens by 0.025 screen units per step until it fits in 95% of the
		// screen height, stopping once the width reaches 0.95 screen units.
		while (getHeight() > BaseScreen.getScreenHeight() * 0.95) {
			setWidth(getWidth() + BaseScreen.toPixels(0.025f));
			setSizes();
			// Have we increased the width so much it extends off the edge?
			if (getWidth() >= BaseScreen.toPixels(0.95f)) {
				break;
			}
		}

		// Does the dialog still not fit in?
		while (getHeight() > BaseScreen.getScreenHeight() * 0.95 && textScaleToFit > 0.1f) {
			textScaleToFit -= 0.05f;
			setSizes();
		}
	}
	
	/** Update the positions and sizes of things and move to centre */
	@Override
	public void screenResized() {
		super.screenResized();
		// The layout is rebuilt before resizeToFit, because resizeToFit reads the new height and
		// repeats setSizes on every step.
		setSizes();
		resizeToFit();
	}

	/** Set the dialog to a fixed size */
	public void setFixedHeight(float height) {
		this.fixedHeight = height;
		setSizes();
	}

	@Override
	public void setHeight(float height) {
		// A positive fixedHeight always wins over the requested height. Otherwise the height is at
		// least 0.2 screen units with an icon and 0.15 without.
		if (fixedHeight > 0) {
			super.setHeight(fixedHeight);
		}
		else if (icon != null) {
			super.setHeight(Math.max(BaseScreen.toPixels(0.2f), height));
		}
		else {
			super.setHeight(Math.max(BaseScreen.toPixels(0.15f), height));
		}
	}
	
	/** Set the icon to use */
	public void setIcon(TextureRegion icon) {
		this.icon = icon;
		// Every content change relays out first and then refits to the screen. resizeToFit depends
		// on heights that are only current after setSizes.
		setSizes();
		resizeToFit();
	}

	/** Set the message to display */
	public void setMessage(String message) {
		this.message = message;
		setSizes();
		resizeToFit();
	}

	public void setMessageFontSettings(FontFactory.Settings messageFontSettings) {
		this.messageFontSettings = messageFontSettings;
		setSizes();
		resizeToFit();
	}

	/** Set the internal sizes for the subcomponents */
	public void setSizes(boolean recentre) {
		// Icon sizes are worked out before the areas because the LEFT and RIGHT area widths and
		// the TOP and BOTTOM area heights depend on them.
		// Without an icon the layout is NONE for now; the chosen layout is kept for a later icon.
		IconLayout iconLayout = icon == null ? IconLayout.NONE : this.iconLayout;

		// Set the size of the icon
		switch (iconLayout) {
		case NONE:
			iconPosition.height = 0;
			iconPosition.width = 0;
			break;
			
		case TOP:
		case BOTTOM:
			// Width and height set to a percentage of the available space
			iconPosition.height = Math.min(BaseScreen.toPixels(getIconSize()), getWidth() * getIconSize());
			iconPosition.width = BaseScreen.getWidthForHeight(iconPosition.height, icon);
			break;
			
		default:
			// Width and height set to a percentage of the available space
			iconPosition.width = Math.min(BaseScreen.toPixels(getIconSize()), getWidth() * getIconSize());
			iconPosition.height = BaseScreen.getHeightForWidth(iconPosition.width, icon);
			break;
		}
		
		// Position of the title
		float marginSize = BaseScreen.toPixels(getMarginSizeRelative());

		// Based on the icon position work out the message position
		switch (iconLayout) {
		case NONE:
			iconArea.x = 0;
			iconArea.y = 0;
			iconArea.width = 0;
			iconArea.height = 0;
			iconPosition.x = 0;
			iconPosition.y = 0;
			
			// Message fills the full width
			messageArea.x = getMessageOffsetXPx();
			messageArea.width = (getWidth() - messageArea.x) * getMessageAreaWidthMultiplier();
			break;
			
		case TOP:
		case BOTTOM:
			// Icon is centred for the full width of the dialog
			iconArea.x = 0;
			iconArea.width = (getWidth());
			iconPosition.x = (iconArea.width - iconPosition.width) * 0.5f;

			// Message fills the full width
			messageArea.x = getMessageOffsetXPx();
			messageArea.width = (getWidth() - messageArea.x) * getMessageAreaWidthMultiplier();

			iconArea.height = iconPosition.height;
			break;
			
		case LEFT:
			iconArea.x = 0;
			iconArea.y = 0;
			iconPosition.x = marginSize;

			// Width of the icon area is the width of the icon + margins
			iconArea.width = iconPosition.width + marginSize;

			// Message area is left with the remaining space
			messageArea.x = iconArea.width + getMessageOffsetXPx();
			messageArea.width = (getWidth() - messageArea.x)  * getMessageAreaWidthMultiplier();
			break;
			
		case RIGHT:
			// The icon takes up some the width
			iconArea.width = iconPosition.width + marginSize;
			iconPosition.x = 0;
			
			// Message area is left on the left with the remaining width
			messageArea.x = getMessageOffsetXPx();
			messageArea.width = (getWidth() - iconArea.width - messageArea.x)  * getMessageAreaWidthMultiplier();

			// The icon area appears on the right of the dialog
			iconArea.x = messageArea.width;
			iconArea.y = 0;
			break;
		}

		// Get the dimensions of the message text
		ScaledFont messageFont = messageFontSettings.getFont();
		messageFont.setScale(textScaleToFit);
		// The message is inset by one margin on each side, so its width is the area width minus
		// two margins.
		messagePosition.width = (messageArea.width) - 2 * marginSize;
		messagePosition.x = marginSize;
		messagePosition.y = marginSize;
		
		if (this.message != null) {
			messagePosition.height = messageFont.getWrappedBounds(this.message, messagePosition.width).height;
			messagePosition.height = Math.min(getMaxMessageHeightPx(), messagePosition.height);
		}
		else {
			messagePosition.height = 0;
		}
		messageArea.height = (messagePosition.height) + 2 * marginSize;
		
		// Does the height of the entire area exceed a maximum?
		if (fixedHeight > 0 && messageArea.height > fixedHeight) {
			// Shrink to fit
			messagePosition.height = fixedHeight - 2 * marginSize;
			messageArea.height = fixedHeight;
		}
		
		forceTitleOnOneLine = false;
		// Without title font settings the title is measured with the message font.
		if (titleFontSettings != null) {
			messageFont = titleFontSettings.getFont();
		}
		float titleHeight = 0;
		if (title != null) {
			// If there are spaces or new lines then the title can be split over multiple lines
			if (title.indexOf(' ') != -1 || title.indexOf('\r') != -1 || title.indexOf('\n') != -1) {
				titleHeight = messageFont.getWrappedBounds(title, messagePosition.width * getMaxTitleWidthMultiplier()).height + marginSize;
			}
			else {
				titleHeight = messageFont.getBounds(title).height + marginSize;
				forceTitleOnOneLine = true;
			}
		}

		// Based on the icon position work out the message position
		switch (iconLayout) {
		case NONE:
			// setHeight may raise this value to its minimum or replace it with fixedHeight, so the
			// lines below read getHeight() rather than the value passed in.
			setHeight(messageArea.y + titleHeight + messageArea.getHeight() + iconArea.height + getAdditionalHeightPx());

			iconArea.y = getHeight() - titleHeight - iconArea.getHeight() - Dialog.getMargin();
			messageArea.y = getMessageOffsetYPx();
			iconPosition.y = marginSize;
			break;
			
		case TOP:
			messageArea.y = getMessageOffsetYPx() + marginSize;
			iconArea.y = messageArea.y + messageArea.height + getIconOffsetYPx();
			iconPosition.y = 0;
			setHeight(iconArea.y + iconArea.height + titleHeight + getAdditionalHeightPx() + marginSize);
			break;

		case BOTTOM:
			iconArea.y = marginSize; // Is aligned at the bottom
			iconPosition.y = 0;

			messageArea.y = iconArea.y + iconArea.getHeight() + getMessageOffsetYPx();
			setHeight(messageArea.y + messageArea.height + titleHeight + getAdditionalHeightPx());
			break;

		case LEFT:
		case RIGHT:
			// The height of the dialog depends on the height of the message
			messageArea.y = getMessageOffsetYPx();
			setHeight(messageArea.getHeight() + titleHeight + messageArea.y + getAdditionalHeightPx());

			// But make sure the icon is centred vertically
			iconPosition.y = ((getHeight() - iconPosition.height) * 0.5f) + getIconOffsetYPx();

			// Check that the icon isn't taller than the dialog, adjust if it is. This
			// can happen if the height of the dialog is reduced due to a custom height
			float maxHeight = getHeight() - marginSize;
			if (iconPosition.height > maxHeight) {
				float scaleFactor = maxHeight / iconPosition.height;
				float xChange = iconPosition.width * (1 - scaleFactor) * 0.5f;
				float yChange = iconPosition.height * (1 - scaleFactor) * 0.5f;
				iconPosition.x += xChange;
				iconPosition.y += yChange;
				iconPosition.height = iconPosition.height * scaleFactor;
				iconPosition.width = iconPosition.width * scaleFactor;
			}
			
			// Centring only happens when there is no title, because otherwise the title occupies
			// the top of the dialog.
			if (titleHeight == 0 && centreMessageWithNoTitle()) { 
				// The message is centred vertically
				messageArea.y = (getHeight() - messageArea.height) * 0.5f;
			}
			
			break;
		}

		// Recentre the dialog?
		if (recentre) {
			setPositions(true);
		}
	}

	public void setSizes() {
		setSizes(true);
	}

	@Override
	public void setTargetPosition() {
		// While closing, the close movement owns the target position, so it is not overwritten
		// here.
		if (isClosing()) {
			return;
		}
		targetX = (getXPosition(this.xPosition));
		targetY = getYPosition(this.yPosition);
	}

	public void setTitle(String title) {
		this.title = title;
		setSizes();
		resizeToFit();
	}

	/** Set the position where this dialog appears on the screen */
	public void setXPosition(float xPosition) {
		this.xPosition = xPosition;
		setTargetPosition();
	}

	/** Set the position where this dialog appears on the screen */
	public void setYPosition(float yPosition) {
		this.yPosition = yPosition;
		setTargetPosition();
	}

	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		// The touch is consumed even when closeOnTouch is false, so touches do not pass through
		// the dialog.
		if (closeOnTouch) {
			close();
		}
		return true;
	}

	@Override
	public void initialise() {
		super.initialise();
		// Sizes depend on the screen set up by the superclass, so they are worked out after
		// super.initialise().
		setSizes();
		resizeToFit();
	}
}
