package com.solvetor.gamebase.controls.base;

import com.badlogic.gdx.graphics.Texture;
import com.solvetor.gamebase.screens.BaseScreen;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;
import engine.framework.core.containers.ControlParent;
import engine.framework.core.containers.OffsetParent;
import engine.framework.core.controls.support.ControlListener;
import engine.framework.core.controls.support.ControlVisuals;
import engine.framework.core.controls.support.TextPainter;
import app.base.game.play.update.Updatable;
import game.engine.core.render.Batch;

public abstract class BaseControl implements Updatable {
	public boolean forcePaintText = false;
	public boolean useRelativePosition = true;
	public ControlParent parent = null;
	public boolean enabled = true;
	public boolean visible = true;
	public ReceivesInput receivesInput = ReceivesInput.WHEN_VISIBLE;
	
	public String name;
	
	public ControlVisuals controlVisuals = new ControlVisuals();
	
	/**
	 * This array is ordered, so removal keeps the update order of the remaining entries.
	 */
	public final Array<Updatable> updatables = new Array<>(true, 16);
	
	public BaseScreen screen;
	
	public Array<ControlListener> listeners;
	public boolean initialised;
	
	/** Designates what types of input the Control may receive. */
	public enum ReceivesInput {
		/** The Control will never be able to receive input. */
		NEVER,
		/** The Control will only receive input when it is visible. */
		WHEN_VISIBLE,
		/** The control will receive input whether it is visible or not. */
		ALWAYS
		
	}
	
	/** Updates the visuals and all registered updatables; returns true if any of them changed. */
	@Override
	public boolean update(float deltaTime) {
		boolean changed = controlVisuals.update(deltaTime);
		
		for (int i = 0; i < updatables.size; i++) {
			// Uses |= rather than || so that every updatable is still updated after one reports a
			// change. They run in list order, after the visuals.
			changed |= updatables.get(i).update(deltaTime);
		}

		return changed;
	}
	
	/** Registers an {@link Updatable} that is updated along with this control. */
	public void registerUpdatable(Updatable updatable) {
		updatables.add(updatable);
	}
	
	public void insertUpdatable(Updatable updatable) {
		// Index 0 makes this updatable run before all previously registered ones on each update.
		updatables.insert(0, updatable);
	}
	
	public void removeUpdatable(Updatable updatable) {
		// Matches by identity, not equals, and removes only the first occurrence.
		updatables.removeValue(updatable, true);
	}
	
	/** Paints the {@link BaseControl} visuals using the specified batch. */
	public abstract void paint(Batch batch, float deltaTime);
	
	public BaseControl(ControlParent parent) {
		// The parent must be assigned before getScreen walks up from it. This also adds the
		// control to the parent's container before any subclass constructor has run.
		setParent(parent);
		screen = getScreen();
		
		if (parent instanceof BaseScreen) {
			screen = (BaseScreen)parent;
		}
	}
	
	/** Returns true if a point is within the bounds of a Control - also checks that it is visible so invisible controls do not get clicked. */
	public boolean isInControl(float x, float y) {
		// All four edges are inclusive, so a point exactly on the border counts as inside.
		return (isVisible() && x >= getScreenLeft() && y >= getScreenBottom() && x <= getScreenRight() && y <= getScreenTop());
	}
	
	/** Returns true if a point is within the bounds of a Control - also checks that it is able to receive input so it doesn't get any when it shouldn't. */
	public final boolean isInInputControl(float x, float y) {
		return (isReceivingInput() && x >= getScreenLeft() && y >= getScreenBottom() && x <= getScreenRight() && y <= getScreenTop());
	}
	
	/** Sets the width and height of this Control to the size of the given Texture. */
	public void setBoundsToTexture(Texture texture) {
		controlVisuals.bounds.width = texture.getWidth();
		controlVisuals.bounds.height = texture.getHeight();
	}
	
	public void setWidth(float width, TextureRegion region, boolean keepAspectRatio) {
		setWidth(width);
		
		// The height follows the region's aspect ratio only when asked. Otherwise the old height
		// is kept.
		if (keepAspectRatio) controlVisuals.bounds.setHeight(BaseScreen.getHeightForWidth(width, region));
	}
	
