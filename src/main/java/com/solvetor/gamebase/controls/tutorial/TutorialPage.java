package com.solvetor.gamebase.controls.tutorial;

import com.badlogic.gdx.graphics.Color;
import app.base.game.play.update.Updatable;
import engine.framework.core.containers.ControlParent;
import lib.engine.common.text.Localisation;
import engine.kit.gui.widgets.pages.PageList;
import com.game.util.gl.GLUtil;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * Represents a single page or message in a tutorial.
 */
public class TutorialPage implements Serializable, Updatable {

    /**
     * Id of page.
     */
    public String pageId;

    /**
     * The text of the button of the page (OK, close etc).
     */
    public String buttonText;

    /**
     * Override text, which overrides string lookup in {@link #getText()}.
     */
    public String overrideText;

    /**
     * The position of the message relative to the tutorial screen 0, 0 is
     * bottom left, 1, 1 is top right.
     */
    public float x = 0.5f, y = 0.5f;

    /**
     * The width to force the tutorial page dialog to be.
     */
    public float width;

    /**
     * The height to force the tutorial page dialog to be.
     */
    public float height;

    /**
     * The string lookup for the text of the page.
     */
    public String text;

    /**
     * The list of the controls that get enabled when this page of the tutorial
     * is shown.
     */
    public HashSet<String> allowedControls;

    /**
     * The list of controls that get flashed/brightened when this page of the
     * tutorial is shown.
     */
    public HashSet<String> highlightControls;

    /**
     * The highlight flash speed as time to fully brighten.
     */
    public int highlightFlashSpeedsMs = 500;

    /**
     * The min intensity of the flash.
     */
    public float highlightMinIntensity = 0;

    /**
     * The max intensity of the flash.
     */
    public float highlightMaxIntensity = 1;

    /**
     * The highlight colour, made from {@link #highlightColourHex}.
     */
    public transient Color highlightColour;

    /**
     * Colour to highlight with.
     */
    public String highlightColourHex = "ffffffff";

    /**
     * Whether the glow of the highlight controls is painted before the
     * controls themselves. Defaults to false.
     */
    public boolean highlightPaintGlowFirst = false;

    /**
     * The time to pause before showing the next page.
     */
    public float pauseBeforeNextPage;

    /**
     * A control ID, where the position of the page will display relative to
     * that control.
     */
    public String posRelativeTo;

    /** If true this page of the tutorial disables the rest of the UI. */
    public boolean modal = false;

    /** If true the screen behind the dialog fades. */
    public boolean fade = true;

    /** The page index of the page. */
    public transient int pageIndex;

    /**
     * The list of tutorial pages, this incremented to display the next page.
     */
    public transient PageList<? extends TutorialPage> pageList;

    /**
     * When true the tutorial is currently on this page, waiting to load the
     * next one. So just update and wait.
     */
    public transient boolean pausing;

    /**
     * Gets allowedControls.
     *
     * @return the allowedControls
     */
    public Set<String> getAllowedControls() {
        return this.allowedControls;
    }

    /**
     * @return The text for the button for the page.
     */
    public String getButtonText() {
        return Localisation.get(this.buttonText);
    }

    /**
     * The height to force the tutorial page dialog to be. Value is in relation
     * to the tutorial container panel.
     *
     * @return The height.
     */
    public float getHeight() {
        return this.height;
    }

    /**
     * @return The colour to highlight special controls with.
     */
    public Color getHighlightColour() {
        // The colour is transient, so it is rebuilt lazily from the hex string after
        // deserialisation and cached.
        if (this.highlightColour == null) {
            if (this.highlightColourHex == null) {
                this.highlightColour = Color.WHITE;
            } else {
                this.highlightColour = Color.valueOf(this.highlightColourHex);
            }
        }
        return this.highlightColour;
    }

    /**
     * Gets highlightControls.
     *
     * @return the highlightControls
     */
    public Set<String> getHighlightControls() {
        return this.highlightControls;
    }

    /**
     * @return the highlightFlashSpeedsMs
     */
    public int getHighlightFlashSpeedsMs() {
        return this.highlightFlashSpeedsMs;
    }

    /**
     * @return the highlightMaxIntensity
     */
    public float getHighlightMaxIntensity() {
        return this.highlightMaxIntensity;
    }

    /**
     * @return the highlightMinIntensity
     */
    public float getHighlightMinIntensity() {
        return this.highlightMinIntensity;
    }

