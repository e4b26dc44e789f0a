/*
 * Decides which bomb a swipe creates and carries out each bomb's blast on the letter grid.
 * computeBombType maps the swipe length to a LetterType, and for five- or six-gem swipes it also
 * uses the row and column spread. chooseBombType then caps that type by the booster limit.
 * triggerBomb dispatches on a block's stored type to the blast methods, and the larger blasts are
 * built from the smaller ones. Every blast sends its targets through propagateHit, which gives
 * each hit a delay based on distance from the bomb, while flares and trails go to the grid's glow
 * painter.
 */
package app.sysato.grid;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.MathUtils;
import com.solvetor.gamebase.game.grid.GridItem;
import com.solvetor.gamebase.game.grid.ItemState;
import com.solvetor.gamebase.screens.BaseScreen;
import com.solvetor.sysato.grid.LetterBlock;
import com.solvetor.sysato.grid.LetterLayer;
import com.solvetor.sysato.grid.LetterType;
import com.solvetor.sysato.iap.shop.items.NutBombBooster;

import game.shared.puzzle.GameContext;
import com.badlogic.gdx.graphics.Color;

/** Bomb logic for {@link SysaToGrid}.
 *
 *  <p>Pure-static class that picks the appropriate bomb {@link LetterType}
 *  for a given swipe and executes its blast. Methods that reach back into
 *  the grid take a {@link LetterBlock} and resolve its layer through
 *  {@link LetterBlock#getLayer()}.</p> */
public class BombEffects
{
    /**
     * Colour for every trail drawn by drawDiagonalLine.
     */
    public static final Color highlightColor = new Color(-43521);

    /** Pick the bomb type a swipe of {@code combo} gems would produce,
     *  clamped by the {@link NutBombBooster} limit. */
    public static LetterType chooseBombType(com.badlogic.gdx.utils.Array<? extends GridItem> combo)
    {
        LetterType bomb = computeBombType(combo);

        LetterType booster = NutBombBooster.getMaxBombType();

        // The cap compares getValue numbers only. For example, a 12-gem swipe computes BOMB_NUKE,
        // but if the booster's maximum has a lower value, that maximum is returned instead.
        if (bomb.getValue() > booster.getValue())
            return booster;

        return bomb;
    }

    public static LetterType computeBombType(com.badlogic.gdx.utils.Array<? extends GridItem> combo)
    {
        // Fewer than five gems make no bomb, and an empty combo returns NONE here before any gem
        // is read.
        if (combo.size < 5)
            return LetterType.NONE;

        // Sizes from 7 up depend on count alone. They are checked from largest down, so each size
        // stops at the first threshold it meets: 12 or more is the nuke, 11 red lines, 10
        // red-to-bomb, 9 explode-red, 8 lines and 7 the eight-way bomb with row and column.
        if (combo.size >= 12)
            return LetterType.BOMB_NUKE;

        if (combo.size >= 11)
            return LetterType.BOMB_RED_LINES;

        if (combo.size >= 10)
            return LetterType.RED_TO_BOMB;

        if (combo.size >= 9)
            return LetterType.EXPLODE_RED;

        if (combo.size >= 8)
            return LetterType.BOMB_LINES;

        if (combo.size >= 7)
            return LetterType.BOMB_8_HORIZ_VERT;

        // Only five- and six-gem swipes reach this point. The bounding box of their cells is built
        // here, with x taken from the column and y from the row.
        int minX = Integer.MAX_VALUE;
        int minY = Integer.MAX_VALUE;
        int maxX = Integer.MIN_VALUE;
        int maxY = Integer.MIN_VALUE;

        for (int i = 0; i < combo.size; i++)
        {
            GridItem g = combo.get(i);

            int y = g.getRowIndex();
            int x = g.getColumnIndex();

            maxX = Math.max(maxX, x);
            minX = Math.min(minX, x);
            maxY = Math.max(maxY, y);
            minY = Math.min(minY, y);
        }

        // Six gems give the eight-neighbour variants and five gems the four-neighbour ones. A span
        // of 4 means the swipe covers five rows or columns. For example, six gems in rows 2 to 6
        // and columns 3 to 4 give a row span of 4 and a column span of 1, so the result is
        // BOMB_8_HORIZ.
        if (combo.size >= 6)
        {
            if (((maxX - minX) >= 4) && ((maxY - minY) >= 4))
                return LetterType.BOMB_8_HORIZ_VERT;

            if ((maxY - minY) >= 4)
                return LetterType.BOMB_8_HORIZ;

            if ((maxX - minX) >= 4)
                return LetterType.BOMB_8_VERT;

            return LetterType.BOMB_8;
        }
        else
        {
            // Five gems in one row across columns 0 to 4 have a column span of 4 and a row span of
            // 0, so the result is BOMB_VERT.
            if ((maxX - minX) >= 4 && (maxY - minY) >= 4)
                return LetterType.BOMB_HORIZ_VERT;

            if ((maxY - minY) >= 4)
                return LetterType.BOMB_HORIZ;

            if ((maxX - minX) >= 4)
                return LetterType.BOMB_VERT;

            return LetterType.BOMB_4;
        }
    }

