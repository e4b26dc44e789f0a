package com.solvetor.gamebase.controls.tutorial;

import com.solvetor.gamebase.controls.base.BaseControl;
import com.solvetor.gamebase.controls.dialogs.IconDialog;
import com.solvetor.gamebase.screens.BaseScreen;
import com.solvetor.utils.reflection.ReflectedConstruction;

import com.badlogic.gdx.utils.TimeUtils;
import engine.framework.core.containers.ControlParent;
import game.engine.core.render.Batch;
import engine.kit.gui.render.events.DialogCallbacks;
import engine.game.core.screens.GameScreen;
import engine.kit.gui.widgets.controls.HighlightPainter;
import engine.kit.gui.widgets.controls.buttons.BaseButton;
import engine.kit.gui.widgets.controls.buttons.LabelButton;
import engine.kit.gui.widgets.controls.buttons.PressListener;
import app.core.base.ui.dialogs.IconDialogBuilder;
import app.core.base.ui.dialogs.SimpleIconDialogBuilder;
import engine.kit.gui.widgets.overlays.FadeSheet;
import engine.kit.gui.widgets.styles.dialogs.DialogStyle;
import game.engine.util.log.Logger;
import game.engine.util.text.StringUtil;

import java.util.HashMap;
import java.util.Set;

/**
 * Represents a tutorial message popup.
 */
public abstract class TutorialDialog extends IconDialog implements ReflectedConstruction {

    /** The ID of the fade sheet. */
    public static final String TUTORIAL_FADE_SHEET = "tutorial-fade-sheet";

    /** When the page was first displayed, in ms. */
    public final long displayTime;

    /** The ID of the page of this tutorial dialog (if there is one). */
    public final String pageId;

    /** The page of the tutorial we're currently on. */
    public final TutorialPage page;

    /** The sheet we use to fade the screen. */
    public FadeSheet fadeSheet;

    /** Helper used to highlight special controls. */
    public final HighlightPainter highlightControlPainter = new HighlightPainter();

    /** The OK button. */
    public LabelButton okButton;

    /** The root parent. */
    public ControlParent rootParent;

    /** The previous state of the controls that we disable. */
    public final HashMap<BaseControl, ReceivesInput> controlInputOriginalState =
            new HashMap<BaseControl, ReceivesInput>();

    /** Keeps track of if the allowed controls are currently disabled. */
    public boolean allowedControlsDisabled;

    /** True when we are re-positioning. */
    public boolean isReposition = false;

    /**
     * Creates a new tutorial popup.
     *
     * @param parent
     *            The parent this pop up will be added to on display.
     * @param popupWidth
     *            The width of the pop up in relation to it's parent.
     * @param style
     *            The style to display the tutorial popup in.
     * @param page
     *            The page of the tutorial to show.
     * @param okButtonCallback
     *            Callback for when the ok button is pressed.
     */
    public TutorialDialog(final GameScreen parent, final float popupWidth,
            final DialogStyle style, final TutorialPage page,
            final DialogCallbacks.Callback okButtonCallback) {
        // The dialog options are built before any field is set, so buildOptions has to be static
        // and read only its arguments.
        super(TutorialDialog.buildOptions(parent, popupWidth, style, page,
                okButtonCallback));

        // A page size of zero or less keeps the width chosen from popupWidth; only positive sizes
        // override it.
        if (page.getWidth() > 0) {
            this.setWidth(BaseScreen.toPixels(page.getWidth()));
        }

        if (page.getHeight() > 0) {
            this.setHeight(BaseScreen.toPixels(page.getHeight()));
        }

        // Set the dialog to not oscillate
        this.setDialogOpenOscillations(0);

        this.page = page;

        // Pages with no button text get no OK button and close on touch instead.
        if (!StringUtil.isEmpty(page.getButtonText())) {
            // Set up the ok button
            this.okButton = this.setUpOkButton(page.getButtonText());

            // A subclass that returns null here would leave a page with button text and no way to
            // close it, so construction fails loudly.
            if (this.okButton == null) {
                Logger.error("TutorialDialog",
                        "'buttonText' set with no OK buton set up in 'setUpOkButton'");
                throw new RuntimeException(
                        "'buttonText' set with no OK buton set up in 'setUpOkButton'");
            }
            // The press listener closes the dialog itself after onOkPressed, so the button must
            // not also close it automatically.
            this.okButton.autoClose = false;
            this.okButton.addPressListener(new PressListener() {
                @Override
                public boolean onPressed(final BaseControl control) {
                    TutorialDialog.this.page.onOkPressed();
                    if (callback != null) callback.call(TutorialDialog.this);
                    TutorialDialog.this.close();
                    return true;
                }
            });
        }

        // Add the fade sheet
        this.fadeSheet = (FadeSheet) parent.getContainer().findControl(
                TUTORIAL_FADE_SHEET);
        // The fade sheet is shared by name across successive tutorial dialogs on the same
        // container; a new one is made only when none exists yet.
        if (this.fadeSheet == null) {
            this.fadeSheet = new FadeSheet(parent);
            this.fadeSheet.setName(TUTORIAL_FADE_SHEET);
            this.moveToFront();
        }
        this.getFadeSheet().moveBehindControl(this);

        // Set the root parent
        this.rootParent = parent;
        // Walk to the topmost parent so control disabling reaches every control on the screen, not
        // just those under the dialog's parent.
        while (this.rootParent.getParent() != null) {
            this.rootParent = this.rootParent.getParent();
        }
        // Touch-to-close is set only when there is no OK button.
        this.closeOnTouch = StringUtil.isEmpty(page.getButtonText());
        this.displayTime = TimeUtils.millis();
        this.pageId = this.getPage().getPageId();
    }

