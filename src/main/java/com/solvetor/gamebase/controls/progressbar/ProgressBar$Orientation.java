package com.solvetor.gamebase.controls.progressbar;

/**
 * Which orientation the progress bar should display as.
 */
public enum ProgressBar$Orientation {
    /** The progress bar displays progress horizontally. */
    HORIZONTAL,
    /** The progress bar displays progress vertically. */
    VERTICAL
}