    /**
     * Visuals only: two trails go from the block centre along the y axis in both directions. No
     * block is hit.
     */
    public static void explodeVertical(LetterBlock letterBlock)
    {
        float size = BaseScreen.getMinDimension();

        drawDiagonalLine(letterBlock, 0, size);
        drawDiagonalLine(letterBlock, 0, -size);
    }


    /**
     * Hits the full row, the full column and both diagonals through the block. explodeRow and
     * explodeColumn each add their own flares and trails before the diagonal flares, the diagonal
     * trails and the line-bomb sound.
     */
    public static void explodeLines(LetterBlock letterBlock)
    {
        explodeRow(letterBlock);

        // Explodes the whole column.
        explodeColumn(letterBlock);

        int originY = letterBlock.getRowIndex();
        int originX = letterBlock.getColumnIndex();

        LetterLayer<LetterBlock> layer = letterBlock.getLayer();

        // Explodes all diagonal lines.
        for (int index = -layer.getRowCount(); index < layer.getRowCount(); index++)
        {
            // The offset runs from minus the row count to one below it, so both diagonals reach
            // the grid edges wherever the block sits. Off-grid coordinates go to getChecked, and
            // propagateHit ignores any null it returns.
            propagateHit(letterBlock, layer.getChecked(originX + index, originY + index), 1.0f);
            propagateHit(letterBlock, layer.getChecked(originX + index, originY - index), 1.0f);
        }

        // Visuals.
        for (int index = 0; index < 4; index++)
        {
            // Four flares of life 3, each a right angle plus a quarter pi, so they point along the
            // diagonals.
            layer.getGrid().getGlowPainter().spawnParticle(GameContext.get().flareTexture, letterBlock.getMiddleX(), letterBlock.getMiddleY(), 0.5f, 0.5f, 3, 0, index * MathUtils.HALF_PI + 0.7853982f, 1, Color.WHITE, 0.1f, 0, 0, 0, 0, 0);
        }

        explodeDiagonals(letterBlock);

        GameContext.get().lineBombSound.play();
    }


    /**
     * Hits every cell of the layer, with delays that grow with distance from the bomb, then fires
     * flares all round its centre.
     */
    public static void explodeNuke(LetterBlock letterBlock)
    {
        LetterLayer<LetterBlock> layer = letterBlock.getLayer();

        for (int x = 0; x < layer.getRowCount(); x++)
        {
            for (int y = 0; y < layer.getColumnCount(); y++)
            {
                // get takes the column first, as getChecked does elsewhere, so x here indexes rows
                // and y indexes columns.
                propagateHit(letterBlock, layer.get(y, x), 1.0f);
            }
        }

        // Visuals.
        int bulletCount = 90;
        // 2π / 90 spaces the flares 4 degrees apart around a full circle.
        float angleIncrement = ((float)Math.PI * 2) / bulletCount;
        for (int index = 0; index < bulletCount; index++)
        {

            layer.getGrid().getGlowPainter().spawnParticle(GameContext.get().flareTexture, letterBlock.getMiddleX(), letterBlock.getMiddleY(), 0.5f, 0.5f, 3, 0, index * angleIncrement, 1, Color.WHITE, 0.1f, 0, 0, 0, 0, 0);
        }

        GameContext.get().lineBombSound.play();
    }