    /**
     * @return the highlightPaintGlowFirst
     */
    public boolean isHighlightPaintGlowFirst() {
        return this.highlightPaintGlowFirst;
    }

    /**
     * The text of the tutorial page.
     *
     * @return Gets the string lookup.
     */
    public String getText() {
        if (this.overrideText != null) {
            return this.overrideText;
        }

        // On the web, a key with the suffix "-web" is preferred when that entry exists, else the
        // plain key is used.
        if (GLUtil.isWeb() && Localisation.has(this.text + "-web")) {
            return Localisation.get(this.text + "-web");
        }

        return Localisation.get(this.text);
    }

    /**
     * Gets the ID of the page.
     * @return the id, can be an empty String.
     */
    public String getPageId() {
        return this.pageId == null ? "" : this.pageId;
    }

    /**
     * @return the pauseBeforeNextPage
     */
    public float getPauseBeforeNextPage() {
        return this.pauseBeforeNextPage;
    }

    /**
     * @return the posRelativeTo
     */
    public String getPosRelativeTo() {
        return this.posRelativeTo;
    }

    /**
     * Gets the page list.
     *
     * @return the pageList
     */
    public PageList<? extends TutorialPage> getPageList() {
        return this.pageList;
    }

    /**
     * The width to force the tutorial page dialog to be. Value is in relation
     * to the tutorial container panel.
     *
     * @return The width.
     */
    public float getWidth() {
        return this.width;
    }

    /**
     * The X position to place the page relative to the whole tutorial panel.
     *
     * @return 0.0 - 1.0, 0.0 is left, 0.5 is centre, 1.0 is right.
     */
    public float getX() {
        return this.x;
    }

    /**
     * The Y position to place the page relative to the whole tutorial panel.
     *
     * @return 0.0 - 1.0, 0.0 is bottom, 0.5 is centre, 1.0 is top.
     */
    public float getY() {
        return this.y;
    }

    /**
     * True when we have a list of controls to highlight.
     *
     * @return the highlightControls != null && > 0
     */
    public boolean hasHighlightControls() {
        return this.highlightControls != null
                && this.highlightControls.size() > 0;
    }

    /**
     * @return True if this is the first page of the tutorial.
     */
    public boolean isFirstPage() {
        return this.pageIndex == 0;
    }

    /**
     * @return True if this is currently the last page of the tutorial.
     */
    public boolean isLastPage() {
        // Also counts as last while the list is finishing, so a tutorial ended early still removes
        // the fade sheet and finishes.
        return this.pageIndex == this.pageList.getPageCount() - 1
                || this.pageList.isFinishing();
    }

    /**
     * Called when the OK button is pressed.
     */
    public void onOkPressed() {
    }

    /**
     * Lets the page clean up.
     */
    public void onPageDismissed() {
    }

    @Override
    public boolean update(final float timeDeltaSecs) {
        if (this.pausing) {
            // pauseBeforeNextPage is used up as a countdown, so a page can pause only once; e.g.
            // 1.0 with frames of 0.25 dismisses on the fourth update.
            this.pauseBeforeNextPage -= timeDeltaSecs;

            if (this.pauseBeforeNextPage <= 0) {
                // Dismiss the page now
                this.getPageList().dismissCurrentPage();
            }
        }

        // Returns true while pausing so the caller keeps updating this page until the pause runs
        // out.
        return this.pausing;
    }

    /**
     * @return the modal
     */
    public boolean isModal() {
        return this.modal;
    }

    /**
     * Gets fade.
     *
     * @return the fade
     */
    public boolean isFade() {
        return this.fade;
    }

    /**
     * Sets pausing.
     *
     * @param pausing
     *            the pausing to set
     */
    public void setPausing(final boolean pausing) {
        this.pausing = pausing;
    }

    /**
     * Sets pageIndex.
     *
     * @param pageIndex
     *            the pageIndex to set
     */
    public void setPageIndex(final int pageIndex) {
        this.pageIndex = pageIndex;
    }

    /**
     * Sets pageList.
     *
     * @param parent
     *            The parent of this page.
     * @param pageList
     *            the pageList to set
     */
    public void setPageList(final ControlParent parent,
            final PageList<? extends TutorialPage> pageList) {
        this.pageList = pageList;
    }

    /**
     * Sets override text.
     *
     * @param overrideText
     *            the overrideText to set
     */
    public void setOverrideText(final String overrideText) {
        this.overrideText = overrideText;
    }
}
