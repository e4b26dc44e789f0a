package com.solvetor.gamebase.controls.drawing;

/**
 * The different states the panel can be in. I.e. what result pressing the
 * screen will calculate.
 */
public enum DrawCanvas$State {
    /** When pressing the screen will draw to the canvas. */
    DRAWING,
    /** When pressing the screen will erase the canvas. */
    ERASE,
    /** When pressing the screen will sample the colour of the canvas. */
    COLOUR_SAMPLE
}
