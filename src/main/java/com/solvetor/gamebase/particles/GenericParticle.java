/*
 * Textured particle that drifts, slows, falls, grows or shrinks and spins, fading out as its
 * remaining life drops below startDecay. setUp converts screen-relative velocity, gravity and
 * small sizes to pixels and centres the texture on the given point. update integrates the motion
 * before the base class counts life down, and paint tints and draws the particle, ending its life
 * once it leaves the screen margin.
 */
package com.solvetor.gamebase.particles;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.solvetor.gamebase.screens.BaseScreen;

import game.engine.core.render.Batch;
import game.engine.core.render.colour.ColorUtil;

public class GenericParticle extends Particle {

  public float originX;
  public float originY;
  public boolean rotateWithMotion;
  public float x;
  public float y;
  public float vx;
  public float vy;
  /**
   * Fade threshold: alpha is life/startDecay capped at 1, so startDecay 0.5 and life 0.25 draw at
   * half alpha.
   */
  public float startDecay;
  public float friction;
  public float gravity = 0.0f;
  public float rotation;
  public float rotationSpeed;
  public float scaling;
  /**
   * Drawn width in pixels; paint scales uniformly by size/regionWidth, e.g. size 32 on a 64-wide
   * region gives a scale of 0.5.
   */
  public float size;
  public int rgba;
  public boolean useOriginalColour;
  public transient TextureRegion texture;

  @Override
  public void paint(Batch batch) {
    Color originalColor = Color.WHITE;
    // The batch's own colour is copied, faded and restored after drawing; otherwise rgba is drawn
    // with the fade alpha.
    if (useOriginalColour) {
      originalColor = batch.getColor().cpy();
      batch.setColor(ColorUtil.withAlpha(Color.rgba8888(originalColor), Math.min(life / startDecay, 1)));
    } else {
      batch.setColor(ColorUtil.withAlpha(rgba, Math.min(life / startDecay, 1)));
    }

    float scale = size / texture.getRegionWidth();
    float maxDimension = Math.max(texture.getRegionWidth(), texture.getRegionHeight());

    if (!BaseScreen.isInsideScreenMargin(x, y, maxDimension, maxDimension)) {
      life = 0;
      if (useOriginalColour) {
        batch.setColor(originalColor);
      }
      return;
    }

    batch.draw(texture, x, y, originX, originY, texture.getRegionWidth(), texture.getRegionHeight(),
        scale, scale, rotation);

    if (useOriginalColour) {
      batch.setColor(originalColor.cpy());
    }
  }

  @Override
  public boolean update(float amount) {
    x += vx * amount;
    y += vy * amount;
    size = Math.max(size + scaling * amount, 0);

    // Linear damping per step: friction 0.5 with amount 0.1 keeps 95% of the velocity.
    vx *= (1 - friction * amount);
    vy *= (1 - friction * amount);

    vy += gravity * amount;

    if (rotateWithMotion) {
      // Faces along the velocity in degrees plus 90, e.g. moving straight right gives 90.
      rotation = MathUtils.atan2(vy, vx) * MathUtils.radiansToDegrees + 90;
    } else {
      rotation += rotationSpeed * amount;
    }

    return super.update(amount);
  }

  public void setUp(TextureRegion texture, float x, float y, float ox, float oy, float life,
      float startDecay, float angle,
      float velocity, int rgba, float size,
      float friction, float rotation,
      float rotationSpeed,
      float scaling, float gravity) {
    this.texture = texture;
    // ox and oy are fractions of the region, e.g. 0.5 and 0.5 on a 64x32 region give the pivot
    // (32, 16).
    originX = texture.getRegionWidth() * ox;
    originY = texture.getRegionHeight() * oy;
    super.setUp(life);
    this.x = x - texture.getRegionWidth() * 0.5f;
    this.y = y - texture.getRegionHeight() * 0.5f;
    this.startDecay = startDecay;
    // Velocity and gravity are in units of the smaller screen side per unit time, e.g. 0.5 on a
    // 720-pixel side is 360 pixels.
    vx = MathUtils.cos(angle) * velocity * BaseScreen.getMinDimension();
    vy = MathUtils.sin(angle) * velocity * BaseScreen.getMinDimension();
    // Sizes under 1 are read as screen-relative; sizes of 1 and above are already pixels.
    if (size < 1) {
      this.size = BaseScreen.toPixels(size);
    } else {
      this.size = size;
    }
    this.friction = friction;
    this.gravity = gravity * BaseScreen.getMinDimension();
    this.scaling = scaling;
    this.rgba = rgba;
    this.rotation = rotation;
    this.rotationSpeed = rotationSpeed;
    // Both flags are cleared on every setUp, so set them afterwards.
    this.rotateWithMotion = false;
    this.useOriginalColour = false;
  }

  public void setUp(TextureRegion texture, float x, float y, float life, float startDecay,
      float angle,
      float velocity, int rgba, float size,
      float friction, float rotation,
      float rotationSpeed,
      float scaling, float gravity) {

    setUp(texture, x, y, 0.5f, 0.5f, life, startDecay, angle,
        velocity, rgba, size, friction, rotation, rotationSpeed, scaling, gravity);
  }
}
