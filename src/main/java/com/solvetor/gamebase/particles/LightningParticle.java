/*
 * Draws one straight bolt between two points as a stretched bolt texture with an endpoint cap at
 * each end, fading over its duration. setUp turns the endpoints into a length and an angle in
 * degrees, and paint draws with the shared textures from GameState.
 */
package com.solvetor.gamebase.particles;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.game.core.app.state.GameState;
import game.engine.core.render.Batch;
import game.engine.core.render.colour.ColorUtil;

public class LightningParticle extends Particle {

  public float angle;
  public float width;

  public float startLife;
  public int colour;

  public float x;
  public float y;
  public float thickness;

  private void paintOnce(SpriteBatch batch) {

    batch.setColor(ColorUtil.withAlphaCapped(colour, Math.min(life / startLife, 1)));

    // The pivot sits at the start point and mid-thickness, so the bolt rotates about its start.
    batch.draw(GameState.getInstance().boltTexture, x, y, 0, thickness * 0.5f,
              width, thickness,
              1, 1, angle);

    batch.draw(GameState.getInstance().endpointTexture, x, y, 0, thickness * 0.5f,
              thickness * 0.5f, thickness,
              1, 1, angle + 180);

    batch.draw(GameState.getInstance().endpointTexture, x + width, y, -width,
              thickness * 0.5f,
              thickness * 0.5f, thickness,
              1, 1, angle);
  }

  @Override
  public void paint(Batch batch) {
    paintOnce(batch);
  }

  public void setUp(float duration, float x1, float y1, float x2, float y2, float thickness,
      Color colour) {
    super.setUp(duration);
    this.x = x1;

    // Centre the bolt vertically on its thickness.
    this.y = y1 - thickness * 0.5f;
    this.startLife = duration;
    this.thickness = thickness;

    float diffX = x2 - x1;
    float diffY = y2 - y1;

    this.colour = Color.rgba8888(colour);

    if (diffX == 0 && diffY == 0) {
      // Coincident endpoints have no direction, so the particle dies on its first update.
      life = 0;
      return;
    }

    // E.g. (0,0) to (30,40) gives width 50 and an angle of about 53.13 degrees.
    width = (float) Math.sqrt(diffX * diffX + diffY * diffY);
    angle = MathUtils.atan2(diffY, diffX) * 180 / MathUtils.PI;
  }
}
