package com.solvetor.backendshared.objects;

import java.io.Serializable;

/**
 * A change the server makes to the difficulty of one level; the client reads none of its values.
 */
public class DifficultyTweak implements Serializable {
}