	public void setHeight(float height, TextureRegion region, boolean keepAspectRatio) {
		setHeight(height);
		
		if (keepAspectRatio) controlVisuals.bounds.setWidth(BaseScreen.getWidthForHeight(height, region));
	}
	
	public void setWidth(float width) {
		controlVisuals.bounds.width = width;
	}
	
	public void setHeight(float height) {
		controlVisuals.bounds.height = height;	
	}
	
	/** Set the width and height of the control to the size of a texture using appropriate Reference Units. */
	public void setSizeFromTexture(TextureRegion standardTexture) {
		setWidth(BaseScreen.toReferenceUnits(standardTexture.getRegionWidth()));
		setHeight(BaseScreen.toReferenceUnits(standardTexture.getRegionHeight()));
	}
	
	public void centreVerticallyInControl(BaseControl control) {
		// Uses the other control's local bottom, so it only lines up when both share the same
		// parent coordinate space. For example, a bottom of 10 with heights 100 and 20 gives 10 +
		// 40 = 50.
		setBottom(control.getBottom() + (control.getHeight() - getHeight()) / 2);
	}
	
	public void centreHorizontallyInControl(BaseControl control) {
		setLeft(control.getLeft() + (control.getWidth() - getWidth()) / 2);
	}
	
	/** Sets the bottom-left coordinates to target a position across the parent (where 0.0f = left or bottom and 1.0f = right or top). */
	public void setRelativePosition(float x, float y) {
		setRelativeX(x);
		setRelativeY(y);
	}
	
	public void setRelativeY(float y) {
		setBottom((parent.getHeight() - getHeight()) * y);
	}
	
	public void setRelativeX(float x) {
		// Maps 0..1 across the free space left in the parent, so the control stays inside it. For
		// example, a parent width of 100, a width of 20 and x = 0.5 give a left of 40, which is
		// centred. Requires a non-null parent and the final width to be set first.
		setLeft((parent.getWidth() - getWidth()) * x);
	}

	/** Returns true if the bounds of the control are on the screen. */
	public boolean isOnScreen() {
		// For an OffsetParent the parent's offset is taken back out of the screen position before
		// it is tested against the screen margin.
		if (parent instanceof OffsetParent) {
			OffsetParent offsetParent = (OffsetParent)parent;
			float left = getScreenLeft() - offsetParent.getOffsetX();
			float bottom = getScreenBottom() - offsetParent.getOffsetY();
			return BaseScreen.isInsideScreenMargin(left, bottom, controlVisuals.bounds.width, controlVisuals.bounds.height);
		}
		else {
			float left = getScreenLeft();
			float bottom = getScreenBottom();
			return BaseScreen.isInsideScreenMargin(left, bottom, controlVisuals.bounds.width, controlVisuals.bounds.height);
		}
	}
	
	public void setLeft(float x) {
		controlVisuals.bounds.x = x;
	}
	
	public void setRight(float x) {
		// Depends on the current width, so set the size before aligning by the right edge.
		setLeft(x - getWidth());
	}
	
	public void setBottom(float y) {
		controlVisuals.bounds.y = y;
	}
	
	public void setTop(float y) {
		// Depends on the current height, so set the size before aligning by the top edge.
		setBottom(y - getHeight());
	}
	
	/** Sets the bottom-left coordinates of the Control. */
	public void setPosition(float x, float y) {
		setLeft(x);
		setBottom(y);
	}
	
	/** Returns the horizontal X-coordinate that defines the left of the Control. */
	public float getLeft() {
		return controlVisuals.bounds.x;
	}
	
	/** Returns the horizontal X-coordinate that defines the right of the Control. */
	public float getRight() {
		return getLeft() + getWidth();
	}
	
	/** Returns the horizontal X-coordinate that defines the left of the Control, relative to the screen's bottom-left coordinate. */
	public float getScreenLeft() {
		
		if (parent != null) {
			// Relative positioning takes priority and ignores any offset. A non-relative control
			// under an OffsetParent also gets the offset added. A non-relative control under any
			// other parent treats its own left as already being in screen coordinates. For
			// example, with parent screen left 50, own left 10 and offset -20, these give 60, 40
			// and 10.
			if (useRelativePosition) {
				return parent.getScreenLeft() + getLeft();
			}
			else if (parent instanceof OffsetParent) {
				OffsetParent offsetParent = (OffsetParent)parent;
				return (parent.getScreenLeft() + getLeft()) + offsetParent.getOffsetX(); 
			}
		}
		
		return getLeft();
	}
	
