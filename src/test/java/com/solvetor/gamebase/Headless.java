package com.solvetor.gamebase;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.solvetor.gamebase.screens.BaseScreen;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Starts libGDX headless once for the tests, with a GL that draws nothing: it answers that every
 * shader compiles and links and every frame buffer is complete, and hands out handle 1; the
 * screen is WIDTH by HEIGHT pixels. Preferences are kept apart from the
 * player's, in ~/.prefs-sysato-tests.
 */
public final class Headless {
	public static final int WIDTH = 540, HEIGHT = 900;

	public static synchronized void start() {
		// Only the first call builds the app; tests then share it, its preferences and every
		// static.
		if (Gdx.app != null) return;
		HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
		config.preferencesDirectory = ".prefs-sysato-tests/";
		// The listener does nothing; the tests drive the screens themselves.
		new HeadlessApplication(new ApplicationAdapter() {}, config);
		Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] {GL20.class},
				(proxy, method, args) -> {
					switch (method.getName()) {
						case "glGetShaderiv":
						case "glGetProgramiv":
							// Status queries answer 1, so shaders compile and link, but there are
							// 0 attributes and uniforms to look up.
							int name = (Integer) args[1];
							((IntBuffer) args[2]).put(0, name == GL20.GL_ACTIVE_ATTRIBUTES || name == GL20.GL_ACTIVE_UNIFORMS ? 0 : 1);
							return null;
						case "glCheckFramebufferStatus":
							return GL20.GL_FRAMEBUFFER_COMPLETE;
					}
					Class<?> type = method.getReturnType();
					// Any call returning an int gets 1, so every generated texture or buffer
					// shares handle 1; boolean calls get false and object calls null.
					if (type == int.class) return 1;
					if (type == boolean.class) return false;
					if (type == float.class) return 0f;
					if (type == String.class) return "";
					return null;
				});
		// Width and height are fixed so code reading Gdx.graphics sees the same size as
		// BaseScreen.
		Gdx.graphics = new MockGraphics() {
			@Override
			public int getWidth() {
				return WIDTH;
			}

			@Override
			public int getHeight() {
				return HEIGHT;
			}
		};
		BaseScreen.setScreenSize(WIDTH, HEIGHT);
	}

	/** Waits for the runnables posted so far, which run on the app's own thread. */
	public static void settle() {
		// Posted runnables run in order, so once this last one has run, all posted before it have
		// too; after 2 s the test fails.
		CountDownLatch posted = new CountDownLatch(1);
		Gdx.app.postRunnable(posted::countDown);
		try {
			if (!posted.await(2, TimeUnit.SECONDS)) throw new AssertionError("posted runnables did not run");
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	private Headless() {
	}
}
