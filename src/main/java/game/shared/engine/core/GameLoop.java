package game.shared.engine.core;

import com.badlogic.gdx.utils.ObjectMap;

import game.shared.engine.render.cache.TextureCache;

/** The named texture caches shared by every screen. */
public class GameLoop {
	private static final ObjectMap<String, TextureCache> caches = new ObjectMap<>();

	public static TextureCache getCache(String name) {
		TextureCache cache = caches.get(name);
		// Made on first request and kept; the same name always gets the same cache.
		if (cache == null) caches.put(name, cache = new TextureCache());
		return cache;
	}

	/** Drops every cached page (GL state may be lost); what was cached is drawn again when asked for. */
	public static void flush() {
		// The caches stay in the map; each takes a new page on its next reserve.
		for (TextureCache cache : caches.values()) cache.dispose();
	}
}
