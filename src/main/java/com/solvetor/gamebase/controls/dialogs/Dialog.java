package com.solvetor.gamebase.controls.dialogs;

import com.badlogic.gdx.math.Rectangle;
import com.solvetor.gamebase.controls.base.BaseControl;
import com.solvetor.gamebase.screens.BaseScreen;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.Input;
import engine.game.core.animation.SlideAnimation;
import engine.game.core.containers.ContainerHelper;
import engine.framework.core.containers.ControlParent;
import engine.framework.core.containers.OffsetParent;
import engine.game.core.controls.dialogs.DialogClosedListener;
import engine.game.core.controls.dialogs.DialogSettings;
import engine.game.core.controls.dialogs.SlideNoises;
import engine.game.core.controls.panels.Panel;
import game.engine.core.render.Batch;
import game.shared.engine.render.cache.CachedTexture;
import game.shared.engine.render.cache.GlowCache;
import game.shared.engine.core.GameLoop;
import com.game.core.app.state.GameState;
import engine.game.core.screens.GameScreen;

/**
 * A popup dialog with open / close animations.
 * Register closed listeners to respond to the dialog closing.
 */
public class Dialog extends Panel implements ControlParent {

	public enum FadeState {NONE, IN, OUT}

	public static SlideNoises defaultSlideNoises;

	public static float marginSize = 0.04f;

	public static final float TITLE_TOP = 0.04f;

	public static final float CONTENTS_TOP = 0.17f;

	public static final float MIN_FADE = 0f;
	public static final float MAX_FADE = 1f;
	public static final float FADE_SPEED = 2f;

	public final ContainerHelper containerHelper = new ContainerHelper(this);

	public SlideNoises slideNoises;

	public enum CloseDirection {UP, DOWN, LEFT, RIGHT, FADE, NONE}

	// Determines the way in which the dialog closes.
	public CloseDirection getCloseDirection() {return CloseDirection.RIGHT;}

	public float dialogCloseTime = 0.2f, dialogOpenTime = 0.33f;
	public float fadeValue = 1f;
	public FadeState fadeState = FadeState.NONE;

	// Alpha of the translucent layer drawn behind the dialog box.
	public float backgroundFade = 0f;
	// if set to true, greys out the entire screen behind the dialog
	public boolean fadeBehind = true;
	public volatile boolean closing = false, closed = false;
	public boolean alreadyFaded = false;

	// The position that the dialog is moving to
	public float targetX, targetY;

	// For use when this dialog is used to show a manually drawn image.
	public TextureRegion dialogImage;

	public boolean modal;

	public boolean enableBackButton;
	public GameScreen parentScreen;
	// Listeners to call when this dialog is finished.
	public com.badlogic.gdx.utils.Array<DialogClosedListener> dialogListeners = new com.badlogic.gdx.utils.Array<>();

	// Number of times the dialog will 'bounce' at the end of its open animation.
	public int dialogOpenOscillations = 1;
	// Slide animations for the dialog.
	public SlideAnimation xSlide = new SlideAnimation(dialogOpenOscillations, dialogOpenTime),
			 ySlide = new SlideAnimation(dialogOpenOscillations, dialogOpenTime);

	// If true, pauses the game while showing.
	public boolean pauseGame = false;
	// True if the initial noise has been played.
	public boolean inSoundPlayed = false;
	// X and Y position offsets for dialog screen movement
	public float xOffset = 0, yOffset = 0;

	/*
	 * If true, this dialog handles positioning itself.
	 */
	public boolean overridePositions;

	/**
	 * Width, height and background come from the config; when there is no background the config
	 * image is kept and drawn instead of the panel body.
	 */
	public Dialog(DialogSettings<?> config) {
		super(config.screen, config.width, config.height, config.background);
		if (config.background == null) {
			this.dialogImage = config.image;
		}
		this.useRelativePosition = false;
		this.forcePaintText = true;

		modal = config.modal;
		parentScreen = config.screen;

		// The Panel constructor has already made the config's screen the parent, so a non-modal
		// dialog is registered with that screen's container here.
		setModal(isModal());
	}

