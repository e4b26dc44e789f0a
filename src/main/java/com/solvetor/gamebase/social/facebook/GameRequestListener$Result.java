/*
 * Enumerates four outcome values, NONE, CANCELED, ERROR and SENT, with no extra state.
 */
package com.solvetor.gamebase.social.facebook;

public enum GameRequestListener$Result{
    NONE,
    CANCELED,
    ERROR,
    SENT
}