    /**
     * For each active block whose letter the word list colours 3, this runs a full line blast from
     * that block and then explodes the block itself. explodeLines never calls back into this
     * method, so the scan does not recurse.
     */
    public static void explodeWordLetters(final LetterBlock letterBlock)
    {
        LetterLayer<LetterBlock> layer = letterBlock.getLayer();

        for (int x = 0; x < layer.getRowCount(); x++)
        {
            for (int y = 0; y < layer.getColumnCount(); y++)
            {
                LetterBlock target = layer.get(y, x);

                if ((target != null) && (target.getState() != ItemState.INACTIVE))
                {
                    if (layer.getWordList().getLetterColour(target.getLetter()) == 3)
                    {
                        BombEffects.explodeLines(target);

                        target.explodeBlock(false, false);
                    }
                }
            }
        }
    }

    /**
     * Composite types call the smaller blasts in turn, so a cell covered by two of them, such as a
     * cross neighbour that is also in the row, gets propagateHit more than once. bombSound plays
     * for every type, including those that fall to default. Types that reach explodeLines or
     * explodeNuke play lineBombSound first.
     */
    public static void triggerBomb(LetterBlock letterBlock)
    {
        switch (letterBlock.getLetterType())
        {
            case BOMB_4:
                explodeCross(letterBlock);
                break;
            case BOMB_8:
                explodeDiagonalCross(letterBlock);
                break;
            case BOMB_HORIZ:
                BombEffects.explodeCross(letterBlock);
                BombEffects.explodeRow(letterBlock);
                break;
            case BOMB_VERT:
                BombEffects.explodeCross(letterBlock);
                BombEffects.explodeColumn(letterBlock);
                break;

            case BOMB_8_HORIZ:
                BombEffects.explodeDiagonalCross(letterBlock);
                BombEffects.explodeRow(letterBlock);
                break;
            case BOMB_8_VERT:
                BombEffects.explodeDiagonalCross(letterBlock);
                BombEffects.explodeColumn(letterBlock);
                break;
            case BOMB_HORIZ_VERT:
                BombEffects.explodeRow(letterBlock);
                BombEffects.explodeColumn(letterBlock);
                break;
            case BOMB_8_HORIZ_VERT:
                BombEffects.explodeDiagonalCross(letterBlock);
                BombEffects.explodeRow(letterBlock);
                BombEffects.explodeColumn(letterBlock);
                break;
            // The diagonal cross goes off around the bomb first. Then each colour-3 letter on the
            // grid is hit at once and gets its own diagonal cross.
            case EXPLODE_RED:
                BombEffects.explodeDiagonalCross(letterBlock);

                explodeRedMatches(letterBlock);

                break;
            // Colour-3 letters are turned into BOMB_8 blocks here and are not hit.
            case RED_TO_BOMB:
                BombEffects.explodeDiagonalCross(letterBlock);

                convertRedToBombs(letterBlock);

                break;
            case BOMB_LINES:
                explodeLines(letterBlock);
                break;
            case BOMB_RED_LINES:
                explodeLines(letterBlock);

                explodeWordLetters(letterBlock);
                break;
            case BOMB_NUKE:
                explodeNuke(letterBlock);
                break;
            default:
                break;
        }

        GameContext.get().bombSound.play();
    }

    /**
     * Hits the four orthogonal neighbours. getChecked takes the column first and the row second.
     */
    public static void explodeCross(LetterBlock letterBlock)
    {
        int originY = letterBlock.getRowIndex();
        int originX = letterBlock.getColumnIndex();

        LetterLayer<LetterBlock> layer = letterBlock.getLayer();

        propagateHit(letterBlock, layer.getChecked(originX - 1, originY), 1.0f);
        propagateHit(letterBlock, layer.getChecked(originX + 1, originY), 1.0f);
        propagateHit(letterBlock, layer.getChecked(originX, originY - 1), 1.0f);
        propagateHit(letterBlock, layer.getChecked(originX, originY + 1), 1.0f);

        // Visuals.
        float width = letterBlock.getWidth() * 2;

        // Flare life and start decay scale with the block: twice its width over the screen's
        // minimum dimension. For example, a 60-wide block with a minimum of 600 gives a life of
        // 0.2 and a decay of 0.05.
        float worldWidth = (width / BaseScreen.getMinDimension());

        for (int index = 0; index < 4; index++)
        {
            layer.getGrid().getGlowPainter().spawnParticle(GameContext.get().flareTexture, letterBlock.getMiddleX(), letterBlock.getMiddleY(), 0.5f, 0.5f, worldWidth, worldWidth * 0.25f, index * MathUtils.HALF_PI, 1, Color.WHITE, 0.1f, 0, 0, 0, 0, 0);
        }
    }