	/** Closes all opened dialogs on the parent. */
	public static void closeAllDialogs(ControlParent parent) {
		com.badlogic.gdx.utils.Array<BaseControl> parentControls = parent.getContainer().getControls();
		for (int i = 0; i < parentControls.size; i++) {
			BaseControl control = parentControls.get(i);
			if (control instanceof Dialog) {
				((Dialog) control).close();
			}
		}
	}

	public static float getMargin() {return BaseScreen.toPixels(marginSize);}

	/** Adds a listener to be called when this dialog closes. */
	public final void addClosedListener(DialogClosedListener listener) {
		if (listener == null) return;
		dialogListeners.add(listener);
	}

	/** Close this dialog. */
	public void close() {
		// Repeated close calls are ignored so the close noise and slide are started at most once.
		if (closing || closed) return;
		closing = true;
		// Disabled at once so the dialog takes no further input while it animates away.
		setEnabled(false);

		setCloseAnimation();
	}

	/** Forcibly close this dialog without any animations. */
	public void closeImmediate() {
		// Skips the animation and noise but still marks the dialog as closing, so paint and
		// drawFadeBehind treat it as leaving.
		closing = true;
		internalClosed();
	}

	/** Called when this dialog has finished closing. */
	public void closed() {
		// Listeners run in the order they were added, before the dialog removes itself.
		for (int i = 0; i < dialogListeners.size; i++) {
			dialogListeners.get(i).dialogClosed(this);
		}
		remove();
	}

	/**
	 * Eases the shared screen fade up to 0.66 at 3 per second while open, so from 0 it takes about
	 * 0.22 seconds; only the dialog that is the screen's current dialog eases it back to 0 and
	 * gives up that slot.
	 */
	public void drawFadeBehind(Batch batch, float delta) {
		if (!isClosing()) {
			if (parentScreen.dialogFade < 0.66f)
				parentScreen.dialogFade = Math.min(parentScreen.dialogFade + delta * 3f, 0.66f);
		} else {
			if (parentScreen.dialog == this) {
				if (parentScreen.dialogFade > 0)
					parentScreen.dialogFade = Math.max(parentScreen.dialogFade - delta * 3f, 0);

				if (parentScreen.dialogFade <= 0)
					parentScreen.dialog = null;
			}
		}

		backgroundFade = parentScreen.dialogFade;
		// Nothing is drawn for an almost zero alpha, which skips a full screen draw.
		if (backgroundFade <= 0.001f) return;

		batch.setColor(0, 0, 0, backgroundFade);
		batch.draw(GameState.getInstance().blankTexture, screen.getLeftEdge(), screen.getBottomEdge(), BaseScreen.getScreenWidth(), BaseScreen.getScreenHeight());
		// Restores the batch colour so later draws are not tinted black.
		batch.setColor(com.badlogic.gdx.graphics.Color.WHITE);
	}

	/** Starts fading this dialog out. */
	public void fadeOut() {
		fadeState = FadeState.OUT;
	}

	/** If true, this dialog will pause the game while showing. */
	public boolean gamePaused() {
		return pauseGame;
	}

	@Override
	public final ContainerHelper getContainer() {
		return containerHelper;
	}

	public float getContentsBottom() {return getScreenBottom() + getMargin();}

	public float getContentsLeft() {
		return getScreenLeft() + getMargin();
	}

	public float getContentsTop() {return getScreenTop() - getMargin();}

	@Override
	public CachedTexture getGlow(Batch batch) {
		if (dialogImage != null) {
			// The glow is cached per dialog and rebuilt only when it is missing or invalid.
			CachedTexture glow = GameLoop.getCache("game").get(this);
			if (glow == null || glow.isDisposed()) {
				GlowCache helper = GlowCache.getInstance();
				Rectangle r = helper.reserve(getWidth(), getHeight());
				Batch b = helper.begin(batch);
				b.setShader(null);
				b.draw(dialogImage, r.x, r.y, r.width, r.height);
				glow = helper.createGlow(this, "game", 5, 0.6f, 5);
			}
			return glow;
		}

		return super.getGlow(batch);
	}

