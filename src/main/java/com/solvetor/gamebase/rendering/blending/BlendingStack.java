/*
 * Keeps a stack of blend factor pairs for a Batch so callers can switch blending and later restore
 * the previous mode. setBlendType looks up a preset pair and pushes it, pushBlendFunction saves
 * the batch's current factors before applying new ones, and pop restores the most recently saved
 * pair. The saved arrays and the size counter are static, so every instance shares one stack.
 * reset expects exactly one entry, the push made when a screen is shown, and then empties the
 * stack.
 */
package com.solvetor.gamebase.rendering.blending;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.GdxRuntimeException;

import game.engine.core.render.Batch;
import com.game.core.platform.Platform;

import java.io.Serializable;

public class BlendingStack{

    public static class BlendFunction{
        public int dstFactor, srcFactor;

        public BlendFunction(int srcFactor, int dstFactor){
            this.srcFactor = srcFactor;
            this.dstFactor = dstFactor;
        }

    }

    public static enum BlendType implements Serializable{
        PREMULTIPLIED_ALPHA(0), NEGATIVE(1), STANDARD_ALPHA(2), ADDITIVE(3);

        public final int value;
        public static final BlendFunction[] blendFuncs;

        static{
            // Indexed by each constant's value, which equals its ordinal, so setBlendType can look
            // a preset up by getValue().
            blendFuncs = new BlendFunction[BlendType.values().length];

            // Premultiplied: source colour already carries its alpha, so it is added as is and the
            // destination is scaled by one minus source alpha.
            blendFuncs[0] = new BlendFunction(GL20.GL_ONE, GL20.GL_ONE_MINUS_SRC_ALPHA);
            // Result is source times (1 - destination colour); with a white source this inverts
            // what is already drawn.
            blendFuncs[1] = new BlendFunction(GL20.GL_ONE_MINUS_DST_COLOR, GL20.GL_ZERO);
            blendFuncs[2] = new BlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
            blendFuncs[3] = new BlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
        }


        private BlendType(int value){
            this.value = value;
        }

        public static BlendFunction[] getBlendFuncs(){
            return blendFuncs;
        }

        public int getValue(){
            return value;
        }

    }

    public final Batch batch;

    public BlendingStack(Batch batch){
        this.batch = batch;
    }

    public void setBlendType(BlendType blendType){
        BlendFunction bf = BlendType.getBlendFuncs()[blendType.getValue()];
        pushBlendFunction(bf.srcFactor, bf.dstFactor);
    }

    public static final int[] savedSrcFactors = new int[100];
    public static final int[] savedDstFactors = new int[100];
    public static int stackSize;

    /**
     * Only calls setBlendFunction when the pair actually changes, so pushing or popping the
     * current mode costs nothing on the batch.
     */
    public final void applyBlendFunction(int srcFactor, int dstFactor){
        if(srcFactor != batch.getBlendSrcFunc() || dstFactor != batch.getBlendDstFunc()){
            batch.setBlendFunction(srcFactor, dstFactor);
        }
    }

    /**
     * Holds up to 100 saved pairs; a 101st push without a pop indexes past the arrays and throws
     * ArrayIndexOutOfBoundsException.
     */
    public void pushBlendFunction(int srcFactor, int dstFactor){
        savedSrcFactors[stackSize] = batch.getBlendSrcFunc();
        savedDstFactors[stackSize] = batch.getBlendDstFunc();
        stackSize++;

        applyBlendFunction(srcFactor, dstFactor);
    }

    public void reset(){

        // One entry is expected: the PREMULTIPLIED_ALPHA push from BaseScreen.show, matched by
        // this reset in hide; any other count throws outside release builds.
        if(stackSize != 1){
            if(!Platform.isReleaseBuild()){
                throw new GdxRuntimeException("The blending function stack is not empty");
            }
        }

        stackSize = 0;
    }

    /**
     * Must follow a push; the saved pair at the new top is the mode that was active before that
     * push.
     */
    public void pop(){
        stackSize--;

        applyBlendFunction(savedSrcFactors[stackSize], savedDstFactors[stackSize]);
    }

}
