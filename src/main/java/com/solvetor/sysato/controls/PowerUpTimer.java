/*
 * A HUD control that shows a power-up's icon with a translucent pie sweeping over it as its
 * countdown runs. start loads the icon, duration, clock type and effect name. update hands the
 * frame delta to advance, which scales it by the board's game or freeze time factor (or zeroes it
 * for NO_TIME) and subtracts it from remainingTime. paint draws the icon, and paintText pauses the
 * batch to draw the pie with a ShapeRenderer. isExpired is read against remainingTime, and a
 * NO_TIME timer never reports expired.
 */
package com.solvetor.sysato.controls;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.solvetor.gamebase.controls.base.BaseControl;
import com.solvetor.gamebase.screens.BaseScreen;

import game.engine.core.render.Batch;
import engine.framework.core.controls.support.TextPainter;
import app.sysato.screens.GameBoard;
import app.sysato.powerups.PowerUp;

public class PowerUpTimer extends BaseControl implements TextPainter
{

    public TextureRegion icon;
    /**
     * Counts down from totalTime and can end below zero, since a whole scaled delta is subtracted
     * each frame.
     */
    public float remainingTime;
    public float totalTime;
    /**
     * Set on the first frame a freeze effect actually counts down, so the power-up random draw in
     * advance happens once per start.
     */
    public boolean freezeStarted;
    public String text;
    public String effectName;

    public final GameBoard game;

    public static float getScaledSize()
    {

        return BaseScreen.toPixels(0.11f);
    }

    /**
     * Chooses which clock drives the countdown in advance.
     */
    public enum TimeType
    {
        GAME_TIME,
        FREEZE_TIME,
        REAL_TIME, NO_TIME,
    }

    public TimeType timeType;

    public final ShapeRenderer renderer = new ShapeRenderer();

    /**
     * The 0.6 alpha only takes effect because paintText enables blending before drawing with this
     * colour.
     */
    public final Color timerColor = new Color(1.0f, 0.6f, 0.6f, 0.6f);

    public PowerUpTimer(final GameBoard game)
    {

        super(game);
        this.game = game;
    }

    /**
     * Restarting resets both times to delay and clears freezeStarted, so a restarted freeze draws
     * from the power-up random again.
     */
    public void start(final TextureRegion textureRegion, final int delay, final TimeType timeType, final String effectType)
    {


        this.icon = textureRegion;
        this.remainingTime = totalTime = delay;
        this.timeType = timeType;
        this.effectName = effectType;
        freezeStarted = false;

    }

    /**
     * Returns true once the power-up timer has run out.
     */
    public boolean isExpired()
    {

        // A NO_TIME timer is never expired, whatever remainingTime holds.
        return remainingTime <= 0.0f && timeType != TimeType.NO_TIME;
    }

    @Override
    public void paint(Batch batch, final float deltaTime)
    {

        batch.draw(icon, getScreenLeft(), getScreenBottom(), getWidth(), getHeight());

    }

    @Override
    public void paintText(final Batch batch, final float deltaTime)
    {


        // The batch is ended so the shape renderer can draw, then begun again at the end so later
        // painting finds it begun.
        batch.end();
        // Blending lets the icon show through the translucent pie.
        Gdx.gl.glEnable(GL20.GL_BLEND);
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        renderer.setProjectionMatrix(game.camera.combined);
        renderer.begin(ShapeRenderer.ShapeType.Filled);
        renderer.setColor(timerColor);

        // Elapsed part of the timer, drawn as a pie over the icon
        final float angle = 360.0f - remainingTime / totalTime * 360.0f;

        // The arc starts at 90 degrees, the top, and uses about one segment per 5 degrees, at
        // least 1; with 3 of 12 seconds left, angle is 360 - 90 = 270.
        renderer.arc(getScreenLeft() + getWidth() * 0.5f, getScreenBottom() + getHeight() * 0.5f, getWidth() * 0.5f, 90.0f, angle, Math.max((int) Math.abs(angle) / 5, 1));
        renderer.end();
        Gdx.gl.glDisable(GL20.GL_BLEND);

        batch.begin();

    }

    @Override
    public void screenResized()
    {

        // The control is square, 0.11 screen units converted to pixels on each side.
        setWidth(getScaledSize());
        setHeight(getScaledSize());
    }


    @Override
    public boolean update(final float delta)
    {

        return this.advance(delta);
    }

    public String getText()
    {

        return text;
    }

    public void setText(final String text)
    {

        this.text = text;
    }

    public boolean advance(float delta)
    {

        // While the board is inactive nothing counts down and super.update is not called.
        if (!game.isActive())
        {

            return false;
        }

        float timerDelta = 0.0f;
        float timeFactor;
        // Example: delta 0.016 with a time factor of 0.5 gives 0.008, which is used both for the
        // countdown and for super.update; REAL_TIME takes the raw delta.
        switch (timeType)
        {

            case GAME_TIME:
                timeFactor = game.getGameTimeFactor();
                delta *= timeFactor;
                timerDelta = delta;

                break;
            case FREEZE_TIME:
                timeFactor = game.getFreezeTimeFactor();
                delta *= timeFactor;
                timerDelta = delta;
                break;
            case NO_TIME:
                delta = 0.0f;
                timerDelta = 0.0f;
                break;
            default:
                timerDelta = delta;
        }

        // A freeze only counts down while the grid has not landed below the target
        if (this.effectName.equals(PowerUp.FREEZE_TIME))
        {
            // Any other clock's delta is discarded for a freeze; it only counts while the grid
            // condition below holds.
            timerDelta = 0.0f;
            if (!game.grid.hasLandedBelowTarget())
            {
                if (!freezeStarted)
                {

                    game.grid.getPowerUpRandom().next();
                    freezeStarted = true;
                }
                // The freeze still uses the delta as scaled by the switch above.
                timerDelta = delta;
            }
        }

        this.remainingTime -= timerDelta;

        // Passes the scaled delta, so the base control's own timing follows the same clock.
        return super.update(delta);
    }
}
