/*
 * Base for missions. Each subclass gives up to ten per-level targets, a length and a type, and
 * overrides the game-event hooks it counts so that they call addProgress. The level and multi-game
 * progress are inventory item counts on the current user, under keys built from the class name.
 * One-game progress is kept in oneGameProgress and reset by onGameStart. getTarget adds an offset
 * from the level's catalogue icon index to the base target. addProgress never goes past the
 * target, and claimReward awards rank, raises the stored level and clears multi-game progress.
 */
package com.solvetor.sysato.game.missions;

import app.sysato.grid.SysaToGrid;
import com.solvetor.sysato.grid.LetterBlock;
import com.solvetor.backendshared.objects.users.sysato.SysaToUser;

import app.core.base.items.ItemCatalog;
import lib.engine.common.text.Localisation;
import lib.engine.common.words.created.CreatedWord;
import com.game.util.gl.GLUtil;
import app.sysato.SysaTo;
import app.core.wordnut.ranks.rewards.RankRewards;
import app.sysato.screens.GameBoard;

import java.io.Serializable;
import java.util.Collection;

public abstract class MissionDetails implements Serializable
{

    public abstract String getTitle();

    /**
     * Called from the constructor, before subclass fields are set, so overrides should return
     * values that need no instance state.
     */
    public abstract int[] getTargetNumbers();

    public abstract MissionLength getLength();

    public abstract MissionType getType();

    /**
     * Progress of a ONE_GAME mission; zeroed by onGameStart and by claimReward.
     */
    public int oneGameProgress;

    public String getTutorialPath()
    {

        return "tutorial/mission.json";
    }


    /**
     * Lower bound for getLevel when the user has stored less.
     */
    public int getBaseLevel()
    {

        return 0;
    }



    public boolean isCompleted()
    {

        // getTarget and getOffset index targetNumbers by getLevel, so they need the mission to be
        // not yet completed.
        return getLevel() >= getLevelCount();
    }

    public int getRemaining()
    {

        return getLevelCount() - getLevel();
    }

    public int getLevelIcon()
    {

        final ItemCatalog catalog = ItemCatalog.getInstance();

        // Looks up the catalogue icon for a level id such as "CollectXCoins-3"; getTarget scales
        // its offset by this index.
        return catalog.getIconIndex(getLevelId());
    }

    public int getLevel()
    {


        return Math.max(SysaTo.getUser().getInventoryItemCount(this.levelKey), getBaseLevel());
    }

    public final boolean isDailyMission;
    public final String id;
    public final String levelKey;
    public final String progressKey;
    /**
     * Fixed in the constructor; its length is the level count.
     */
    public final int[] targetNumbers;


    public MissionDetails()
    {

        this(false);
    }

    /**
     * The event hooks in this class are empty by default; subclasses override the ones their
     * mission counts.
     */
    public void onBlockCollected(final LetterBlock letterBlock)
    {

    }

    public void onTimeTick(final SysaToGrid grid, final float delta)
    {

    }

    public String getId()
    {

        return id;
    }


    public String getLevelId()
    {

        return getId() + "-" + getLevel();
    }


    public final int getLevelCount()
    {

        return this.targetNumbers.length;
    }

    public String getDescription()
    {

        final String tutorialKey = getTutorialKey();

        // Text with a {0} placeholder is formatted with the current target; other text is returned
        // as is.
        if (Localisation.get(tutorialKey).contains("{0}"))
        {
            return Localisation.format(tutorialKey, getTarget());
        }
        else
        {
            return Localisation.get(tutorialKey);
        }
    }

    public int getNextLevel()
    {

        // Capped at 10, the debug-enforced maximum level count.
        return Math.min((getLevel() + 1), 10);
    }

    public int getProgress()
    {

        int quantity;

        if (getLength() == MissionLength.ONE_GAME)
        {

            quantity = oneGameProgress;
        }
        else
        {

            final SysaToUser playerData = SysaTo.getUser();

            quantity = playerData.getInventoryItemCount(this.progressKey);
        }

        return quantity;
    }

    public String getProgressText()
    {
        // Targets of 1 or less show no progress number, so null is returned.
        if (getTarget() <= 1)
        {
            return null;
        }

        return Integer.toString(getProgress());
    }

    public void onGameStart(final SysaToGrid grid)
    {

        this.oneGameProgress = 0;
    }

    public void onGameEnd(final SysaToGrid grid, final Collection<CreatedWord> createdWords, boolean practice)
    {

    }

    public void onScore(final GameBoard gameBoard, final int score)
    {

    }

    public void onWordScored(final GameBoard gameBoard, final String word, final String dictionaryWord, final int coins, final int score, final Collection<CreatedWord> createdWords)
    {

    }