    /**
     * Calls explodeCross first, so the blast covers all eight neighbours and shows both sets of
     * flares.
     */
    public static void explodeDiagonalCross(LetterBlock letterBlock)
    {
        explodeCross(letterBlock);

        int originY = letterBlock.getRowIndex();
        int originX = letterBlock.getColumnIndex();

        LetterLayer<LetterBlock> layer = letterBlock.getLayer();

        propagateHit(letterBlock, layer.getChecked(originX - 1, originY - 1), 1.0f);
        propagateHit(letterBlock, layer.getChecked(originX + 1, originY - 1), 1.0f);

        propagateHit(letterBlock, layer.getChecked(originX - 1, originY + 1), 1.0f);
        propagateHit(letterBlock, layer.getChecked(originX + 1, originY + 1), 1.0f);

        // Visuals.
        float width = letterBlock.getWidth() * 2;
        float worldWidth = (width / BaseScreen.getMinDimension());

        for (int index = 0; index < 4; index++)
        {
            // Same sizing as the cross flares, turned a quarter pi to point along the diagonals.
            layer.getGrid().getGlowPainter().spawnParticle(GameContext.get().flareTexture, letterBlock.getMiddleX(), letterBlock.getMiddleY(), 0.5f, 0.5f, worldWidth, worldWidth * 0.25f, (index * MathUtils.HALF_PI) + 0.7853982f, 1, Color.WHITE, 0.1f, 0, 0, 0, 0, 0);
        }
    }

    /**
     * Hits every column of the block's row. The bomb's own cell is dropped by propagateHit as a
     * self hit. Flares go out at 0 and π, and explodeHorizontal adds the trails.
     */
    public static void explodeRow(LetterBlock letterBlock)
    {
        int originY = letterBlock.getRowIndex();

        LetterLayer<LetterBlock> layer = letterBlock.getLayer();

        for (int index = 0; index < layer.getColumnCount(); index++)
        {
            propagateHit(letterBlock, layer.getChecked(index, originY), 1.0f);
        }

        // Visuals.
        for (int index = 0; index < 2; index++)
        {
            layer.getGrid().getGlowPainter().spawnParticle(GameContext.get().flareTexture, letterBlock.getMiddleX(), letterBlock.getMiddleY(), 0.5f, 0.5f, 3, 0, index * MathUtils.PI, 1, Color.WHITE, 0.1f, 0, 0, 0, 0, 0);
        }

        explodeHorizontal(letterBlock);
    }

    /**
     * The column counterpart of explodeRow: it hits every row of the block's column, sends flares
     * out at π/2 and 3π/2, and adds trails through explodeVertical.
     */
    public static void explodeColumn(LetterBlock letterBlock)
    {
        int originX = letterBlock.getColumnIndex();

        LetterLayer<LetterBlock> layer = letterBlock.getLayer();

        for (int index = 0; index < layer.getRowCount(); index++)
        {
            propagateHit(letterBlock, layer.getChecked(originX, index), 1.0f);
        }

        // Visuals.
        for (int index = 0; index < 2; index++)
        {
            layer.getGrid().getGlowPainter().spawnParticle(GameContext.get().flareTexture, letterBlock.getMiddleX(), letterBlock.getMiddleY(), 0.5f, 0.5f, 3, 0, (index * MathUtils.PI) + MathUtils.HALF_PI, 1, Color.WHITE, 0.1f, 0, 0, 0, 0, 0);
        }

        explodeVertical(letterBlock);
    }

