package com.solvetor.gamebase.controls.drawing;

/**
 * Defines the different palette sizes that can be picked from.
 */
public enum ColourPicker$PaletteSize {
    /**
     * A palette of two colours.
     */
    PALETTE_SIZE_2, /** A palette of 16 colours. */
    /**
     * Each entry's comment sits before the next constant and describes it.
     */
    PALETTE_SIZE_16, /** A palette of 64 colours. */
    PALETTE_SIZE_64
}
