/*
 * Abstract base for mission logic tied to a Grid: subclasses supply setup and the completion and
 * end-game checks, while update and the move start and completion hooks do nothing by default,
 * with update returning false.
 */
package com.solvetor.gamebase.game.missionhandlers;

import com.solvetor.utils.reflection.ReflectedConstruction;

import app.base.game.events.moves.MoveListener;
import app.base.game.play.update.Updatable;
import app.base.game.play.grid.Grid;

public abstract class MissionHandler implements Updatable, MoveListener, ReflectedConstruction {

  public Grid grid;

  public MissionHandler(Grid grid) {
    this.grid = grid;
  }

  public MissionHandler() {
  }

  public Grid getGrid() {
    return grid;
  }

  public abstract void setUp();

  public abstract boolean isMissionComplete();

  public abstract boolean canEndGame();

  @Override
  public boolean update(float amount) {
    return false;
  }

  public void moveStarted() {

  }

  public void moveCompleted() {

  }
}
