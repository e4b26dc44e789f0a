/*
 * Shows one board tutorial page as a dialog; it turns off the inherited fadeBehind flag and builds
 * an OK button in the score font at a fixed size.
 */
package app.sysato.screens;

import com.solvetor.gamebase.controls.tutorial.TutorialDialog;
import com.solvetor.gamebase.controls.tutorial.TutorialPage;
import com.solvetor.gamebase.screens.BaseScreen;

import app.sysato.fonts.GameFonts;
import engine.game.core.screens.GameScreen;
import engine.kit.gui.render.events.DialogCallbacks;
import engine.kit.gui.widgets.controls.buttons.LabelButton;
import engine.kit.gui.widgets.styles.dialogs.DialogStyle;
import lib.engine.common.text.Localisation;

/** A page of the board's tutorial; the fade sheet dims the board behind it. */
public class BoardTutorialDialog extends TutorialDialog {
    public BoardTutorialDialog(GameScreen parent, float popupWidth, DialogStyle style, TutorialPage page,
            DialogCallbacks.Callback okButtonCallback) {
        super(parent, popupWidth, style, page, okButtonCallback);
        // Set after the super call, so it overrides any value the TutorialDialog constructor gave
        // the flag.
        fadeBehind = false;
    }

    @Override
    public LabelButton setUpOkButton(String okButtonText) {
        // okButtonText is a localisation key, looked up here; the dialog's inherited background is
        // also the button's background.
        LabelButton button = new LabelButton(this, Localisation.get(okButtonText), GameFonts.scoreFont, background);
        // The size comes from BaseScreen.toPixels fractions, not from the length of the label
        // text.
        button.setWidth(BaseScreen.toPixels(0.35f));
        button.setHeight(BaseScreen.toPixels(0.11f));
        return button;
    }
}
