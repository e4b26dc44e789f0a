/*
 * Draws a coin square with the count beside it; addCoins queues amounts with their delays in the
 * timer, and update adds each amount to the count once it comes due, rounded to a whole number.
 */
package app.sysato.hud;

import com.badlogic.gdx.utils.Align;
import com.solvetor.gamebase.controls.base.BaseControl;

import app.sysato.fonts.GameFonts;
import engine.framework.core.containers.ControlParent;
import engine.framework.core.controls.support.TextPainter;
import game.engine.core.render.Batch;
import game.shared.engine.items.timing.ImpactTimer;
import game.shared.engine.render.text.ScaledFont;
import game.shared.puzzle.GameContext;

/** The coins collected in this game, shown as a coin and a number; coins thrown at it count as they arrive. */
public class CoinCounter extends BaseControl implements TextPainter {
    private final ImpactTimer arriving = new ImpactTimer();
    private int count;

    public CoinCounter(ControlParent parent) {
        super(parent);
    }

    public int getCount() {
        return count;
    }

    /** Counts the coins once the delay is over. */
    public void addCoins(float delay, int amount) {
        arriving.add(delay, amount);
    }

    @Override
    public boolean update(float delta) {
        // The non-short-circuit | runs the timer's update even when the control already changed;
        // returning true while coins are still queued keeps updates coming.
        boolean changed = super.update(delta) | arriving.update(delta);
        while (arriving.poll()) count += Math.round(arriving.getValue());
        return changed || arriving.hasQueued();
    }

    @Override
    public void paint(Batch batch, float deltaTime) {
        batch.draw(GameContext.get().coinTile, getScreenLeft(), getScreenBottom(), getHeight(), getHeight());
    }

    @Override
    public void paintText(Batch batch, float deltaTime) {
        ScaledFont font = GameFonts.scoreFont.getFont();
        font.setScale(1);
        // Centres a digit's height vertically: with height 100 and a digit 40 high, the text's top
        // sits 70 above the bottom.
        float top = getScreenBottom() + (getHeight() + font.getBounds("0").height) * 0.5f;
        // Text starts 1.2 heights in, past the coin square and a gap.
        font.drawLine(batch, Integer.toString(count), getScreenLeft() + getHeight() * 1.2f, top, getWidth() - getHeight() * 1.2f, Align.left);
    }
}
