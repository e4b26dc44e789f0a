package lib.engine.common.text;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/** The player's texts, by key, from strings.properties; a missing key stands for itself. */
public class Localisation {
	private static Properties strings;

	public static String get(String key) {
		// A null key is passed back rather than looked up, since Properties rejects null keys.
		return key == null ? null : load().getProperty(key, key);
	}

	public static boolean has(String key) {
		return load().containsKey(key);
	}

	/** The text of the key with each slot {n} filled by the n-th argument. */
	public static String format(String key, Object... args) {
		String text = get(key);
		for (int i = 0; i < args.length; i++) {
			// Each slot is filled wherever it occurs; a null argument prints as null and an
			// argument without a slot is ignored.
			text = text.replace("{" + i + "}", String.valueOf(args[i]));
		}
		return text;
	}

	private static Properties load() {
		if (strings == null) {
			Properties loaded = new Properties();
			// Read as UTF-8, not the ISO-8859-1 of Properties.load(InputStream).
			try (Reader reader = new InputStreamReader(Localisation.class.getResourceAsStream("/strings.properties"), StandardCharsets.UTF_8)) {
				loaded.load(reader);
			} catch (IOException e) {
				throw new IllegalStateException("strings.properties cannot be read", e);
			}
			// Set only once fully read, so a failed read leaves it null and the next call tries
			// again.
			strings = loaded;
		}
		return strings;
	}
}