    public final int getTarget()
    {

        final int levelIcon = getLevelIcon();

        return this.targetNumbers[getLevel()] + getOffset(levelIcon);
    }

    public String getTutorialKey()
    {

        return this.id.toLowerCase() + "-tutorial";
    }

    /**
     * Used by getOffset as a floor: the adjusted target never drops below this.
     */
    public int getExtraLevels()
    {

        return 1;
    }

    public void onReset()
    {

    }


    public void claimReward()
    {

        int level, storedLevel, levelsToAdd;

        // The rank reward needs the target, but the level below is raised either way.
        if (isTargetReached())
        {

            RankRewards.getInstance().award(getNextLevel());
        }


        level = getLevel();

        final SysaToUser playerData = SysaTo.getUser();

        storedLevel = playerData.getInventoryItemCount(this.levelKey);

        // Sets the stored level to level + 1 even when getBaseLevel lifted level above the stored
        // count; for example base 2 and stored 0 give level 2, so 3 is added.
        levelsToAdd = (level + 1) - storedLevel;


        playerData.addInventoryItem(this.levelKey, levelsToAdd);
        // Read after the level was raised, so going from stored 3 to 4 adds 4 to the rank score.
        playerData.addInventoryItem("player-rank-score", getLevel());

        if (getLength() == MissionLength.MULTI_GAME)
        {


            int quantity = playerData.getInventoryItemCount(this.progressKey);

            // Clears all stored progress so the next level starts from zero.
            playerData.removeInventoryItem(this.progressKey, quantity);
        }

        this.oneGameProgress = 0;
    }

    public void addOneProgress()
    {

        addProgress(1);
    }


    public boolean isTargetReached()
    {

        return getProgress() >= getTarget();
    }

    public void onCoinsGained(int amount)
    {

    }

    public int getOffset(final int levelIcon)
    {

        final int target = targetNumbers[getLevel()];

        final int step = this.getStep(target);

        final int progression = levelIcon * step;

        final int stepOffset = target / 4 - target;

        final int levelOffset = -target + getExtraLevels();

        // Example, target 100 and 1 extra level: step 5, so progression is icon × 5, stepOffset 25
        // - 100 = -75 and levelOffset -99. Icon 0 gives 0 and leaves the target at 100. A negative
        // progression is floored at -75, so the target never falls below a quarter of its base or
        // below getExtraLevels.
        return Math.max(Math.max(progression, stepOffset), levelOffset);
    }

    // Power of ten near one percent of the value, times five when that is small
    public final int getStep(final int fromValue)
    {

        final double factor = 0.01;

        final double percentage = factor * fromValue;

        // Examples: 350 gives 3.5, ceil(log10) 1, so 10, which is not below 7; 100 gives 1 then 1,
        // below 2, so 5; 2 gives 0.1 cast to 0, so the result is 1.
        int magnitudes = (int) Math.pow(10.0, Math.ceil(Math.log10(percentage)));

        if (magnitudes < fromValue * 0.02)
        {

            magnitudes *= 5;
        }

        return Math.max(magnitudes, 1);
    }

    public MissionDetails(final boolean isDailyMission)
    {

        this.isDailyMission = isDailyMission;

        final String dailyText;

        if (isDailyMission)
        {
            dailyText = "-daily";
        }
        else
        {
            dailyText = "";
        }
        this.id = this.getClass().getSimpleName() + dailyText;

        this.targetNumbers = getTargetNumbers();

        // The ten-level limit is checked only in debug builds; other builds accept longer arrays.
        if (this.targetNumbers.length > 10 && GLUtil.isDebugBuild())
        {

            throw new RuntimeException("There should be a max of 10 levels on a mission");
        }

        this.levelKey = id + "-level" + dailyText;

        this.progressKey = id + "-progress" + dailyText;

    }

    public void addProgress(final int amount)
    {

        if (amount < 0 && GLUtil.isDebugBuild())
        {

            throw new RuntimeException("The amount shouldn't be less than 0");
        }

        // Zero and negative amounts are ignored in non-debug builds.
        if (amount <= 0)
        {

            return;
        }

        // Once the target is reached further progress is dropped. Each add is clamped to what is
        // missing: target 100, progress 90 and amount 25 add 10.
        if (getProgress() < getTarget())
        {

            final SysaToUser playerData = SysaTo.getUser();

            if (getLength() == MissionLength.ONE_GAME)
            {

                this.oneGameProgress += Math.min(amount, getTarget() - getProgress());
            }
            else
            {

                playerData.addInventoryItem(this.progressKey, Math.min(amount, getTarget() - getProgress()));
            }

        }
    }

    public boolean isDaily()
    {

        return this.isDailyMission;
    }
}
