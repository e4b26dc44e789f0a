/*
 * Mutable static defaults for particle burst counts and effect scale.
 */
package app.sysato.grid;

/** Shared effect constants. */
public class EffectTuning
{
    public static int defaultBurstCount = 4;

    public static int burstCount = 5;

    public static float defaultScale = 2.5f;
}
