/*
 * Base for libGDX screens that drives per-frame updates, drawing, fade transitions and keyboard
 * state. render clamps the frame time, updates the screen's own logic and actors and then the
 * game's shared actors, turns continuous rendering on only when something asked for a repaint, and
 * draws through renderFrame while it is still the game's active screen. renderFrame draws content
 * and the fade overlay, then advances the transition; once a fade-out reaches full opacity the
 * game switches to nextScreen. show creates the batch and pushes a blend mode that hide resets
 * before disposing the batch, so the two must stay paired. Static minDimension and maxDimension,
 * set on resize, scale reference sizes for every screen.
 */
package com.solvetor.gamebase.screens;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;
import com.solvetor.gamebase.controls.dialogs.Dialog;
import com.solvetor.gamebase.rendering.blending.BlendingStack;

import com.game.core.app.GameContext;
import app.base.game.play.update.Updatable;
import com.game.core.app.state.GameState;
import com.game.core.console.Console;
import game.engine.core.render.Batch;
import com.game.core.input.keys.KeyListener;
import game.shared.engine.core.GameLoop;
import com.game.core.platform.Platform;
import com.game.util.gl.GLUtil;
import com.game.util.input.InputManager;

public abstract class BaseScreen<T extends GameContext> implements Screen, InputProcessor{
    /**
     * Shorter screen side, set by setScreenSize; it is 0 until the first resize, so normalize
     * returns infinity or NaN before then.
     */
    public static int minDimension;
    public static int maxDimension;

    public static enum TransitionState{
        FADE_IN, NONE, FADE_OUT
    }

    public Batch batch;

    public boolean debugMode = false;

    /**
     * Ordered array with initial capacity 16; actors are updated in insertion order each frame.
     */
    public final Array<Updatable> actors = new Array<Updatable>(true, 16);
    public final T game;
    public float stateTime = 0f;

    public BaseScreen<T> nextScreen;
    public TransitionState transitionState;
    public float transitionAlpha;
    public boolean shown;
    public boolean initialized;
    public KeyListener keyListener;
    public Dialog dialog = null;
    public int frameCounter;

    public OrthographicCamera camera;

    public boolean disposed;

    public InputMultiplexer inputHandler = new InputMultiplexer();
    /**
     * Indexed by keycode; keyUp and keyDown ignore codes of 256 or more.
     */
    public final boolean[] keyStates = new boolean[256];
    public boolean paused;

    /**
     * Starts in FADE_IN at alpha 1 so a new screen fades in from a full overlay; the cast to T is
     * unchecked.
     */
    public BaseScreen(GameContext game){
        this.transitionState = TransitionState.FADE_IN;
        this.transitionAlpha = 1f;
        this.shown = false;
        this.game = (T) game;
    }

    /**
     * Converts pixels to a fraction of the shorter side, e.g. 540 at minDimension 1080 gives 0.5.
     */
    public static float normalize(float x){
        return x / minDimension;
    }

    /**
     * Scales a size authored for a 1080-pixel shorter side, e.g. 100 at minDimension 720 gives 100
     * * 720 / 1080 = 66.7.
     */
    public static float toReferenceUnits(float value){
        int size = 1080;
        return value * minDimension / size;
    }

    /**
     * Keeps the region's aspect ratio: a 200x100 region drawn 50 wide gets height 50 / 200 * 100 =
     * 25.
     */
    public static float getHeightForWidth(float pixels, TextureRegion tr){
        return (pixels / tr.getRegionWidth()) * tr.getRegionHeight();
    }

    public static float getWidthForHeight(float pixels, TextureRegion tr){
        return (pixels / tr.getRegionHeight()) * tr.getRegionWidth();
    }

    /**
     * Inverse of normalize, never below one pixel; 0.05 at minDimension 1080 gives 54.
     */
    public static float toPixels(float referenceDimension){
        return Math.max(referenceDimension * minDimension, 1f);
    }

    public static int getMinDimension(){
        return minDimension;
    }

    public static int getMaxDimension(){
        return maxDimension;
    }

    public static void setScreenSize(int width, int height){
        minDimension = Math.min(width, height);
        maxDimension = Math.max(width, height);
    }

    /**
     * Same ratio as toReferenceUnits(1).
     */
    public static float getScaleFactor(){
        return (float) getMinDimension() / 1080;
    }

    public static int getScreenHeight(){
        return Gdx.graphics.getHeight();
    }

    public static int getScreenWidth(){
        return Gdx.graphics.getWidth();
    }

