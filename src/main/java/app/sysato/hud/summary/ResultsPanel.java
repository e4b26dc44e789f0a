/*
 * Builds the text of a game's results once, in the constructor, and afterwards only sizes, paints
 * and lays it out. The constructor reads the grid's totals and record flags, lists each mission's
 * progress and claims the reward of any mission that reached its target. screenResized sizes the
 * panel and its two buttons from the board, paint draws the backdrop and button plates, and
 * paintText writes the stored lines from the top down.
 */
package app.sysato.hud.summary;

import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.game.core.app.state.GameState;
import com.solvetor.gamebase.screens.BaseScreen;
import com.solvetor.sysato.game.missions.MissionDetails;

import app.core.wordnut.ranks.rewards.RankRewards;
import app.sysato.fonts.GameFonts;
import app.sysato.grid.SysaToGrid;
import app.sysato.screens.GameBoard;
import engine.framework.core.containers.ControlParent;
import engine.framework.core.controls.support.TextPainter;
import engine.game.core.containers.ContainerHelper;
import engine.game.core.controls.panels.Panel;
import engine.kit.gui.widgets.controls.buttons.LabelButton;
import engine.kit.gui.widgets.controls.buttons.PressListener;
import game.engine.core.render.Batch;
import game.shared.engine.render.text.ScaledFont;
import lib.engine.common.text.Localisation;

/**
 * The results of a game over the board: score, words, coins and the best word with any new
 * records, and each mission's progress; a mission whose target was reached is claimed and its
 * reward paid. Continue plays on in the same grid, New game starts a fresh board.
 */
public class ResultsPanel extends Panel implements ControlParent, TextPainter {
    public final GameBoard board;
    public final ContainerHelper container = new ContainerHelper(this);
    public final Array<String> lines = new Array<>();
    public final LabelButton continueButton, newGameButton;

    public ResultsPanel(GameBoard board, MissionDetails[] missions) {
        super(board, 0, 0, null);
        this.board = board;
        final SysaToGrid grid = board.grid;
        record("results-score", grid.getScore(), grid.isNewHighScore());
        record("results-words", grid.getWordCount(), grid.isNewMostWords());
        record("results-coins", grid.gameMode.getCoinsCollected(), grid.isNewMostCoins());
        if (grid.getBestWord() != null) {
            lines.add(Localisation.format("results-best-word", grid.getBestWord().word.toUpperCase(), grid.getBestWord().getPoints()));
        }
        // An empty line spaces the totals from the mission list.
        lines.add("");
        lines.add(Localisation.get("results-missions"));
        for (MissionDetails mission : missions) {
            lines.add(Localisation.format("results-mission", mission.getTitle(), mission.getProgress(), mission.getTarget()));
            if (mission.isTargetReached()) {
                // The reward is worked out before claiming, from the mission's next level: at next
                // level 3 it is 3 times COINS_PER_LEVEL coins.
                int reward = mission.getNextLevel() * RankRewards.COINS_PER_LEVEL;
                // Claiming happens here, as the panel is built, not when a button is pressed.
                mission.claimReward();
                lines.add(Localisation.format("results-reward", reward));
            }
        }
        continueButton = button("results-continue", control -> {
            grid.endGame();
            return true;
        });
        newGameButton = button("results-new-game", control -> {
            // Starts over with a new board for the same game, leaving this board behind.
            board.transitionTo(new GameBoard(board.game));
            return true;
        });
    }

    private void record(String key, int value, boolean isRecord) {
        // The new-best tag is appended to the localised line, so each total takes one line with or
        // without it.
        lines.add(Localisation.format(key, value) + (isRecord ? Localisation.get("results-new-best") : ""));
    }

    private LabelButton button(String key, PressListener listener) {
        LabelButton button = new LabelButton(this, Localisation.get(key), GameFonts.scoreFont, null);
        button.addPressListener(listener);
        return button;
    }

    public void hide() {
        setVisible(false);
    }

    public void dispose() {
        remove();
    }

    @Override
    public ContainerHelper getContainer() {
        return container;
    }

    @Override
    public void screenResized() {
        // The panel takes 90% of the board's width and 80% of its height, centred by halving the
        // leftover space.
        setWidth(board.getWidth() * 0.9f);
        setHeight(board.getHeight() * 0.8f);
        setPosition((board.getWidth() - getWidth()) * 0.5f, (board.getHeight() - getHeight()) * 0.5f);
        for (LabelButton button : new LabelButton[] {continueButton, newGameButton}) {
            button.setWidth(getWidth() * 0.4f);
            button.setHeight(BaseScreen.toPixels(0.12f));
            button.setBottom(BaseScreen.toPixels(0.04f));
        }
        // Each button is 40% wide, so at 5% and 55% they leave 5% margins at both sides and a 10%
        // gap between them.
        continueButton.setLeft(getWidth() * 0.05f);
        newGameButton.setLeft(getWidth() * 0.55f);
    }

    @Override
    public void paint(Batch batch, float deltaTime) {
        // Dark backdrop at 85% opacity, then blue plates under the buttons; the colour is reset to
        // white so later drawing is untinted.
        batch.setColor(0, 0, 0, 0.85f);
        batch.draw(GameState.getInstance().blankTexture, getScreenLeft(), getScreenBottom(), getWidth(), getHeight());
        batch.setColor(0.2f, 0.6f, 0.8f, 1);
        for (LabelButton button : new LabelButton[] {continueButton, newGameButton}) {
            batch.draw(GameState.getInstance().blankTexture, button.getScreenLeft(), button.getScreenBottom(), button.getWidth(), button.getHeight());
        }
        batch.setColor(1, 1, 1, 1);
    }

    @Override
    public void paintText(Batch batch, float deltaTime) {
        ScaledFont font = GameFonts.scoreFont.getFont();
        font.setScale(0.8f);
        float margin = BaseScreen.toPixels(0.05f);
        float y = getScreenTop() - margin;
        for (String line : lines) {
            font.drawWrapped(batch, line, getScreenLeft() + margin, y, getWidth() - margin * 2, Align.left);
            // Each line moves y down by its wrapped height plus half a margin; an empty line is
            // measured as a space so it still takes a line's height.
            y -= font.getWrappedBounds(line.isEmpty() ? " " : line, getWidth() - margin * 2).height + margin * 0.5f;
        }
    }

    /** Takes every touch on it, so none reaches the board behind. */
    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {
        return true;
    }
}