    /**
     * Each active colour-3 letter gets an immediate hit from the bomb and then its own diagonal
     * cross. The eight hits of that cross are timed from that letter, not from the bomb.
     */
    public static void explodeRedMatches(LetterBlock letterBlock)
    {
        LetterLayer<LetterBlock> layer = letterBlock.getLayer();

        for (int x = 0; x < layer.getRowCount(); x++)
        {
            for (int y = 0; y < layer.getColumnCount(); y++)
            {
                LetterBlock target = layer.get(y, x);

                if ((target != null) && (target.getState() != ItemState.INACTIVE))
                {
                    if (layer.getWordList().getLetterColour(target.getLetter()) == 3)
                    {
                        propagateHit(letterBlock, target, 0);

                        explodeDiagonalCross(target);
                    }
                }
            }
        }
    }

    public static void convertRedToBombs(LetterBlock letterBlock)
    {
        LetterLayer<LetterBlock> layer = letterBlock.getLayer();

        for (int x = 0; x < layer.getRowCount(); x++)
        {
            for (int y = 0; y < layer.getColumnCount(); y++)
            {
                LetterBlock target = layer.get(y, x);

                if ((target != null) && (target.getState() != ItemState.INACTIVE))
                {
                    if (layer.getWordList().getLetterColour(target.getLetter()) == 3)
                    {
                        target.setLetterType(LetterType.BOMB_8);
                    }
                }
            }
        }
    }

    /**
     * Four trails, one per diagonal, each reaching the screen's minimum dimension along both axes.
     */
    public static void explodeDiagonals(LetterBlock letterBlock)
    {
        float length = BaseScreen.getMinDimension();

        drawDiagonalLine(letterBlock, length, length);
        drawDiagonalLine(letterBlock, -length, length);
        drawDiagonalLine(letterBlock, length, -length);
        drawDiagonalLine(letterBlock, -length, -length);
    }

    /**
     * All bomb trails come through here, not only diagonal ones. dx and dy are the offset of the
     * trail's end from the block centre.
     */
    public static void drawDiagonalLine(LetterBlock letterBlock, float dx, float dy)
    {
        LetterLayer<LetterBlock> layer = letterBlock.getLayer();

        layer.getGrid().getGlowPainter().addTrail(letterBlock.getMiddleX(), letterBlock.getMiddleY(), letterBlock.getMiddleX() + dx, letterBlock.getMiddleY() + dy, highlightColor, 0.4f);
    }

    /**
     * Skips null or INACTIVE targets, the bomb itself, and blocks whose movement.offsetY is still
     * above their height. Otherwise the delay is the distance between the two blocks' bottom-left
     * corners, divided by the screen's minimum dimension and then by explodeTime. For example,
     * blocks 120 apart with a minimum of 600 and a time of 1 get a delay of 0.2. The bomb's index
     * plus one is passed along with the delay.
     */
    public static void propagateHit(LetterBlock letterBlock, LetterBlock next, float explodeTime)
    {
        if (next != null && next.getState() != ItemState.INACTIVE)
        {
            // Ignore self hits.
            if (letterBlock == next)
                return;

            // Ignore blocks still more than a block's height away from their place.
            if (next.movement.offsetY > next.getHeight())
            {
                return;
            }

            // A zero or negative time means a hit with no delay, and it also keeps the division
            // below from running with a zero divisor.
            if (explodeTime <= 0)
            {
                next.addHitTime(0, letterBlock.getIndex() + 1);
            }
            else
            {
                float distance = Vector2.dst(letterBlock.getLeft(), letterBlock.getBottom(), next.getLeft(), next.getBottom());

                distance /= BaseScreen.getMinDimension();
                distance /= explodeTime;

                next.addHitTime(distance, letterBlock.getIndex() + 1);
            }
        }
    }

    /**
     * Horizontal counterpart of explodeVertical: trails go left and right of the centre, and no
     * block is hit.
     */
    public static void explodeHorizontal(LetterBlock letterBlock)
    {
        float length = BaseScreen.getMinDimension();

        drawDiagonalLine(letterBlock, length, 0);
        drawDiagonalLine(letterBlock, -length, 0);
    }
}
