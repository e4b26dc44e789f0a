package com.solvetor.backendshared;

/**
 * The games that share the server; a request and a user's devices name their game by this id.
 */
public enum GameId {
    WORD_NUT, TEST_GAME, EXQUISITE_CORPSE, GARDEN_PARTY
}
