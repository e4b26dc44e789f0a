/*
 * Drives IconDialog and a PageList of TutorialDialogs on a bare GameScreen. Each frame is drawn
 * through a Batch that counts glyphs, so a test can check how much text was painted. run steps the
 * screen's actors and draws in frames of 0.02 seconds, resetting the count before each draw, so
 * after run glyphs holds the last frame's count only. TestTutorialDialog is handed to the page
 * list as the class of dialog it builds for each page.
 */
package com.solvetor.gamebase.controls;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.game.core.app.GameContext;
import com.game.core.app.state.GameState;
import com.solvetor.gamebase.Headless;
import com.solvetor.gamebase.controls.base.BaseControl;
import com.solvetor.gamebase.controls.dialogs.IconDialog;
import com.solvetor.gamebase.controls.tutorial.TutorialDialog;
import com.solvetor.gamebase.controls.tutorial.TutorialPage;

import app.core.base.ui.backgrounds.Backgrounds;
import app.core.base.ui.dialogs.SimpleIconDialogBuilder;
import engine.game.core.screens.GameScreen;
import engine.kit.gui.render.events.DialogCallbacks;
import engine.kit.gui.widgets.controls.buttons.LabelButton;
import engine.kit.gui.widgets.pages.PageList;
import engine.kit.gui.widgets.styles.dialogs.DialogStyle;
import game.engine.core.render.Batch;
import game.shared.engine.render.text.FontFactory;
import org.junit.BeforeClass;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

public class DialogsTest {
	private final List<String> events = new ArrayList<>();
	/**
	 * One white font setting at scale 0.05 serves for both title and message.
	 */
	private final FontFactory.Settings font = new FontFactory.Settings(0.05f, Color.WHITE);
	private final GameScreen board = new GameScreen(null) {
		@Override
		public String getName() {
			return "test";
		}
	};
	/** Counts the glyphs drawn: fonts draw quads of 20 floats from their own texture. */
	private int glyphs;
	private final Batch batch = new Batch() {
		@Override
		public void draw(Texture texture, float[] vertices, int offset, int count) {
			// Draws with the blank texture, used for backgrounds, are not counted. Each glyph is a
			// quad of 20 floats, so count / 20 gives glyphs.
			if (texture != GameState.getInstance().blankTexture.getTexture()) glyphs += count / 20;
			super.draw(texture, vertices, offset, count);
		}
	};

	/** The game's tutorial dialogs are their own; this one has a plain OK button. */
	public static class TestTutorialDialog extends TutorialDialog {
		public TestTutorialDialog(GameScreen parent, float width, DialogStyle style, TutorialPage page, DialogCallbacks.Callback callback) {
			super(parent, width, style, page, callback);
		}

		@Override
		public LabelButton setUpOkButton(String text) {
			// The button uses the dialog's message font and a fixed size of 100 by 40.
			LabelButton button = new LabelButton(this, text, messageFontSettings, null);
			button.setWidth(100);
			button.setHeight(40);
			return button;
		}
	}

	@BeforeClass
	public static void start() {
		Headless.start();
	}

	private void run(float seconds) {
		for (float t = 0; t < seconds; t += 0.02f) {
			board.updateLocalActors(0.02f);
			glyphs = 0;
			batch.begin();
			board.drawContent(batch, 0.02f);
			batch.end();
		}
	}

	private void touchMiddle() {
		board.touchDown(Headless.WIDTH / 2, Headless.HEIGHT / 2, 0, 0);
	}

	@Test
	public void iconDialogShowsItsTextAndClosesOnTouchOnlyWhenAsked() {
		// The context's screen is set to board, and the dialog shown below is then found on board.
		new GameContext() {
			{
				screen = board;
			}

			@Override
			public void create() {
			}
		};
		// IconDialog is given a background and its two fonts before show is called.
		IconDialog.initialise(new Backgrounds.BackgroundTexture(GameState.getInstance().blankTexture, 0), font, font);
		IconDialog.show(null, "Hi", "Well done", IconDialog.IconLayout.NONE, 0.04f, false, null);
		// settle waits for work that has been posted to the app's thread, so the dialog is in the
		// container before it is taken as the last control.
		Headless.settle();
		IconDialog dialog = (IconDialog) board.getContainer().getControls().peek();
		run(1);
		// Hi and Well done give 2 + 9 = 11 glyphs, each drawn once, with backgrounds not counted.
		assertEquals(("Hi" + "Well done").length(), glyphs);
		// A touch in the middle must leave this dialog open.
		touchMiddle();
		assertFalse(dialog.isClosing());

		// The dialog from the builder, with its defaults, starts closing on a touch.
		IconDialog closing = new SimpleIconDialogBuilder().setScreen(board).setMessage("Bye").setMessageFontSettings(font)
				.setIconLayout(IconDialog.IconLayout.LEFT).build();
		run(1);
		touchMiddle();
		assertTrue(closing.isClosing());
		// An icon given later takes the layout asked for.
		closing.setIcon(GameState.getInstance().blankTexture);
		assertTrue(closing.iconPosition.width > 0);
	}

	private TutorialDialog shownPage() {
		// A dialog that is still closing may stay in the container, so it is passed over.
		for (BaseControl control : board.getContainer().getControls()) {
			if (control instanceof TutorialDialog && !((TutorialDialog) control).isClosing()) return (TutorialDialog) control;
		}
		return null;
	}

	@Test
	public void pageListShowsItsPagesInTurnAndFinishes() {
		// Pages are read from tutorial-test.json on the classpath into 300-wide dialogs, and the
		// OK callback writes ok into events.
		PageList<TutorialPage> pages = new PageList<>(board, Gdx.files.classpath("tutorial-test.json"), TutorialPage.class,
				TestTutorialDialog.class, 300, new DialogStyle(null, font, font), dialog -> events.add("ok"));
		pages.start();
		run(1);
		TutorialDialog first = shownPage();
		assertEquals("tutorial-one", first.getMessage());
		// The first page brings a fade sheet with it, found by its name.
		assertNotNull(board.getContainer().findControl(TutorialDialog.TUTORIAL_FADE_SHEET));
		// Pressing OK calls the callback once.
		first.okButton.press();
		assertEquals(List.of("ok"), events);

		run(1);
		TutorialDialog second = shownPage();
		assertEquals(1, second.getPage().pageIndex);
		// The second page has no OK button, so a touch in the middle moves it on. After that, the
		// list is finishing and the container is empty, with the fade sheet gone too.
		assertNull(second.okButton);
		touchMiddle();
		run(1);
		assertTrue(pages.isFinishing());
		assertEquals(0, board.getContainer().getControls().size);
	}
}
