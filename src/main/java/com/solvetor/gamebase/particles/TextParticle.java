/*
 * Renders text once into a font cache texture, centres it on a point, then pulls it by damped
 * gravity while it fades in and out. setUp measures the rendered text to centre it. paint looks up
 * the cached region and renders it again if the cache no longer holds it.
 */
package com.solvetor.gamebase.particles;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Align;
import com.solvetor.gamebase.screens.BaseScreen;

import game.engine.core.render.Batch;
import game.engine.core.render.colour.ColorUtil;
import game.shared.engine.render.text.FontFactory;

public class TextParticle extends Particle {

  public float x;
  public float y;
  public float yVelocity;
  public float gravity;
  public float friction;
  public float fadePeriod;

  /**
   * Created on first render and cleared by setUp, so new text gets its own key.
   */
  public Object textureKey;
  public String text;
  public float maxTextWidth;
  public FontFactory.Settings fontSettings;
  public float startLife;

  private TextureRegion getTextureRegion(Batch batch) {
    fontSettings.load();

    if (maxTextWidth > 0) {
      fontSettings.getCache().wrapText(text, maxTextWidth);
    }

    if (textureKey == null) {
      textureKey = fontSettings.getCache().createKey(text);
    }

    return fontSettings.getCache().renderText(batch, textureKey, text, 0, Align.left, false);
  }

  @Override
  public void paint(Batch batch) {
    float alpha;
    float progress = life / startLife;

    // Progress falls from 1 to 0: the first fifth of life fades in, e.g. progress 0.9 gives alpha
    // 0.5, and the last fadePeriod fades out.
    if (progress > 0.8) {
      alpha = (1 - progress) / 0.2f;
    } else if (progress < fadePeriod) {
      alpha = (progress) / fadePeriod;
    } else {
      alpha = 1;
    }

    batch.setColor(ColorUtil.withAlpha(-1, alpha));
    TextureRegion region = fontSettings.getCache().lookup(textureKey);

    if (region == null) {
      region = getTextureRegion(batch);
    }

    batch.draw(region, x, y);
  }

  public void setUp(String text, FontFactory.Settings fontSettings, float maxTextWidth, float x1,
      float y1, float gravity, float friction, float life, float fadePeriod) {
    startLife = life;

    this.text = text;
    this.maxTextWidth = maxTextWidth;
    this.fontSettings = fontSettings;
    this.x = x1;
    this.y = y1;
    this.yVelocity = 0;
    this.gravity = gravity * BaseScreen.getMinDimension();
    // Stored as a retention factor per unit time, e.g. friction 0.1 keeps 0.9.
    this.friction = 1 - MathUtils.clamp(friction, 0, 1);
    this.textureKey = null;
    this.fadePeriod = fadePeriod;

    // No batch is passed here, because the region only supplies its size.
    TextureRegion textureRegion = getTextureRegion(null);
    this.x -= textureRegion.getRegionWidth() * 0.5f;
    this.y -= textureRegion.getRegionHeight() * 0.5f;

    super.setUp(life);

  }

  @Override
  public boolean update(float amount) {
    // Positive gravity pulls y down; e.g. friction 0.1 with a step of 0.5 keeps 0.9^0.5, about 95%
    // of the speed.
    yVelocity -= gravity * amount;
    // The retention applies per unit time, so the damping does not depend on the step size.
    yVelocity *= (float) Math.pow(friction, amount);

    y += yVelocity * amount;
    return super.update(amount);
  }
}