    public float getHeight(){
        return Gdx.graphics.getHeight();
    }

    public float getWidth(){
        return Gdx.graphics.getWidth();
    }

    /**
     * Edges are built from the offsets, so a subclass that overrides getOffsetX or getOffsetY
     * shifts all four edges.
     */
    public float getRightEdge(){
        return getOffsetX() + getWidth();
    }

    public float getLeftEdge(){
        return getOffsetX();
    }

    public float getTopEdge(){
        return getOffsetY() + getHeight();
    }

    public float getBottomEdge(){
        return getOffsetY();
    }

    public float getOffsetX(){
        return 0;
    }

    public float getOffsetY(){
        return 0;
    }

    public boolean isControlDown(){
        return keyStates[com.badlogic.gdx.Input.Keys.CONTROL_LEFT] || keyStates[com.badlogic.gdx.Input.Keys.CONTROL_RIGHT];
    }

    public abstract String getName();

    public void addActor(Updatable actor){
        actors.add(actor);
    }

    public void removeActor(Updatable actor){
        actors.removeValue(actor, true);
    }

    @Override
    public void resize(int width, int height){
        // Zero-sized resizes are skipped; otherwise the static dimensions, camera and batch
        // projection are all rebuilt for the new size.
        if(width >= 1 && height >= 1){
            BaseScreen.setScreenSize(width, height);
            camera = new OrthographicCamera(width, height);
            setupBatch(batch, width, height);
            GLUtil.requestRender();
        }

    }

    public void onInit(){
        // called once, on the first update with a usable screen size
    }

    public void onLoad(){
        // called once the transition out of this screen has finished
    }

    public void loadResources(){
        // called only the first time the screen is shown
    }

    /**
     * Bounds are inclusive on all four sides.
     */
    public static boolean isInsideScreen(float x, float y){
        return x >= 0 && x <= BaseScreen.getScreenWidth() && y >= 0 && y <= BaseScreen.getScreenHeight();
    }

    public boolean shouldRenderTransition(){
        return true;
    }

    /**
     * The margins widen only the left and bottom bounds; right and top stay strict screen limits.
     */
    public static boolean isInsideScreenMargin(float x, float y, float marginX, float marginY){
        return x > -marginX && x < BaseScreen.getScreenWidth() && y > -marginY && y < BaseScreen.getScreenHeight();
    }

    /**
     * Returns true while the screen has no size, which keeps rendering continuous until a real
     * size arrives; onInit runs once before the first logic update.
     */
    public final boolean updateLocalActors(float deltaTime){
        boolean repaintRequest = false;

        if(getWidth() < 1 || getHeight() < 1){
            return true;
        }

        if(!initialized){
            initialized = true;
            onInit();
        }

        // In debug mode on resizable platforms, resize is re-run every frame so window changes
        // take effect immediately.
        if(GLUtil.isResizable()){
            if(debugMode){
                resize(BaseScreen.getScreenWidth(), BaseScreen.getScreenHeight());
            }
        }

        // The non-short-circuit OR makes every actor update even after an earlier one already
        // requested a repaint.
        repaintRequest |= updateLogic(deltaTime);

        for(int i = 0; i < actors.size; i++){
            repaintRequest |= actors.get(i).update(deltaTime);
        }

        return repaintRequest;
    }

    public final boolean updateGameActors(float deltaTime){

        boolean repaintRequest = false;

        Array<Updatable> gameActors = game.getActors();
        for(int i = 0; i < gameActors.size; i++){
            repaintRequest |= gameActors.get(i).update(deltaTime);
        }

        return repaintRequest;
    }

    public abstract boolean updateLogic(float deltaTime);

    /**
     * Fade-in drops alpha by 4 * 0.5 = 2 per second, taking 0.5 s from 1 to 0; fade-out raises it
     * by 4 per second, taking 0.25 s.
     */
    public final void updateTransition(float deltaTime){
        if(transitionState == TransitionState.FADE_IN){
            final float transitionSpeed = 0.5F;
            transitionAlpha -= deltaTime * 4F * transitionSpeed;

            if(transitionAlpha <= 0f){
                transitionAlpha = 0f;
                transitionState = TransitionState.NONE;
                onFadeInComplete();
            }

            GLUtil.requestRender();
        }else if(transitionState == TransitionState.FADE_OUT){
            transitionAlpha += deltaTime * 4F;

            if(transitionAlpha >= 1f){
                transitionAlpha = 1f;
            }

            GLUtil.requestRender();
        }

        // Alpha is clamped to exactly 1f above, so this equality holds on the frame the fade-out
        // completes.
        if(transitionState == TransitionState.FADE_OUT && transitionAlpha == 1f){
            // Notifies whichever screen the game currently shows, which is not necessarily this
            // one.
            if(game.getScreen() instanceof BaseScreen){
                ((BaseScreen) game.getScreen()).onTransitionEnd(nextScreen);
            }

            game.setScreen(nextScreen);
            GameLoop.flush();
            nextScreen = null;

            // onLoad runs on this outgoing screen, and only when the transition is rendered.
            if(shouldRenderTransition()){
                onLoad();
            }
        }
    }

