package app.sysato.grid;

/** Tuning of the letter grid. */
public class GridSettings {
    /** Seconds between letter drops at level 1, before boosters. */
    public static float dropInterval = 6f;
}