	/** Returns the horizontal X-coordinate that defines the middle of the Control, relative to the Screen's bottom-left coordinate. */
	public float getScreenMiddleX() {
		if (parent != null) {
			if (useRelativePosition) {
				return (parent.getScreenLeft() + getLeft() + getWidth() * 0.5f);
			}
			else if (parent instanceof OffsetParent) {
				OffsetParent offsetParent = (OffsetParent)parent;
				return (parent.getScreenLeft() + getLeft() + offsetParent.getOffsetX()) + getWidth() * 0.5f;
			}
		}
		
		return getLeft() + getWidth() * 0.5f;
	}
	
	/** Returns the vertical Y-coordinate that defines the middle of the Control, relative to the Screen's bottom-left coordinate. */
	public float getScreenMiddleY() {
		if (parent != null) {
			if (useRelativePosition) {
				return (parent.getScreenBottom() + getBottom() + getHeight() * 0.5f);
			}
			else if (parent instanceof OffsetParent) {
				OffsetParent offsetParent = (OffsetParent)parent;
				return (parent.getScreenBottom() + getBottom() + offsetParent.getOffsetY()) + getHeight() * 0.5f;
			}
		}
		
		return getBottom() + getHeight() * 0.5f;
	}
	
	/** Returns the horizontal X-coordinate that defines the right-side of the Control, relative to the Screen's bottom-left coordinate. */
	public float getScreenRight() {
		return getScreenLeft() + getWidth();
	}
	
	/** Returns the vertical Y-coordinate that defines the bottom of the Control. */
	public float getBottom() {
		return controlVisuals.bounds.y;
	}
	
	/** Returns the vertical Y-coordinate that defines the top of the Control. */
	public float getTop() {
		return getBottom() + getHeight();
	}
	
	/** Returns the vertical Y-coordinate that defines the top-side of the Control, relative to the Screen's bottom-left coordinate. */
	public float getScreenTop() {
		return getScreenBottom() + getHeight();
	}

	/** Returns the vertical Y-coordinate that defines the bottom-side of the Control, relative to the Screen's bottom-left coordinate. */
	public float getScreenBottom() {
		
		if (parent != null) {
			// Same three cases as getScreenLeft, using the Y offset.
			if (useRelativePosition) {
				return parent.getScreenBottom() + getBottom();
			}
			else if (parent instanceof OffsetParent) {
				OffsetParent offsetParent = (OffsetParent)parent;
				return (parent.getScreenBottom() + getBottom()) + offsetParent.getOffsetY(); 
			}
		}
		
		return getBottom();
	}
	
	/** Returns the width of the Control. */
	public float getWidth() {
		return controlVisuals.bounds.width;
	}
	
	/** Returns the height of the Control. */
	public float getHeight() {
		return controlVisuals.bounds.height;
	}
	
	/** Walks up the parents to find the {@link BaseScreen} this Control is on; returns null if none is found. */
	private BaseScreen getScreen() {
		// Caps the walk up the parents, so a parent chain that loops back on itself ends in null
		// instead of spinning forever. The walk gives up after 101 steps up.
		int attempts = 100;
		ControlParent checkParent = parent;

		while (checkParent != null) {
			if (checkParent instanceof BaseScreen) {
				return (BaseScreen)checkParent;
			}
			
			checkParent = checkParent.getParent();
			attempts--;
			
			if (attempts < 0) {
				return null;
			}
		}
		
		return null;
	}

	/** Initialises this {@link BaseControl}; by default calls {@link #screenResized()}. */
	public void initialise() {
		// Layout placed in screenResized therefore also runs on first initialisation. This method
		// does not set the initialised flag.
		screenResized();
	} 

	/** Called when the screen this Control is associated with is resized. */
	public void screenResized() {
	}
	
	/** Sets whether this Control is enabled. */
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	
	/** Returns true if the {@link BaseControl} is enabled. */
	public final boolean isEnabled() {
		return enabled;
	}
	
