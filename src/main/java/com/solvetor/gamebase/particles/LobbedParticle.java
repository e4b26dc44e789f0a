/*
 * Throws a texture from one point to another along an arc over its lifetime while it spins. setUp
 * stores the start, the unit direction and the distance. paint turns remaining life into progress
 * and places the texture on the straight line plus a sine-shaped lift.
 */
package com.solvetor.gamebase.particles;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import game.engine.core.render.Batch;

public class LobbedParticle extends Particle {

  public float fromX;
  public float fromY;
  public float distance;

  public float xNormal;
  public float yNormal;
  public float rotation;
  public float rotationSpeed;

  /**
   * Peak lift as a fraction of distance: lobSize 0.5 over 200 pixels rises 100 pixels at halfway.
   */
  public float lobSize;
  public TextureRegion texture;

  public float width;
  public float height;
  public float startTime;
  public float originX;
  public float originY;

  public TextureRegion getTexture(SpriteBatch batch) {
    return texture;
  }

  @Override
  public void paint(Batch batch) {
    // Progress runs from 0 at launch to 1 as life reaches 0; life 0.25 of startTime 1 gives 0.75.
    float d = 1 - life / startTime;

    // sin(pi*d) is 0 at both ends and 1 at d 0.5, so the arc peaks halfway and lands on the
    // target.
    float lob = MathUtils.sin(MathUtils.PI * d) * distance * lobSize;
    batch.draw(getTexture(batch), fromX + xNormal * d * distance, fromY + yNormal * d * distance + lob,
        originX * width, originY * height, width, height,
        1, 1,
        rotation);
  }

  public void setUp(TextureRegion texture, float x1, float y1, float x2, float y2, float lobSize,
      float width, float height, float originX, float originY, float rotation,
      float rotationSpeedDeg,
      float startTime) {
    fromX = x1;
    fromY = y1;
    this.lobSize = lobSize;
    this.width = width;
    this.height = height;
    this.originX = originX;
    this.originY = originY;
    this.rotation = rotation;
    this.rotationSpeed = rotationSpeedDeg * MathUtils.PI / 180;
    super.setUp(startTime);
    this.texture = texture;
    this.startTime = startTime;

    // Equal endpoints give distance 0, and then the normals are 0 so the particle stays put.
    distance = Vector2.dst(x1, y1, x2, y2);
    xNormal = distance == 0 ? 0 : (x2 - x1) / distance;
    yNormal = distance == 0 ? 0 : (y2 - y1) / distance;
  }

  @Override
  public boolean update(float amount) {
    rotation += rotationSpeed * amount;
    return super.update(amount);
  }
}