	/** Returns value between 0 and 1 to represent how far across the screen to move this dialog. */
	public float getMovementProgress() {
		// Both slides must be complete for a result of 1; if either is at 0 the result is 0.
		return xSlide.getProgress() * ySlide.getProgress();
	}

	@Override
	public final ControlParent getParent() {
		return parent;
	}

	/*
	  If the dialog is opening, returns the movement progress.
	  If it's closing, returns 1 - movementProgress
	 */
	public float getProgressToPosition() {
		// Closing reverses the value, so it falls from 1 toward 0 as the dialog slides out.
		if (!isClosing()) {
			return getMovementProgress();
		} else {
			return 1f - getMovementProgress();
		}
	}

	/** Returns the parent screen */
	public GameScreen getScreen() {
		return parentScreen;
	}

	public final float getWrapLeft() {
		return controlVisuals.bounds.x + getMargin();
	}

	public final float getWrapWidth() {
		return controlVisuals.bounds.width - getMargin() * 2f;
	}

	/**
	 * A mult of 0.5 centres the dialog: on a screen 1000 wide with a dialog 400 wide and no
	 * offset, the result is the screen left plus 300. The offset is scaled by mult as well, so
	 * only half of it applies at 0.5.
	 */
	public final float getXPosition(float mult) {
		return screen.getLeftEdge() + (BaseScreen.getScreenWidth() - getWidth() + xOffset) * mult;
	}

	public final float getYPosition(float mult) {
		return screen.getBottomEdge() + (BaseScreen.getScreenHeight() - getHeight() + yOffset) * mult;
	}

	/**
	 * Arrival allows a tolerance of 5 units on each axis, since the slide can bounce around the
	 * target.
	 */
	public boolean hasArrived() {
		return com.badlogic.gdx.math.MathUtils.isEqual(controlVisuals.bounds.x, targetX, 5f) &&
				com.badlogic.gdx.math.MathUtils.isEqual(controlVisuals.bounds.y, targetY, 5f);
	}

	public boolean hasFadeBehind() {
		return fadeBehind;
	}

	@Override
	public void initialise() {
		super.initialise();

		// Places the dialog off screen on the side it will close to, then starts the slide in.
		setPositions(true);

		// The slides advance only once registered as updatables, so without this the dialog never
		// moves or finishes closing.
		registerUpdatable(xSlide);
		registerUpdatable(ySlide);
	}

	/** Plays the initial noise used when the dialog first opens. */
	public void internalPlayNoiseIn() {
		if (inSoundPlayed) return;
		playNoiseIn();
		inSoundPlayed = true;
	}

	public final boolean isClosed() {
		return closed;
	}

	public final boolean isClosing() {
		return closing;
	}

	public boolean isModal() {
		return modal;
	}

	public boolean isStillClosing() {
		// A FADE dialog is still closing while its fade is above the minimum, even when both
		// slides have finished.
		return !xSlide.isFinished() || !ySlide.isFinished() ||
				(getCloseDirection() == CloseDirection.FADE && fadeValue > MIN_FADE);
	}

	@Override
	public boolean keyDown(int keyCode) {
		// Back or D-pad left closes the dialog when the back button is enabled
		if (enableBackButton && (keyCode == Input.Keys.BACK || keyCode == Input.Keys.DPAD_LEFT)) {
			close();
			return true;
		}

		return false;
	}

	/** Moves the dialog to its target position. */
	public void moveToTargetPosition() {
		setTargetPosition();
		setArrivalAnimation(true);
	}

	@Override
	public void paint(Batch batch, float delta) {
		// The first dialog to paint while not closing claims the screen's current dialog slot,
		// which decides who eases the shared fade back out.
		if (!isClosing() && parentScreen != null && parentScreen.dialog == null)
			parentScreen.dialog = this;

		if (!alreadyFaded && fadeBehind)
			drawFadeBehind(batch, delta);

		paintAfterFade(batch, delta);

		paintDialog(batch, delta);
	}

	public void paintDialog(Batch batch, float delta) {
		if (dialogImage != null) {
			batch.draw(dialogImage, getScreenLeft(), getScreenBottom(), getWidth(), getHeight());
		} else super.paint(batch, delta);
	}

	/** For overriding. */
	public void paintAfterFade(Batch batch, float delta) {}