    public TransitionState getTransitionState(){
        return transitionState;
    }

    public void setTransitionState(TransitionState transitionState){
        this.transitionState = transitionState;
    }

    public BaseScreen<T> getNextScreen(){
        return nextScreen;
    }

    public abstract void drawContent(Batch batch, float delta);

    public void onFadeInComplete(){

    }

    public void onTransitionEnd(BaseScreen<T> destScreen){

    }

    /**
     * Tints the overlay black at transitionAlpha and restores white afterwards so later draws are
     * not darkened.
     */
    public void renderBackground(){
        // transition overlay
        batch.setColor(0, 0, 0, transitionAlpha);

        if(GameState.getInstance().transitionImage != null){
            batch.draw(GameState.getInstance().transitionImage, 0, 0, getWidth(), getHeight());
        }

        batch.setColor(Color.WHITE);
        GLUtil.requestRender();
    }

    public void setupBatch(Batch gameBatch){
        setupBatch(gameBatch, BaseScreen.getScreenWidth(), BaseScreen.getScreenHeight());
    }

    public void setupBatch(Batch batch, int width, int height){
        setupCamera(batch, width, height, 1);
    }

    /**
     * Centring the camera on half the size maps world (0,0) to the bottom-left corner of the
     * screen.
     */
    public void setupCamera(Batch batch, int width, int height, float zoom){
        camera.position.set(width * 0.5f, height * 0.5f, 0.0f);
        camera.zoom = zoom;
        camera.update();

        batch.setProjectionMatrix(camera.combined);
    }

    public OrthographicCamera getCamera(){
        return camera;
    }

    public final void disposeBatch(){
        if(batch != null){
            batch.dispose();
            batch = null;
        }
    }

    /**
     * A target left in FADE_OUT by an earlier transition is flipped to FADE_IN; its alpha is still
     * 1 from that fade, so it fades in from full overlay.
     */
    public void transitionTo(BaseScreen<T> nextScreen){
        setTransitionState(TransitionState.FADE_OUT);
        this.nextScreen = nextScreen;
        if(nextScreen.getTransitionState() == TransitionState.FADE_OUT){
            nextScreen.setTransitionState(TransitionState.FADE_IN);
        }

        GLUtil.requestRender();
    }

    /**
     * Order matters: content, then overlay, then the debug indicator, and the transition is
     * stepped only after the batch ends, so its change shows next frame.
     */
    public final void renderFrame(float deltaTime){
        if(getWidth() < 1 || getHeight() < 1){
            return;
        }

        // The render-call counter is cleared so it counts this frame only.
        batch.totalRenderCalls = 0;
        batch.begin();

        this.drawContent(batch, deltaTime);

        if(transitionAlpha > 0){
            this.renderBackground();
        }

        if(!Platform.isReleaseBuild()){
            if(!Platform.isCaptureMode()){
                if(GameState.getInstance().indicatorImage != null){

                    // Indicator is 5% of the shorter side, placed at the bottom-right corner and
                    // rotated about its own centre.
                    float indicatorSize = BaseScreen.toPixels(0.05F);

                    // rotates by one degree per rendered frame
                    batch.draw(GameState.getInstance().indicatorImage, this.getRightEdge() - indicatorSize, this.getOffsetY(), indicatorSize * 0.5F, indicatorSize * 0.5F, indicatorSize, indicatorSize, 1f, 1f, frameCounter++);
                }
            }
        }

        batch.end();

        updateTransition(deltaTime);
    }

    @Override
    public void show(){

        // A fresh batch is made on every show because hide disposes it.
        batch = new Batch();
        batch.getBlendingStack().setBlendType(BlendingStack.BlendType.PREMULTIPLIED_ALPHA);
        inputHandler.addProcessor(this);
        Gdx.input.setInputProcessor(inputHandler);

        Gdx.input.setCatchKey(Input.Keys.BACK, true);

        // Resources load only on the first show; later shows reuse them.
        if(! shown){
            loadResources();
            shown = true;
        }
    }