	/** Returns the type of input data that this Control is handling. */
	public ReceivesInput getReceivesInput() {
		return receivesInput;
	}
	   
	/** Sets the type of input data that this Control will receive. */
	public void setReceivesInput(ReceivesInput receivesInput) {
		this.receivesInput = receivesInput;
	}
	
	/** Checks whether or not this Control can receive input data (touch input etc). */
	public boolean isReceivingInput() {
		// A disabled control never receives input. WHEN_VISIBLE also needs visible, ALWAYS ignores
		// visibility, and NEVER always gives false.
		return (enabled && (receivesInput == ReceivesInput.ALWAYS || (visible && receivesInput == ReceivesInput.WHEN_VISIBLE)));
	}
	
	/** Sets whether or not this Control is visible and informs the listeners of a change. */
	public void setVisible(boolean visible) { 
		// Setting the same value again does not notify the listeners.
		if (this.visible == visible) return;
		
		this.visible = visible;
		
		// Listeners are created lazily by addListener, so null simply means none were ever added.
		if (listeners == null) return;
		
		for (int i = 0; i < listeners.size; ++i) {
			listeners.get(i).visibilityChanged(this.visible);
		}	
	}
	
	/** Adds a ControlListener that will be informed of events on this control. */
	public void addListener(ControlListener listener) {
		if (listeners == null) listeners = new Array<>();
		listeners.add(listener);
	}
	
	public void removeListener(ControlListener listener) {
		if (listeners != null) listeners.removeValue(listener, true);
	}

	/** Returns true if this Control is visible. */
	public final boolean isVisible() {
		return visible;
	}
	
	/** Returns the descriptive name of this Control. */
	public String getName() { 
		return name;
	}
	
	/** Sets the descriptive name for this Control. */
	public void setName(String name) {
		this.name = name; 
	}
	
	/** Called when this {@link BaseControl} has been clicked. */
	public boolean clicked(int x, int y, int pointer, int button) {
		return false;
	}
	
	/** Sets the Parent that this Control belongs to, moving it out of the container of its previous Parent. */
	public void setParent(ControlParent parent) {
		
		if (this.parent != null) {
			// The control leaves the old container before joining the new one, and the field is
			// assigned last.
			this.parent.getContainer().removeControl(this);
		}
		
		if (parent != null) {
			parent.getContainer().addControl(this);
		}
		
		this.parent = parent;
	}
	
	/** Returns the Parent that this Control belongs to. */
	public ControlParent getParent() {
		return parent;
	}
	
	/** Removes this Control from its Parent and informs the listeners. */
	public void remove() {
		if (parent != null) {
			// The parent field is left unchanged, so getScreenLeft and the related methods still
			// resolve through the old parent.
			parent.getContainer().removeControl(this);
		}
		
		if (listeners == null) return;
		
		for (int i = 0; i < listeners.size; ++i) {
			listeners.get(i).controlRemoved(this);
		}
	}
	
	/** Shifts this {@link BaseControl} up in the Z-axis stack (so that it's top) */
	public void moveToFront() {
		// Requires a non-null parent, as do the other stacking and focus methods below.
		parent.getContainer().moveToFront(this);	
	}

	/** Shifts this {@link BaseControl} down in the Z-axis stack (so that it's on the bottom) */
	public void moveToBack() {
		parent.getContainer().moveToBack(this);	
	}
	
	/** Shifts this {@link BaseControl} down in the Z-axis stack (so that it's on the bottom) */
	public void sendToBack() {
		parent.getContainer().moveToBack(this);	
	}
	
	/** Shifts this {@link BaseControl} down in the Z-axis stack so that it's beneath the target Control. */
	public void moveBehindControl(BaseControl target) {
		parent.getContainer().dirty = true;
		int targetIndex = parent.getContainer().getControls().indexOf(target, true);
		int ownIndex = parent.getContainer().getControls().indexOf(this, true);
		
		if (targetIndex > -1) {
			if (ownIndex > targetIndex) {
				parent.getContainer().getControls().removeValue(this, true);
				// Removing this control first leaves the target's index unchanged, because this
				// control sits after it, so inserting at targetIndex lands directly beneath the
				// target. The container is marked dirty even when nothing moves.
				parent.getContainer().getControls().insert(targetIndex, this);
			}
			else if (ownIndex != targetIndex - 1) {
				parent.getContainer().getControls().removeValue(this, true);
				// This control sits before the target, so removing it shifts the target down by
				// one and targetIndex - 1 is just beneath it. For example, [A, this, B, T] with T
				// at 3 becomes [A, B, this, T].
				parent.getContainer().getControls().insert(targetIndex - 1, this);
			}
		}
	}
	
