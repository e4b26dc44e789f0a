package app.sysato.animation;

import com.solvetor.gamebase.game.grid.GridItem;
import com.solvetor.sysato.grid.LetterBlock;
import com.solvetor.sysato.grid.LetterLayer;

import app.engine.core.animation.GridAnimator;

/** Lets the letters fall; each lands with a squash and a thud. */
public class LetterAnimator extends GridAnimator {
    public LetterAnimator(LetterLayer<LetterBlock> layer) {
        super(layer);
    }

    /**
     * The cast holds because the constructor takes a layer of LetterBlocks.
     */
    @Override
    protected void itemLanded(GridItem item) {
        ((LetterBlock) item).handleImpact();
    }
}
