/*
 * Serializable level data whose target scores default to 10000, 20000 and 30000 and whose levelId
 * defaults to -1.
 */
package com.solvetor.gamebase.levels;

import java.io.Serializable;

public abstract class BaseLevel implements Serializable {

  public int[] targetScores = {10000, 20000, 30000};
  public String levelName;
  public String tutorial;
  public int levelId = -1;
}
