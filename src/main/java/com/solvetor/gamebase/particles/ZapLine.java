/*
 * Draws a jagged, flickering bolt between two points as a chain of up to 25 points joined by bolt
 * segments with end caps. addBolt spaces the points evenly along the straight line and clears
 * their offsets. Each update jitters every interior offset, and paint draws each consecutive pair
 * with an alpha that falls to zero over the duration. The two end points keep zero offset, so the
 * bolt stays anchored.
 */
package com.solvetor.gamebase.particles;

import com.badlogic.gdx.math.MathUtils;
import com.solvetor.gamebase.screens.BaseScreen;

import com.game.core.app.state.GameState;
import game.engine.core.render.Batch;
import game.engine.core.render.colour.ColorUtil;
import game.shared.util.random.RandomUtil;

import java.util.Arrays;

public class ZapLine extends Particle {

  /**
   * Allows at most 24 segments, however long the bolt is.
   */
  public static final int MAX_POINTS = 25;
  public static final float POINT_SPACING = 0.04f;
  public static final int LINE_STABILITY = 10;
  /**
   * Equals 1/11, so each new offset is (10 parts old offset plus a random kick) divided by 11.
   */
  public static final float STABILITY_MULTIPLIER = 0.09090909f;

  public final float x[] = new float[MAX_POINTS];
  public final float y[] = new float[MAX_POINTS];

  public final float xOffset[] = new float[MAX_POINTS];
  public final float yOffset[] = new float[MAX_POINTS];

  public int lastParticlePointer;
  public int rgba;
  public float startDecay;

  public float thickness = BaseScreen.toPixels(0.1f);
  public float pointSpacing;

  private void paintLine(Batch batch, float x1, float y1, float x2, float y2, int id) {

    float dx = x2 - x1;
    float dy = y2 - y1;

    if (dx == 0 && dy == 0) {
      // A zero-length segment ends the whole particle, not just that segment.
      life = 0;
      return;
    }

    float width = (float) Math.sqrt(dx * dx + dy * dy);
    float angle = MathUtils.atan2(dy, dx) * 180 / MathUtils.PI;


    batch.draw(GameState.getInstance().boltTexture, x1, y1, 0, thickness * 0.5f, width, thickness,
          1, 1, angle);

    batch.draw(GameState.getInstance().endpointTexture, x1, y1, 0, thickness * 0.5f,
          thickness * 0.5f, thickness,
          1, 1, angle + 180);

    batch.draw(GameState.getInstance().endpointTexture, x1 + width, y1, -width,
          thickness * 0.5f,
          thickness * 0.5f, thickness,
          1, 1, angle);
  }

  public void addBolt(float x1, float y1, float x2, float y2, float duration, int rgba,
      float thickness) {
    this.rgba = rgba;
    this.life = duration;
    this.startDecay = duration;

    // Thickness is screen-relative; both ends drop by half of it to centre the line.
    thickness = BaseScreen.toPixels(thickness);
    this.thickness = thickness;
    y1 -= thickness * 0.5f;
    y2 -= thickness * 0.5f;

    float dx = x2 - x1;
    float dy = y2 - y1;
    // dist is in units of the smaller screen side: 360 pixels on a 720 side is 0.5, giving
    // ceil(0.5/0.04) = 13 segments and points 0 to 13. Beyond 0.96, the 24-segment cap widens the
    // spacing.
    float dist = (float) Math.sqrt(dx * dx + dy * dy) / BaseScreen.getMinDimension();

    int segments = (int) Math.ceil(dist / POINT_SPACING);
    lastParticlePointer = Math.min(segments + 1, MAX_POINTS) - 1;
    pointSpacing = BaseScreen.toPixels(dist / lastParticlePointer);

    // Offsets of an earlier bolt are cleared, so a reused particle starts straight.
    Arrays.fill(xOffset, 0);
    Arrays.fill(yOffset, 0);
    x[0] = x1;
    y[0] = y1;

    x[lastParticlePointer] = x2;
    y[lastParticlePointer] = y2;

    for (int i = 1; i < lastParticlePointer; i++) {
      x[i] = dx / lastParticlePointer * i + x1;
      y[i] = dy / lastParticlePointer * i + y1;
    }
  }

  @Override
  public void paint(Batch batch) {
    float ratio = life / startDecay;
    if (ratio > 1) {
      ratio = 1;
    }
    batch.setColor(ColorUtil.withAlphaCapped(rgba, ratio));
    // Segment i joins points i and i+1 with their current offsets.
    for (int i = 0; i < lastParticlePointer; i++) {
      paintLine(batch, x[i] + xOffset[i], y[i] + yOffset[i], x[i + 1] + xOffset[i + 1],
          y[i + 1] + yOffset[i + 1], i);
    }
  }

  @Override
  public boolean update(float amount) {
    //Desync the xOffset and yOffsets so the lines flicker independently
    for (int i = 1; i < lastParticlePointer; i++) {
      xOffset[i] = ((xOffset[i] * LINE_STABILITY) + (RandomUtil.random(2f) - 1)
          * pointSpacing) * STABILITY_MULTIPLIER;
      yOffset[i] = ((yOffset[i] * LINE_STABILITY) + (RandomUtil.random(2f) - 1)
          * pointSpacing) * STABILITY_MULTIPLIER;
    }
    return super.update(amount);
  }
}