	@Override
	public void finishedPainting(Batch batch, float delta) {}

	/** Plays the slide-in noise, falling back to the default noises. */
	private void playNoiseIn() {
		if (slideNoises != null) {
			slideNoises.playIn();
		} else if (defaultSlideNoises != null) {
			defaultSlideNoises.playIn();
		}
	}

	private void playNoiseOut() {
		if (slideNoises != null) {
			slideNoises.playOut();
		} else if (defaultSlideNoises != null) {
			defaultSlideNoises.playOut();
		}
	}

	public static void positionDialogs(com.badlogic.gdx.utils.Array<BaseControl> controls) {
		for (int i = 0; i < controls.size; i++) {
			BaseControl control = controls.get(i);
			if (control instanceof Dialog) {
				Dialog dialog = (Dialog) control;
				dialog.setTargetPosition();
				dialog.setArrivalAnimation(true);
			}

			if (control instanceof ControlParent) {
				// Recurses into nested containers so dialogs inside child controls are
				// repositioned too.
				positionDialogs(((ControlParent) control).getContainer().getControls());
			}
		}
	}

	/** Plays the dialogs close animation. */
	private void setCloseAnimation() {
		// A NONE dialog starts no slide or fade, so isStillClosing is already false and the next
		// update closes it.
		if (getCloseDirection() == CloseDirection.NONE) return;

		if (getCloseDirection() == CloseDirection.FADE) {
			fadeOut();
		} else {
			if (isVisible()) playNoiseOut();

			switch (getCloseDirection()) {
				case DOWN:
					// Each target is a full dialog size plus a scaled 0.25 margin past the screen
					// edge, so the dialog ends fully off screen. Only the axis of that direction
					// moves.
					ySlide.moveTo(-getHeight() + screen.getBottomEdge() -
									 BaseScreen.toPixels(0.25f),
							dialogCloseTime, 0f);
					break;
				case UP:
					ySlide.moveTo(BaseScreen.getScreenHeight() + screen.getBottomEdge() +
									 BaseScreen.toPixels(0.25f),
							dialogCloseTime, 0f);
					break;
				case LEFT:
					xSlide.moveTo(-getWidth() + screen.getLeftEdge() -
									 BaseScreen.toPixels(0.25f),
							dialogCloseTime, 0f);
					break;
				case RIGHT:
					xSlide.moveTo(BaseScreen.getScreenWidth() + screen.getLeftEdge() +
									 BaseScreen.toPixels(0.25f),
							dialogCloseTime, 0f);
					break;
				default:
					break;
			}
		}
	}

	private void internalClosed() {
		// Guards against a second call, since update can reach this both from the slide check and
		// from the end of the fade.
		if (closed) return;
		parent.getContainer().removeControl(this);

		closed = true;

		if (parentScreen.dialog == this) parentScreen.dialog = null;

		closed();
	}

	/** Removes a registered listener. */
	public final void removeClosedListener(DialogClosedListener listener) {
		dialogListeners.removeValue(listener, true);
	}

	@Override
	public void screenResized() {
		super.screenResized();

		setTargetPosition();
		setArrivalAnimation(true);
	}

	@Override
	public boolean allowUpdates() {
		return true;
	}

	public void setArrivalAnimation(boolean immediate) {
		// Once closing has begun, resizes and repositioning must not restart the open animation.
		if (isClosing()) return;
		if (getCloseDirection() == CloseDirection.NONE || xSlide == null) return;

		// A FADE dialog fades in from the minimum only on a non-immediate arrival; immediate
		// calls, such as on resize, just slide to the new target.
		if (getCloseDirection() == CloseDirection.FADE && !immediate) {
			fadeValue = MIN_FADE;
			fadeState = FadeState.IN;
		} else {
			// Immediate repositioning is silent; the open noise plays at most once because of
			// inSoundPlayed.
			if (!immediate)
				internalPlayNoiseIn();

			xSlide.moveTo(targetX, dialogOpenTime, dialogOpenOscillations);
			ySlide.moveTo(targetY, dialogOpenTime, dialogOpenOscillations);
		}
	}

