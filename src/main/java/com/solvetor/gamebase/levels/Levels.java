/*
 * Serializable holder of a level Array with a skip count, a loading flag and a level settings
 * class.
 */
package com.solvetor.gamebase.levels;

import com.badlogic.gdx.utils.Array;

import java.io.Serializable;

public class Levels<T extends BaseLevel> implements Serializable {

  public Array<T> levels;
  public int skippedLevels;

  public boolean isLoading;

  public Class<? extends BaseLevel> levelSettingsClass;
}
