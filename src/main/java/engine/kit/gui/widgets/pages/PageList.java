package engine.kit.gui.widgets.pages;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.Json;
import com.solvetor.gamebase.controls.tutorial.TutorialDialog;
import com.solvetor.gamebase.controls.tutorial.TutorialPage;

import app.base.game.play.update.Updatable;
import engine.game.core.screens.GameScreen;
import engine.kit.gui.render.events.DialogCallbacks;
import engine.kit.gui.widgets.styles.dialogs.DialogStyle;

/**
 * The pages of a tutorial, read from a JSON array of pages, shown one at a time on a screen in
 * dialogs of the class given (a TutorialDialog with its constructor's parameters). A page whose
 * dialog closes pauses for its pauseBeforeNextPage seconds; then the next page is shown, and after
 * the last the list finishes.
 */
public class PageList<T extends TutorialPage> implements Updatable {
	public final Array<T> pages;
	public final GameScreen screen;
	private final Class<? extends TutorialDialog> dialogType;
	private final float popupWidth;
	private final DialogStyle style;
	private final DialogCallbacks.Callback okButtonCallback;
	/**
	 * -1 until start shows the first page.
	 */
	private int index = -1;
	private TutorialDialog dialog;
	private boolean finishing;

	/** The callback, which may be null, is called when a page's OK button is pressed. */
	@SuppressWarnings("unchecked")
	public PageList(GameScreen screen, FileHandle json, Class<T> pageType, Class<? extends TutorialDialog> dialogType,
			float popupWidth, DialogStyle style, DialogCallbacks.Callback okButtonCallback) {
		// Reads every page up front; pageType is the class each array element is built as.
		this.pages = new Json().fromJson(Array.class, pageType, json);
		this.screen = screen;
		this.dialogType = dialogType;
		this.popupWidth = popupWidth;
		this.style = style;
		this.okButtonCallback = okButtonCallback;
	}

	/** Shows the first page; the screen then updates the list with its actors. */
	public void start() {
		// Added as an actor, so the screen calls update each frame until finish removes it.
		screen.addActor(this);
		showPage(0);
	}

	public int getPageCount() {
		return pages.size;
	}

	/** True from the first page shown until the list finishes. */
	public boolean isActive() {
		return index >= 0 && !finishing;
	}

	public boolean isFinishing() {
		return finishing;
	}

	/** Ends the current page and shows the next, or finishes after the last. */
	public void dismissCurrentPage() {
		// The page hears that it was dismissed before the next one is shown.
		pages.get(index).onPageDismissed();
		// Once finishing, no further page is shown, even when pages are left.
		if (finishing || index + 1 >= pages.size) finish();
		else showPage(index + 1);
	}

	/** Ends the tutorial: the page's dialog closes (and takes the fade with it) and no page follows. */
	public void finish() {
		finishing = true;
		// Removed before the dialog closes, so the pages are no longer updated.
		screen.removeActor(this);
		// Before any page is shown there is no dialog to close.
		if (dialog != null) dialog.close();
	}

	@Override
	public boolean update(float delta) {
		// Nothing is updated before the first page is shown.
		return index >= 0 && pages.get(index).update(delta);
	}

	private void showPage(int pageIndex) {
		index = pageIndex;
		T page = pages.get(pageIndex);
		// Index and list are set on the page before its dialog is built, so the dialog can read
		// them.
		page.setPageIndex(pageIndex);
		page.setPageList(screen, this);
		try {
			// The dialog class needs a public constructor taking exactly (GameScreen, float,
			// DialogStyle, TutorialPage, DialogCallbacks.Callback), with a primitive float.
			dialog = dialogType.getConstructor(GameScreen.class, float.class, DialogStyle.class, TutorialPage.class,
					DialogCallbacks.Callback.class).newInstance(screen, popupWidth, style, page, okButtonCallback);
		} catch (ReflectiveOperationException e) {
			throw new GdxRuntimeException("Cannot create " + dialogType.getName(), e);
		}
	}
}
