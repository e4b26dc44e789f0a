/*
 * Base for timed particles: setUp gives the life, each update subtracts the step and reports
 * whether life stays above 0, and subclasses draw themselves in paint.
 */
package com.solvetor.gamebase.particles;

import com.solvetor.utils.reflection.ReflectedConstruction;

import app.base.game.play.update.Updatable;
import game.engine.core.render.Batch;

public abstract class Particle implements Updatable, ReflectedConstruction {

  public float life;

  public float getLife() {
    return life;
  }

  public void setUp(float life) {
    this.life = life;
  }

  @Override
  public boolean update(float amount) {
    life -= amount;
    return life > 0;
  }

  public abstract void paint(Batch batch);
}
