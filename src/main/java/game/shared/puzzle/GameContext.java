/*
 * Every texture is built in memory when the single instance is created: a 128-pixel Pixmap is
 * filled with shapes, uploaded as a linear-filtered texture and freed. Many fields alias one
 * object (defaultTile is blankTile, the four effect textures are flareTexture, every sound is
 * explodeSound), so disposing any of them affects all its aliases. The field initialisers create
 * textures and load a sound, so get() must first be called once libGDX's graphics and audio are
 * running.
 */
package game.shared.puzzle;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * The game's textures, sounds and colours. The art is a placeholder: plain shapes drawn when the
 * game starts (a tile's marks tell its bomb apart), and every sound is one short silent clip.
 */
public class GameContext {
    /**
     * The side in pixels of every texture; the geometry in tile() is derived from it.
     */
    private static final int SIZE = 128;
    /**
     * Colours are packed RGBA8888 ints, the form that Pixmap.setColor(int) and new Color(int)
     * take.
     */
    private static final int WHITE = 0xffffffff, RED = 0xf36825ff, DARK = 0x3c3c46ff;
    private static GameContext instance;

    public final TextureRegion letterTile0 = tile(0x00bef3ff, WHITE, "");
    public final TextureRegion letterTile1 = tile(0x8fc742ff, WHITE, "");
    public final TextureRegion letterTile2 = tile(0xfebe29ff, WHITE, "");
    public final TextureRegion letterTile3 = tile(RED, WHITE, "");
    public final TextureRegion blankTile = tile(0xd8d8e0ff, WHITE, "");
    /**
     * The same region object as blankTile, not a second texture.
     */
    public final TextureRegion defaultTile = blankTile;
    public final TextureRegion bomb4Tile = tile(DARK, WHITE, "d");
    public final TextureRegion bomb8Tile = tile(DARK, WHITE, "D");
    public final TextureRegion bombHorizTile = tile(DARK, WHITE, "dh");
    public final TextureRegion bombVertTile = tile(DARK, WHITE, "dv");
    public final TextureRegion bombHorizVertTile = tile(DARK, WHITE, "dhv");
    public final TextureRegion bomb8HorizTile = tile(DARK, WHITE, "Dh");
    public final TextureRegion bomb8VertTile = tile(DARK, WHITE, "Dv");
    public final TextureRegion bomb8HorizVertTile = tile(DARK, WHITE, "Dhv");
    public final TextureRegion explodeRedTile = tile(DARK, RED, "D");
    public final TextureRegion redToBombTile = tile(RED, DARK, "D");
    public final TextureRegion bombLinesTile = tile(DARK, WHITE, "hvx");
    public final TextureRegion bombRedLinesTile = tile(DARK, RED, "hvx");
    public final TextureRegion bombNukeTile = tile(DARK, 0xfebe29ff, "Dhvx");
    public final TextureRegion panelTile = tile(DARK, WHITE, "");
    public final TextureRegion freezeTile = tile(0xa0e6ffff, WHITE, "hvx");
    public final TextureRegion coinTile = disc(0xfebe29ff);
    public final TextureRegion flareTexture = disc(WHITE);
    /**
     * These three and burstTexture share flareTexture's one texture.
     */
    public final TextureRegion sparkleTexture = flareTexture;
    public final TextureRegion sparkTexture = flareTexture;
    public final TextureRegion burstTexture = flareTexture;
    /**
     * A disc like flareTexture, but with its own texture in a colour of its own.
     */
    public final TextureRegion glowRegion = disc(0xffffff30);

    /**
     * One clip is loaded, and all nine fields refer to that single Sound object.
     */
    public final Sound explodeSound = silence(), landSound = explodeSound, coinSound = explodeSound,
            selectSound = explodeSound, lineBombSound = explodeSound, bombSound = explodeSound,
            powerUpSound = explodeSound, invalidSound = explodeSound, levelUpSound = explodeSound;

    /**
     * The same packed value as letterTile2 and coinTile use.
     */
    public final Color comboColor = new Color(0xfebe29ff);

    public static GameContext get() {
        if (instance == null) instance = new GameContext();
        return instance;
    }

    /**
     * A rounded tile with marks on it: d a dot, D a large dot, h a horizontal bar, v a vertical
     * bar, x both diagonals.
     */
    private static TextureRegion tile(int colour, int markColour, String marks) {
        Pixmap pixmap = new Pixmap(SIZE, SIZE, Pixmap.Format.RGBA8888);
        // With SIZE 128, r is 21 (integer division) and c is 64, the centre.
        int r = SIZE / 6, c = SIZE / 2;
        pixmap.setColor(colour);
        // Two overlapping rectangles form a cross that leaves r-sized corners empty for the
        // rounding circles.
        pixmap.fillRectangle(r, 0, SIZE - 2 * r, SIZE);
        pixmap.fillRectangle(0, r, SIZE, SIZE - 2 * r);
        // The step is 128 - 42 - 1 = 85, so x and y take only 21 and 106, and four circles of
        // radius 21 round the corners.
        for (int x = r; x < SIZE; x += SIZE - 2 * r - 1) {
            for (int y = r; y < SIZE; y += SIZE - 2 * r - 1) pixmap.fillCircle(x, y, r);
        }
        pixmap.setColor(markColour);
        if (marks.contains("d")) pixmap.fillCircle(c, c, SIZE / 8);
        // A tile can have both d and D; the large dot of radius 32 then covers the small one of
        // radius 16.
        if (marks.contains("D")) pixmap.fillCircle(c, c, SIZE / 4);
        // A bar 12 pixels thick centred on c, spanning the tile between the rounded corners.
        if (marks.contains("h")) pixmap.fillRectangle(r, c - 6, SIZE - 2 * r, 12);
        if (marks.contains("v")) pixmap.fillRectangle(c - 6, r, 12, SIZE - 2 * r);
        // Eleven one-pixel lines shifted sideways from -5 to 5 make each diagonal about 11 pixels
        // wide; without x the loop never runs.
        for (int i = -5; marks.contains("x") && i <= 5; i++) {
            pixmap.drawLine(r + i, r, SIZE - r + i, SIZE - r);
            pixmap.drawLine(r + i, SIZE - r, SIZE - r + i, r);
        }
        return region(pixmap);
    }

    private static TextureRegion disc(int colour) {
        Pixmap pixmap = new Pixmap(SIZE, SIZE, Pixmap.Format.RGBA8888);
        pixmap.setColor(colour);
        // A radius of 63 around 64 keeps the disc inside pixels 0 to 127.
        pixmap.fillCircle(SIZE / 2, SIZE / 2, SIZE / 2 - 1);
        return region(pixmap);
    }

    private static TextureRegion region(Pixmap pixmap) {
        Texture texture = new Texture(pixmap);
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        // The pixmap is freed as soon as its pixels are in the texture.
        pixmap.dispose();
        return new TextureRegion(texture);
    }

    private static Sound silence() {
        // Read from the classpath, so the clip must be bundled as a resource.
        return Gdx.audio.newSound(Gdx.files.classpath("sounds/silence.wav"));
    }
}
