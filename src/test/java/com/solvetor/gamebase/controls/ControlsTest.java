/*
 * Drives the shared control classes on a bare GameScreen under the headless GL. Tests cover a
 * dialog sliding in and out, the order, focus and touch routing of a container, the blending stack
 * of a Batch, and Localisation lookups. Each control writes its touches and focus changes into
 * events, which the tests compare in order. run steps logic and then drawing in frames of 0.02
 * seconds.
 */
package com.solvetor.gamebase.controls;

import com.badlogic.gdx.graphics.GL20;
import com.solvetor.gamebase.Headless;
import com.solvetor.gamebase.controls.base.BaseControl;
import com.solvetor.gamebase.controls.dialogs.Dialog;
import com.solvetor.gamebase.rendering.blending.BlendingStack;

import engine.game.core.controls.dialogs.DialogSettings;
import engine.game.core.screens.GameScreen;
import game.engine.core.render.Batch;
import lib.engine.common.text.Localisation;
import org.junit.BeforeClass;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

public class ControlsTest {
	private final List<String> events = new ArrayList<>();
	private final GameScreen screen = new GameScreen(null) {
		@Override
		public String getName() {
			return "test";
		}
	};

	@BeforeClass
	public static void start() {
		Headless.start();
	}

	/**
	 * Each control is a 100 by 100 square at y 0 and the given left edge. b, at 50, overlaps a
	 * from 50 to 100, while c, at 400, overlaps neither.
	 */
	private BaseControl control(String name, float left) {
		BaseControl control = new BaseControl(screen) {
			@Override
			public void paint(Batch batch, float deltaTime) {
			}

			@Override
			public boolean touchDown(int x, int y, int pointer, int button) {
				events.add("touch " + getName());
				return true;
			}

			@Override
			public void gainedFocus() {
				events.add("gained " + getName());
			}

			@Override
			public void lostFocus() {
				events.add("lost " + getName());
			}
		};
		control.setName(name);
		control.setPosition(left, 0);
		control.setWidth(100);
		control.setHeight(100);
		return control;
	}

	private void run(float seconds, Batch batch) {
		// t grows by 0.02 each pass, so one second gives about 50 frames, with each draw after a
		// logic step.
		for (float t = 0; t < seconds; t += 0.02f) {
			screen.updateLogic(0.02f);
			batch.begin();
			screen.drawContent(batch, 0.02f);
			batch.end();
		}
	}

	@Test
	public void dialogSlidesInAndOutAndLeavesItsContainer() {
		Batch batch = new Batch();
		// Building the dialog is enough to add it to the screen's container.
		Dialog dialog = new Dialog(new DialogSettings().setScreen(screen));
		dialog.addClosedListener(closed -> events.add("closed"));
		assertTrue(screen.getContainer().getControls().contains(dialog, true));

		// After 0.05 seconds the screen has taken it as its dialog, still to the right of targetX
		// as it slides in. After a further second it has arrived and the fade is past 0.6.
		run(0.05f, batch);
		assertSame(dialog, screen.dialog);
		assertTrue(dialog.getLeft() > dialog.targetX);
		run(1, batch);
		assertTrue(dialog.hasArrived());
		assertTrue(screen.dialogFade > 0.6f);

		// Closing runs the closed listener once, takes the dialog out of the container and clears
		// the screen's dialog.
		dialog.close();
		run(1, batch);
		assertTrue(dialog.isClosed());
		assertEquals(List.of("closed"), events);
		assertFalse(screen.getContainer().getControls().contains(dialog, true));
		assertNull(screen.dialog);
	}

	@Test
	public void containerKeepsOrderFocusAndTouchesFrontFirst() {
		BaseControl a = control("a", 0), b = control("b", 50), c = control("c", 400);
		// The list runs back to front: moveToFront puts a last, moveBehindControl puts it just
		// before c, and moveToBack puts it first.
		a.moveToFront();
		assertEquals("[b, c, a]", names());
		a.moveBehindControl(c);
		assertEquals("[b, a, c]", names());
		a.moveToBack();
		assertEquals("[a, b, c]", names());

		// a and b overlap at x 60; b is in front of a.
		screen.touchDown(60, Headless.HEIGHT - 10, 0, 0);
		// Giving c focus takes it from a, which logs lost a before gained c.
		a.setFocus();
		c.setFocus();
		assertTrue(c.hasFocus());
		assertEquals(List.of("touch b", "gained a", "lost a", "gained c"), events);

		// A modal dialog keeps touches from the controls behind it.
		new Dialog(new DialogSettings().setScreen(screen).setWidth(10));
		// One logic step lets the dialog take the screen before the touch at 450, over c. That
		// touch must add nothing, which leaves four events.
		screen.updateLogic(0);
		screen.touchDown(450, Headless.HEIGHT - 10, 0, 0);
		assertEquals(4, events.size());
	}

	private String names() {
		List<String> names = new ArrayList<>();
		for (BaseControl control : screen.getContainer().getControls()) names.add(control.getName());
		return names.toString();
	}

	@Test
	public void blendingStackRestoresTheBatchFunction() {
		Batch batch = new Batch();
		BlendingStack stack = batch.getBlendingStack();
		// stackSize is static, so it is reset before this test pushes.
		BlendingStack.stackSize = 0;
		int src = batch.getBlendSrcFunc(), dst = batch.getBlendDstFunc();
		// Each pop brings back the functions set before the last push. The first pop leaves
		// premultiplied alpha, ONE and ONE_MINUS_SRC_ALPHA. The second leaves the batch's starting
		// functions.
		stack.setBlendType(BlendingStack.BlendType.PREMULTIPLIED_ALPHA);
		stack.setBlendType(BlendingStack.BlendType.ADDITIVE);
		assertEquals(GL20.GL_ONE, batch.getBlendDstFunc());
		stack.pop();
		assertEquals(GL20.GL_ONE, batch.getBlendSrcFunc());
		assertEquals(GL20.GL_ONE_MINUS_SRC_ALPHA, batch.getBlendDstFunc());
		stack.pop();
		assertEquals(src, batch.getBlendSrcFunc());
		assertEquals(dst, batch.getBlendDstFunc());
	}

	@Test
	public void localisationFillsSlotsAndKeepsMissingKeys() {
		// The slots {0} and {1} take 3 and 5 in order. An unknown key comes back as itself, and
		// has reports it as missing.
		assertEquals("Make 3 words of 5 letters", Localisation.format("mission-Make_{0}_{1}_letter_words", 3, 5));
		assertEquals("no-such-key", Localisation.get("no-such-key"));
		assertFalse(Localisation.has("no-such-key"));
	}
}
