package game.shared.engine.render.cache;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.ObjectMap;

import game.engine.core.render.Batch;

/**
 * Images drawn once into a page (a frame buffer) and handed out as regions of it. Areas are
 * taken row by row; when the page is full it is dropped with all it holds and a new one begun.
 */
public class TextureCache {
	public static final int PAGE_SIZE = 1024;

	private final ObjectMap<Object, CachedTexture> entries = new ObjectMap<>();
	private final Matrix4 screenProjection = new Matrix4();
	/**
	 * One unit is one pixel of the page, with y up from the bottom.
	 */
	private final Matrix4 pageProjection = new Matrix4().setToOrtho2D(0, 0, PAGE_SIZE, PAGE_SIZE);
	private FrameBuffer page;
	private boolean cleared;
	/**
	 * x and y are the next free spot; rowHeight is the tallest area in the current row.
	 */
	private int x, y, rowHeight;
	private Batch batch;
	private boolean wasDrawing, wasClipped;

	/** The image cached under the key, or null when there is none or its page was dropped. */
	public CachedTexture get(Object key) {
		CachedTexture texture = entries.get(key);
		return texture == null || texture.isDisposed() ? null : texture;
	}

	/** Takes an area for an image of the size with the margins around it; returns the image's part. */
	public Rectangle reserve(float width, float height, float left, float bottom, float right, float top) {
		// Adds one pixel of gap after each area; e.g. width 10.3 with no margins takes 12.
		int w = (int) Math.ceil(width + left + right) + 1;
		int h = (int) Math.ceil(height + bottom + top) + 1;
		// Does not fit across: start a row under the tallest area of this one.
		if (x + w > PAGE_SIZE) {
			x = 0;
			y += rowHeight;
			rowHeight = 0;
		}
		// A full page is dropped with every image on it; nothing moves to the new page.
		if (page == null || y + h > PAGE_SIZE) newPage();
		// The image's part sits inside its margins.
		Rectangle area = new Rectangle(x + left, y + bottom, width, height);
		x += w;
		rowHeight = Math.max(rowHeight, h);
		return area;
	}

	/** Ends the batch's drawing on the screen and points it at the whole page. */
	public Batch begin(Batch batch) {
		this.batch = batch;
		// Drawing on the screen is paused here and resumed in end.
		wasDrawing = batch.isDrawing();
		if (wasDrawing) batch.end();
		// Kept so end can restore it after the page projection replaces it.
		screenProjection.set(batch.getProjectionMatrix());
		// A scissor set for the screen would clip the page too.
		wasClipped = Gdx.gl.glIsEnabled(GL20.GL_SCISSOR_TEST);
		Gdx.gl.glDisable(GL20.GL_SCISSOR_TEST);
		page.begin();
		// A new page is cleared to transparent on its first begin only; later begins keep what was
		// drawn.
		if (!cleared) {
			Gdx.gl.glClearColor(0, 0, 0, 0);
			Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
			cleared = true;
		}
		batch.setProjectionMatrix(pageProjection);
		batch.begin();
		return batch;
	}

	/** Points the batch back at the screen. */
	public void end() {
		// The batch must flush into the page before the page is unbound.
		batch.end();
		page.end();
		if (wasClipped) Gdx.gl.glEnable(GL20.GL_SCISSOR_TEST);
		batch.setProjectionMatrix(screenProjection);
		if (wasDrawing) batch.begin();
	}

	public CachedTexture put(Object key, Rectangle area) {
		// Needs a page, so reserve must come first.
		CachedTexture texture = new CachedTexture(page.getColorBufferTexture(), area);
		entries.put(key, texture);
		return texture;
	}

	/** Drops the page; every image taken from it is then disposed. */
	public void dispose() {
		// Disposing the frame buffer disposes its texture, so every image taken from it then
		// reports isDisposed.
		if (page != null) page.dispose();
		page = null;
		entries.clear();
	}

	private void newPage() {
		dispose();
		page = new FrameBuffer(Pixmap.Format.RGBA8888, PAGE_SIZE, PAGE_SIZE, false);
		// So the next begin clears the new page.
		cleared = false;
		x = y = rowHeight = 0;
	}
}