	/** Shifts this {@link BaseControl} up in the Z-axis stack so that it's in front of the target Control (i.e. it'll be painted over it). */
	public void moveInFrontOfControl(BaseControl target) {
		parent.getContainer().dirty = true;
		int targetIndex = parent.getContainer().getControls().indexOf(target, true);
		int ownIndex = parent.getContainer().getControls().indexOf(this, true);
		
		if (targetIndex > -1) {
			if (ownIndex < targetIndex) {
				parent.getContainer().getControls().removeValue(this, true);
				// This control sits before the target, so removing it shifts the target down by
				// one and inserting at targetIndex lands just after it. For example, [this, A, T]
				// becomes [A, T, this], and later entries are painted over earlier ones.
				parent.getContainer().getControls().insert(targetIndex, this);
			}
			else if (ownIndex > targetIndex + 1) {
				parent.getContainer().getControls().removeValue(this, true);
				// This control sits after the target, so the target's index is unchanged by the
				// removal and targetIndex + 1 is directly above it.
				parent.getContainer().getControls().insert(targetIndex + 1, this);
			}
		}
	}

	/** Sets this Control to be the focused instance in the Controller. */
	public void setFocus() {
		parent.getContainer().setFocus(this);	
	}
	
	/** Whether this control is the instance of focus in the Controller. */
	public boolean hasFocus() {
		return parent.getContainer().hasFocus(this);
	}
	
	/** Called when this Control gets focus. */
	public void gainedFocus() {
	}
	
    /** Called when this Control loses focus. */
	public void lostFocus() {
	}
	
	/** Called when this Control has any of its drawing logic completed. */
	public void finishedPainting(Batch batch, float deltaTime) {
	}
	
	/** Paints this Control and/or its contents in two separate layers. This is used for text to be painted over the top of controls. */
	public void paintIncludingText(Batch batch, float deltaTime) {
		
		// Paint order is the control itself, then its children, then its text, so the text sits
		// above any child controls.
		paint(batch, deltaTime);
		
		if (this instanceof ControlParent) {
			((ControlParent)this).getContainer().paint(batch, deltaTime);
		}
		
		if (this instanceof TextPainter) {
			((TextPainter)this).paintText(batch, deltaTime);
			
			// Reset the shader once the text has been painted.
			batch.setShader(null);
		}
	}
	
	/** Not implemented; returns false. Called when there is a dragging touch input over the part of the Controller defined by this Control. */
	public boolean touchDragged(int x, int y, int pointer) {
		return false;
	}
	
	/** Not implemented; returns false. Called when there is a touch input over the part of the Controller defined by this Control. */
	public boolean touchDown(int x, int y, int pointer, int button) {
		return false;
	}
	
	/** Not implemented; returns false. Called when a touch input releases over the part of the Controller defined by this Control. */
	public boolean touchUp(int x, int y, int pointer, int button) {
		return false;
	}
	
	/** Not implemented; returns false. Called when a touch input enters over the part of the Controller defined by this Control. */
	public boolean touchEnter(int x, int y, int pointer, int button) {
		return false;
	}
	
	/** Not implemented; returns false. Called when a touch input leaves from the part of the Controller defined by this Control. */
	public boolean touchLeave(int x, int y, int pointer, int button) {
		return false;
	}
	
	/** Not implemented; returns false. Called when a keyboard key is pressed. */
	public boolean keyDown(int keycode) {
		return false;
	}
	
	/** Not implemented; returns false. Called when a character is typed. */
	public boolean keyTyped(char character) {
		return false;
	}
	
	public boolean isInitialised() {
		return initialised;
	}

	public void setInitialised(boolean initialised) {
		this.initialised = initialised;
	}
	
	public void pause() {
	}

	public void resume() {
	}
	
}