    private static IconDialogBuilder buildOptions(final GameScreen parent, final float popupWidth,
            final DialogStyle style, final TutorialPage page,
            final DialogCallbacks.Callback okButtonCallback) {
        return new SimpleIconDialogBuilder().setScreen(parent).setWidth(popupWidth).setStyle(style)
                .setMessage(page.getText()).setIconLayout(IconDialog.IconLayout.NONE)
                .setCallback(okButtonCallback).setModal(page.isModal());
    }

    /**
     * Recursively goes through the controls of the panel and enables/disables
     * them controls as required.
     *
     * @param parentPanel
     *            The parent panel with the controls to toggle the state of.
     * @param allowedControlIDs
     *            The IDs of the allowed controls.
     * @param disable
     *            True to set to disabled, false to set to original state.
     */
    private void processAllowedControls(final ControlParent parentPanel,
            final Set<String> allowedControlIDs, final boolean disable) {
        // The flag is recorded even when there are no allowed controls, so update does not retry
        // the walk every frame.
        this.allowedControlsDisabled = disable;

        // A null or empty allowed set means nothing is disabled at all, not that everything is.
        if (allowedControlIDs != null && allowedControlIDs.size() != 0) {
            for (final BaseControl control : parentPanel.getContainer().getControls()) {
                // Skip this dialog so its own OK button is never disabled.
                if (control == this) {
                    continue;
                }
                // Recurse before checking the name, so children of a container are handled even
                // when the container itself is allowed.
                if (control instanceof ControlParent) {
                    this.processAllowedControls((ControlParent) control,
                            allowedControlIDs, disable);
                }
                if (!allowedControlIDs.contains(control.getName())) {
                    if (disable) {
                        // Only the first recorded state is kept, so repeated disabling never
                        // overwrites the true original with NEVER.
                        if (!this.controlInputOriginalState.containsKey(control)) {
                            this.controlInputOriginalState.put(control,
                                    control.getReceivesInput());
                        }
                        control.setReceivesInput(ReceivesInput.NEVER);
                    } else {
                        final ReceivesInput state =
                                this.controlInputOriginalState.get(control);
                        // Controls never recorded on disable are left as they are.
                        if (state != null) {
                            control.setReceivesInput(state);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void close() {
        // Controls are restored on close rather than on closed, so input returns as soon as the
        // closing animation starts.
        super.close();

        // Re-enable disabled controls
        this.processAllowedControls(this.rootParent, this.page
                .getAllowedControls(), false);

        // The page starts pausing before the next one
        this.getPage().setPausing(true);
    }

    @Override
    public void closed() {
        super.closed();

        // Only the last page removes the shared fade sheet and finishes the page list; earlier
        // pages leave it for the next dialog.
        if (this.page.isLastPage()) {
            this.fadeSheet.remove();
            this.page.getPageList().finish();
        }
    }

    @Override
    public float getAdditionalHeightPx() {
        if (this.okButton != null) {
            // Half the button height hangs below the dialog, matching setOkButtonPosition, so that
            // half is added to the dialog height.
            return this.okButton.getHeight() * 0.5f;
        }
        return 0;
    }

    /**
     * @return The time the page has been displayed for, in ms.
     */
    public long getDisplayDurationMs() {
        return TimeUtils.millis() - this.displayTime;
    }

    /**
     * When the tutorial page was shown in milliseconds.
     * @return the time.
     */
    public long getDisplayTime() {
        return this.displayTime;
    }

    /**
     * @return The fade sheet.
     */
    public FadeSheet getFadeSheet() {
        return this.fadeSheet;
    }

    @Override
    public float getMessageOffsetYPx() {
        if (this.okButton != null) {
            // Shifts the message up by a quarter of the button height to keep it clear of the
            // overlapping button.
            return this.okButton.getHeight() * 0.25f;
        }
        return 0;
    }

    /**
     * Gets the page this dialog is displaying.
     *
     * @return the tutorial page.
     */
    public TutorialPage getPage() {
        return this.page;
    }

    /**
     * Used to set opacity of fade sheet.
     *
     * @return Gets the opacity the fade sheet should be painted at.
     */
    public float getFadeSheetOpacity() {
        return 0.75f;
    }

    @Override
    public void initialise() {
        super.initialise();
        this.setUpHighlightControls((GameScreen) this.parent, this.page);
    }

    @Override
    public void paint(final Batch batch, final float deltaTime) {
        float opacity = 1;

        // The fade sheet fades in with the dialog's arrival only on the first page and fades out
        // only on the last, so the screen stays dim between pages; a repositioning after resize
        // keeps full opacity.
        if (this.page.isFirstPage() && !this.isClosing()) {
            if (!this.isReposition) {
                opacity = this.getProgressToPosition();
            }
        } else if (this.page.isLastPage() && this.isClosing()) {
            opacity = this.getProgressToPosition();
        }

        // Fade the screen behind the dialog if the page asks for it
        if (this.page.isFade()) {
            // Reordered every paint so the sheet stays directly behind this dialog even if other
            // controls were moved in front.
            this.getFadeSheet().moveBehindControl(this);
            this.getFadeSheet().setVisible(true);
            this.getFadeSheet().setOpacity(opacity * this.getFadeSheetOpacity());
        } else {
            this.getFadeSheet().setVisible(false);
        }

        // Paint the highlighted controls before the dialog itself
        this.highlightControlPainter.paint(batch,
                this.page.getHighlightFlashSpeedsMs(),
                this.page.getHighlightMinIntensity(),
                this.page.getHighlightMaxIntensity(),
                this.page.getHighlightColour(),
                this.page.isHighlightPaintGlowFirst());

        super.paint(batch, deltaTime);
    }

    @Override
    public void screenResized() {
        super.screenResized();
        // A resize replays the arrival animation, and isReposition stops that from re-fading the
        // sheet.
        this.setArrivalAnimation(true);
    }

    @Override
    public void setArrivalAnimation(boolean immediate) {
        this.isReposition = immediate;

        super.setArrivalAnimation(immediate);
    }

    /**
     * Set the position of the OK button.
     * @param okButton The ok button
     */
    public void setOkButtonPosition(final BaseButton okButton) {
        // Centres the button horizontally and sets its bottom to minus half its height, so it
        // straddles the dialog's lower edge.
        okButton.setLeft((this.getWidth() - okButton.getWidth()) * 0.5f);
        okButton.setBottom(-okButton.getHeight() * 0.5f);
    }

    @Override
    public void setTargetPosition() {
        if (this.page.getPosRelativeTo() != null) {
            final BaseControl relativeTo =
                    this.parentScreen.getContainer()
                            .findControl(this.page.getPosRelativeTo());
            // If the named control is not found, the page falls back to screen positioning.
            if (relativeTo != null) {
                // Position relative to a control
                this.targetX =
                        relativeTo.getLeft()
                                + (relativeTo.getWidth() - this.getWidth())
                                * this.page.getX();
                this.targetY =
                        relativeTo.getBottom()
                                + (relativeTo.getHeight() - this.getHeight())
                                * this.page.getY();

                return;
            }
        }

        // Position relative to the screen
        this.targetX =
                this.parentScreen.getOffsetX()
                        + (this.parentScreen.getWidth() - this.getWidth())
                                * this.page.getX();
        this.targetY =
                this.parentScreen.getOffsetY()
                        + (this.parentScreen.getHeight() - this.getHeight())
                                * this.page.getY();
    }

    /**
     * Used to set up the OK button.
     *
     * @param okButtonText
     *            The button text.
     * @return The OK button.
     */
    public abstract LabelButton setUpOkButton(
            final String okButtonText);

    /**
     * Highlights all the special controls depending on which page of the
     * tutorial we're on.
     *
     * @param tutorialContainer
     *            The container holding the controls to highlight.
     * @param page
     *            The page we're currently on.
     */
    public void setUpHighlightControls(final GameScreen tutorialContainer,
            final TutorialPage page) {
        if (page.getHighlightControls() != null) {
            // Add controls to flash for the page
            for (final String s : page.getHighlightControls()) {
                final com.badlogic.gdx.utils.Array<BaseControl> search =
                        tutorialContainer.getContainer().findControls(s);
                this.highlightControlPainter.addControls(search);
            }
        }
    }

    @Override
    public boolean update(final float delta) {
        final boolean ret = super.update(delta);
        if (this.okButton != null) {
            this.setOkButtonPosition(this.okButton);
        }

        // Disable the controls
        if (!this.closing && !this.allowedControlsDisabled) {
            // Runs on the first update after display rather than in the constructor, once the
            // control tree is in place; the closing check stops a re-disable after close restored
            // the controls.
            this.processAllowedControls(this.rootParent, this.page
                    .getAllowedControls(), true);
        }

        // The button ignores input for the first 500 ms so a tap meant for the previous page
        // cannot dismiss this one.
        if (this.okButton != null) {
            // Only enable the ok button after it's been on screen for a bit
            if (this.getDisplayDurationMs() > 500) {
                this.okButton.setReceivesInput(ReceivesInput.WHEN_VISIBLE);
            } else {
                this.okButton.setReceivesInput(ReceivesInput.NEVER);
            }
        }

        // Keeps reporting activity while highlights flash or the OK button is still disabled, so
        // the screen keeps updating.
        return ret || this.page.hasHighlightControls()
                || (this.okButton != null && !this.okButton.isEnabled());
    }
}