	public void setDialogOpenOscillations(int dialogOpenOscillations) {
		this.dialogOpenOscillations = dialogOpenOscillations;
		xSlide.setOscillations(dialogOpenOscillations);
		ySlide.setOscillations(dialogOpenOscillations);
	}

	/** Enables the back button to work with this dialog. */
	public void setEnableBackButton(boolean enableBackButton) {
		this.enableBackButton = enableBackButton;
	}

	/** Set to indicate that the game should pause while this dialog is showing. */
	public void setGamePaused() {
		pauseGame = true;
	}

	public final void setModal(boolean modal) {
		this.modal = modal;

		// With no parent yet there is no container to register with.
		if (parent == null) return;

		if (!modal) {
			parent.getContainer().registerNonModal(this);
		}
	}

	public void setOverridePositions(boolean overridePositions) {
		this.overridePositions = overridePositions;
	}

	public final void setPositions(boolean startPos) {
		setTargetPosition();
		if (startPos) setStartPosition();
		setArrivalAnimation(false);
	}

	/** Positions this dialog at it's starting position. */
	public final void setStartPosition() {
		if (overridePositions) return;

		float xOff = 0, yOff = 0;
		// A screen offset is subtracted so the start position is given in the screen's own
		// coordinates.
		if (screen instanceof OffsetParent && !useRelativePosition) {
			xOff = ((OffsetParent) screen).getOffsetX();
			yOff = ((OffsetParent) screen).getOffsetY();
		}

		switch (getCloseDirection()) {
			case UP:
				setLeft(targetX - xOff);
				setBottom(screen.getTopEdge() - yOff);
				break;
			case DOWN:
				setLeft(targetX - xOff);
				setBottom(screen.getBottomEdge() - getHeight() - yOff);
				break;
			case LEFT:
				setLeft(screen.getLeftEdge() - getWidth() - xOff);
				setBottom(targetY - yOff);
				break;
			case RIGHT:
				setLeft(screen.getRightEdge() - xOff);
				setBottom(targetY - yOff);
				break;

			// Start in the rest position.
			case NONE:
			case FADE:
				setLeft(targetX - xOff);
				setBottom(targetY - yOff);
				break;
		}

		// The slides are seeded from the start position so the open animation begins there rather
		// than at the target.
		xSlide.setValue(getScreenLeft());
		ySlide.setValue(getScreenBottom());
	}

	public void setTargetPosition() {
		targetX = getXPosition(0.5f);
		targetY = getYPosition(0.5f);
	}

	/** If set, applies an offset to this dialogs position. */
	public void setXOffset(float xOffset) {
		this.xOffset = xOffset;
	}

	/** If set, applies an offset to this dialogs position. */
	public void setYOffset(float yOffset) {
		this.yOffset = yOffset;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		// Always consumes the touch, so touches never pass through the dialog to controls behind
		// it.
		return true;
	}

	public String getDialogName() {
		return null;
	}

	@Override
	public boolean update(float delta) {
		boolean busy = super.update(delta);

		// When positions are overridden the slides still run, but their values are not applied to
		// the bounds.
		if (!overridePositions) {
			setLeft(xSlide.getValue());
			setBottom(ySlide.getValue());
		}

		// The slide based close check runs before the fade step; once closed, the fade no longer
		// advances.
		if (closing && !isStillClosing()) {
			internalClosed();
			busy = true;
		}

		if (!closed) {
			if (fadeState == FadeState.IN) {
				// FADE_SPEED of 2 means a full fade takes half a second.
				fadeValue += delta * FADE_SPEED;
				if (fadeValue >= MAX_FADE) {
					fadeValue = MAX_FADE;
					fadeState = FadeState.NONE;
				}
				busy = true;
			} else if (fadeState == FadeState.OUT) {
				fadeValue -= delta * FADE_SPEED;
				if (fadeValue <= MIN_FADE) {
					fadeValue = MIN_FADE;
					fadeState = FadeState.NONE;
					internalClosed();

				}
				busy = true;
			}
		}

		// Busy is reported while either slide is still moving, so updates keep running until the
		// motion settles.
		return busy || !xSlide.isFinished() || !ySlide.isFinished();
	}
}
