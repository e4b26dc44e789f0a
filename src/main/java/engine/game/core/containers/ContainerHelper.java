package engine.game.core.containers;

import com.badlogic.gdx.utils.Array;
import com.solvetor.gamebase.controls.base.BaseControl;
import com.solvetor.gamebase.controls.dialogs.Dialog;

import engine.framework.core.containers.ControlParent;
import engine.game.core.controls.panels.Panel;
import game.engine.core.render.Batch;

/**
 * The controls of a parent in paint order (the last is in front). It updates, paints and
 * hands touches to them; a modal dialog keeps touches from the controls behind it, and a dialog
 * that pauses the game stops the updates of everything but panels that allow them.
 */
public class ContainerHelper {
	public final ControlParent owner;
	public final Array<BaseControl> controls = new Array<>();
	/** Set whenever the order changes; the next pass takes a new copy of the controls. */
	public boolean dirty;

	private final Array<BaseControl> ordered = new Array<>();
	private final Array<BaseControl> nonModal = new Array<>();
	private BaseControl focus;
	private BaseControl touched;

	public ContainerHelper(ControlParent owner) {
		this.owner = owner;
	}

	public Array<BaseControl> getControls() {
		return controls;
	}

	public void addControl(BaseControl control) {
		controls.add(control);
		dirty = true;
	}

	public void removeControl(BaseControl control) {
		// Marks the order changed only when the control was actually there.
		dirty |= controls.removeValue(control, true);
		nonModal.removeValue(control, true);
		// Goes through setFocus, so the control still hears lostFocus.
		if (focus == control) setFocus(null);
		// Later drags and the release then reach nothing.
		if (touched == control) touched = null;
	}

	public void moveToFront(BaseControl control) {
		// A control not yet in the list is simply added at the front.
		controls.removeValue(control, true);
		controls.add(control);
		dirty = true;
	}

	public void moveToBack(BaseControl control) {
		controls.removeValue(control, true);
		controls.insert(0, control);
		dirty = true;
	}

	public void setFocus(BaseControl control) {
		// Focusing the same control again calls neither lostFocus nor gainedFocus.
		if (focus == control) return;
		if (focus != null) focus.lostFocus();
		focus = control;
		if (control != null) control.gainedFocus();
	}

	public boolean hasFocus(BaseControl control) {
		return focus == control;
	}

	/** A non-modal dialog lets touches through to the controls behind it. */
	public void registerNonModal(Dialog dialog) {
		nonModal.add(dialog);
	}

	public BaseControl findControl(String name) {
		for (int i = 0; i < controls.size; i++) {
			if (name.equals(controls.get(i).getName())) return controls.get(i);
		}
		return null;
	}

	public Array<BaseControl> findControls(String name) {
		Array<BaseControl> found = new Array<>();
		for (int i = 0; i < controls.size; i++) {
			if (name.equals(controls.get(i).getName())) found.add(controls.get(i));
		}
		return found;
	}

	/** The controls as they were when the order last changed, so a pass may add or remove them. */
	private Array<BaseControl> inOrder() {
		// Copies only after a change; controls added or removed during a pass take effect on the
		// next one.
		if (dirty) {
			ordered.clear();
			ordered.addAll(controls);
			dirty = false;
		}
		return ordered;
	}

	/** Initialises new controls and updates the rest, children included; true if any changed. */
	public boolean update(float delta) {
		Array<BaseControl> list = inOrder();
		boolean paused = false;
		// The pause is decided over the whole list first, so a dialog pauses the controls before
		// it as well as after.
		for (int i = 0; i < list.size; i++) {
			BaseControl control = list.get(i);
			paused |= control instanceof Dialog && ((Dialog) control).gamePaused() && !((Dialog) control).isClosing();
		}

		boolean changed = false;
		for (int i = 0; i < list.size; i++) {
			BaseControl control = list.get(i);
			// A new control is initialised once, even while paused, before its first update.
			if (!control.isInitialised()) {
				control.setInitialised(true);
				control.initialise();
				changed = true;
			}
			// A skipped control's children are skipped too.
			if (paused && !(control instanceof Panel && ((Panel) control).allowUpdates())) continue;
			changed |= control.update(delta);
			if (control instanceof ControlParent) changed |= ((ControlParent) control).getContainer().update(delta);
		}
		return changed;
	}

	public void paint(Batch batch, float delta) {
		Array<BaseControl> list = inOrder();
		for (int i = 0; i < list.size; i++) {
			BaseControl control = list.get(i);
			if (!control.isVisible()) continue;
			control.paintIncludingText(batch, delta);
			control.finishedPainting(batch, delta);
		}
	}

	/** Gives the touch to the front-most control under it that takes it; drags and the release follow it. */
	public boolean touchDown(int x, int y, int pointer, int button) {
		Array<BaseControl> list = inOrder();
		// Front to back, so the front-most control under the touch is asked first.
		for (int i = list.size - 1; i >= 0; i--) {
			BaseControl control = list.get(i);
			if (control.isInInputControl(x, y)) {
				// Children are offered the touch before the control itself.
				if (control instanceof ControlParent && ((ControlParent) control).getContainer().touchDown(x, y, pointer, button)) {
					touched = control;
					return true;
				}
				if (control.touchDown(x, y, pointer, button)) {
					touched = control;
					return true;
				}
			}
			// A modal dialog that is not closing takes the touch even when missed, so nothing
			// behind it sees it.
			if (control instanceof Dialog && !((Dialog) control).isClosing() && !nonModal.contains(control, true)) return true;
		}
		return false;
	}

	public boolean touchDragged(int x, int y, int pointer) {
		if (touched instanceof ControlParent) ((ControlParent) touched).getContainer().touchDragged(x, y, pointer);
		return touched != null && touched.touchDragged(x, y, pointer);
	}

	public boolean touchUp(int x, int y, int pointer, int button) {
		BaseControl control = touched;
		// Cleared before handing on, so the next touch starts with no control.
		touched = null;
		if (control instanceof ControlParent) ((ControlParent) control).getContainer().touchUp(x, y, pointer, button);
		return control != null && control.touchUp(x, y, pointer, button);
	}

	public void screenResized() {
		Array<BaseControl> list = inOrder();
		for (int i = 0; i < list.size; i++) {
			list.get(i).screenResized();
			if (list.get(i) instanceof ControlParent) ((ControlParent) list.get(i)).getContainer().screenResized();
		}
	}

	public void pause() {
		// Pause and resume walk the live list, not the copy.
		for (int i = 0; i < controls.size; i++) controls.get(i).pause();
	}

	public void resume() {
		for (int i = 0; i < controls.size; i++) controls.get(i).resume();
	}
}
