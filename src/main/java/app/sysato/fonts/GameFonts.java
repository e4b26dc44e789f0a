package app.sysato.fonts;

import com.badlogic.gdx.graphics.Color;

import game.shared.engine.render.text.FontFactory;

/** The game's text styles: letters on tiles, coin values on coins, and scores. */
public class GameFonts {
    public static final FontFactory.Settings letterFont = new FontFactory.Settings(0.11f, Color.WHITE);
    public static final FontFactory.Settings coinFont = new FontFactory.Settings(0.05f, new Color(0x3c3c46ff));
    public static final FontFactory.Settings scoreFont = new FontFactory.Settings(0.06f, Color.WHITE);
}