    @Override
    public final void render(float delta){
        // After dispose the screen neither updates nor draws.
        if(disposed){
            return;
        }

        boolean repaintRequest;
        // Clamps the frame time so a long stall does not jump the simulation; the cap depends on
        // the Gdx.graphics.isContinuousRendering() check.
        float deltaTime = (float) (! Gdx.graphics.isContinuousRendering() ? Math.min(delta, 0.016) : Math.min(delta, 0.1f));

        // While paused, time is zeroed and no updates run, so repaintRequest stays false and
        // continuous rendering turns off unless in capture mode.
        if(paused){
            deltaTime = 0f;
        }

        repaintRequest = false;
        if(! paused){
            repaintRequest = updateLocalActors(deltaTime);
            repaintRequest |= updateGameActors(deltaTime);
        }

        // Rendering stays continuous only while something requests repaints; capture mode leaves
        // the current setting untouched.
        if(repaintRequest){
            Gdx.graphics.setContinuousRendering(true);
        }else if(! Platform.isCaptureMode()){
            Gdx.graphics.setContinuousRendering(false);
        }

        // Drawing is skipped when this screen is no longer the game's active screen.
        if(game.getScreen() == this){
            renderFrame(deltaTime);
        }
    }

    @Override
    public boolean keyTyped(char character){
        return false;
    }

    @Override
    public boolean keyUp(int keycode){
        if(keycode < keyStates.length){
            keyStates[keycode] = false;
        }
        return false;
    }

    @Override
    public boolean keyDown(int keycode){

        if(keycode < keyStates.length){
            keyStates[keycode] = true;
        }

        // Only BACK and DPAD_LEFT reach the listener, and processing continues afterwards with the
        // event left unconsumed.
        if(keyListener != null && (keycode == Input.Keys.BACK || keycode == Input.Keys.DPAD_LEFT)){
            keyListener.onKeyPressed(keycode);
        }

        // Desktop-only Ctrl shortcuts: R crashes the console, 1 to 4 set fixed aspect ratios, Q
        // toggles debugMode (which enables per-frame resize) and S toggles the input manager.
        if(Gdx.app.getType() == Application.ApplicationType.Desktop){
            if(isControlDown()){
                if(keycode == Input.Keys.R){
                    Console.getInstance().crash();
                    // Throwing after the crash call ends key handling here, so no later branch
                    // runs.
                    throw new NullPointerException();

                }else if(keycode == Input.Keys.NUM_1){
                    Console.getInstance().setAspectRatio(0.75F);
                    return true;

                }else if(keycode == Input.Keys.NUM_2){
                    Console.getInstance().setAspectRatio(0.625F);
                    return true;

                }else if(keycode == Input.Keys.NUM_3){
                    Console.getInstance().setAspectRatio(0.5625F);
                    return true;

                }else if(keycode == Input.Keys.NUM_4){
                    Console.getInstance().setAspectRatio(0.462F);
                    return true;

                }else if(keycode == Input.Keys.Q){
                    debugMode = ! debugMode;
                    return true;

                }else if(keycode == Input.Keys.S){
                    InputManager.getInstance().toggle();
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY){
        return false;
    }

    @Override
    public boolean touchCancelled(int screenX, int screenY, int pointer, int button){
        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button){
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer){
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY){
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button){
        return false;
    }

    @Override
    public void pause(){

        // Flushes the game loop in release builds always, and in other builds only when the
        // platform does not keep GL state across pauses.
        if(! GLUtil.keepsStateOnPause() || Platform.isReleaseBuild()){
            GameLoop.flush();
        }
    }

    @Override
    public void resume(){

        if(! GLUtil.keepsStateOnPause() || Platform.isReleaseBuild()){
            GameLoop.flush();
        }
    }

    @Override
    public void hide(){
        // Must run before disposeBatch; it throws outside release builds unless only the push from
        // show remains on the stack.
        batch.getBlendingStack().reset();

        disposeBatch();

        inputHandler.removeProcessor(this);
        // Clears the global input processor so a hidden screen receives no further input.
        Gdx.input.setInputProcessor(null);
    }

    @Override
    public void dispose(){
        // Only sets the flag that makes render return early; the batch itself is freed in hide.
        disposed = true;
    }

}
