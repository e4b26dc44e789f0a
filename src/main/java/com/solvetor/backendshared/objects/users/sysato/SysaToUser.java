/*
 * Word game user for GameId.WORD_NUT that keeps its statistics as inventory entries under the
 * string keys below. Totals grow through addInventoryItem, bests go through
 * setInventoryItemIfBigger and pass back its boolean, and current ratings use MergeType.RECENT.
 * Per-word use counts live in usedWords instead. Merging takes the larger count for each word,
 * then hands off to User.merge.
 */
package com.solvetor.backendshared.objects.users.sysato;

import com.solvetor.backendshared.GameId;
import com.solvetor.backendshared.objects.users.InventoryItem;
import com.solvetor.backendshared.objects.users.User;

import game.engine.util.text.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class SysaToUser extends User {

	/** Inventory keys */
	public static final String TOTAL_LETTERS = "total-letters";
	public static final String TOTAL_WORDS = "total-words";
	public static final String TOTAL_SECONDS_PLAYED = "total-seconds-played";
	public static final String TOTAL_COINS_COLLECTED = "total-coins-collected";
	public static final String TOTAL_SCORE = "total-score";
	
	public static final String TOTAL_GAMES_PLAYED = "total-games-played";
	public static final String LONGEST_SECONDS_PLAYED = "longest-seconds-played";
	public static final String BEST_SKILL_RATING = "best-skill-rating";
	public static final String BEST_WORD_LENGTH_SCORE = "best-word-length-score";
	public static final String BEST_WORD_SPEED_SCORE = "best-word-speed-score";
	public static final String MOST_COINS = "most-coins";
	public static final String MOST_LETTERS = "most-letters";
	public static final String MOST_WORDS = "most-words";
	public static final String GAME_SCORE = "game-score";
	public static final String PLAYER_SKILL_RATING = "player-skill-rating";
	public static final String WORD_SPEED_SCORE = "word-speed-score";
	public static final String WORD_LENGTH_SCORE = "word-length-score";
	
	public static final String WORDS_USED = "words-used";
	
	public static final String BEST_NUT_COMBO = "best-nut-combo";
	/**
	 * Kept as a plain field, not under an inventory key, so the merge code in this class never
	 * touches it.
	 */
	public int powerUpRandValue;
	
	/**
	 * 10*60 = 600 seconds. The constructor passes it to setShowNextRatingDialogAt.
	 */
	public static final int SECS_BETWEEN_RATING_DIALOGS = 10*60;
	
	public static final float WORD_SPEED_SCORE_MULTIPLIER = 1000f;
	public static final float WORD_LENGTH_SCORE_MULTIPLIER = 1000f;
	
	/**
	 * Maps each word to how many times addUsedWord was called for it. mergeUsedWords combines two
	 * users by keeping the larger count for each word.
	 */
	public HashMap<String, Integer> usedWords = new HashMap<String, Integer>();
	
	public SysaToUser () {
		setShowNextRatingDialogAt(SECS_BETWEEN_RATING_DIALOGS);
	}
	
	public void addToLettersUsed (int letters) {
		addInventoryItem(TOTAL_LETTERS, letters);
	}

	public void addToTotalCoinsCollected (int coinsCollected) {
		addInventoryItem(TOTAL_COINS_COLLECTED, coinsCollected);
	}

	public void addToTotalGameTime (float seconds) {
		// Math.round turns the float into an int, so each call drops or rounds up its fraction.
		// For example, 12.4 adds 12 and 12.5 adds 13, and repeated calls of 0.4 add nothing.
		addInventoryItem(TOTAL_SECONDS_PLAYED, Math.round(seconds));
	}

	public void addToTotalScore (int score) {
		addInventoryItem(TOTAL_SCORE, score);
	}

	public void addToTotalWords (int words) {
		addInventoryItem(TOTAL_WORDS, words);
	}
	
	/**
	 * The first call for a word stores 1 and a second call stores 2. WORDS_USED goes up by 1 on
	 * every call, so it counts all uses, repeats included, not distinct words.
	 */
	public void addUsedWord (final String word) {
		Integer times = usedWords.get(word);
		if (times == null) {
			times = 0;
		}
		usedWords.put(word, times+1);
		addInventoryItem(WORDS_USED, 1);
	}
	
	public float getBestSkillRating () {
		return getInventoryItemFloat(BEST_SKILL_RATING, 0f);
	}
	
	public float getBestWordLengthScore () {
		return getInventoryItemFloat(BEST_WORD_LENGTH_SCORE, 0f);
	}

	public float getBestWordSpeedScore () {
		return getInventoryItemFloat(BEST_WORD_SPEED_SCORE, 0f);
	}
	
	@Override
	public GameId getGameId () {
		return GameId.WORD_NUT;
	}

	public int getHighestScore () {
		return getInventoryItemInt(GAME_SCORE, 0);
	}
	
	public float getLongestGame () {
		return getInventoryItemFloat(LONGEST_SECONDS_PLAYED, 0f);
	}

	public int getMostLetters () {
		return getInventoryItemInt(MOST_LETTERS, 0);
	}

	public int getMostWords () {
		return getInventoryItemInt(MOST_WORDS, 0);
	}
	
	public float getPlayerSkillRating () {
		return getInventoryItemFloat(PLAYER_SKILL_RATING, 0f);
	}

	public int getPowerUpRandValue () {
		return powerUpRandValue;
	}
	
	/**
	 * Reads the TOTAL_SECONDS_PLAYED entry that addToTotalGameTime adds to, through
	 * getInventoryItemCount rather than a getter with a default.
	 */
	public int getTotalGameTimeSecs () {
		return getInventoryItemCount(TOTAL_SECONDS_PLAYED);
	}
	
	public float getWordLengthScore () {
		return getInventoryItemFloat(WORD_LENGTH_SCORE, 0f);
	}
	
	public float getWordSpeedScore () {
		return getInventoryItemFloat(WORD_SPEED_SCORE, 0f);
	}
	
	public void incrementTotalGamesPlayed () {
		addInventoryItem(TOTAL_GAMES_PLAYED, 1);
	}
	
	/**
	 * Each of these setters stores the value only through setInventoryItemIfBigger and returns its
	 * result, so a best can only be replaced by a bigger value.
	 */
	public boolean setBestNutCombo (int newComboCount) {
		return setInventoryItemIfBigger(BEST_NUT_COMBO, newComboCount);
	}
	
	public boolean setBestSkillRating (float newBestRating) {
		return setInventoryItemIfBigger(BEST_SKILL_RATING, newBestRating);
	}
	
	public boolean setBestWordLengthScore (float newBestScore) {
		return setInventoryItemIfBigger(BEST_WORD_LENGTH_SCORE, newBestScore);
	}
	
	public boolean setBestWordSpeedScore (float newBestScore) {
		return setInventoryItemIfBigger(BEST_WORD_SPEED_SCORE, newBestScore);
	}

	public boolean setHighestScore (int newHighestScore) {
		return setInventoryItemIfBigger(GAME_SCORE, newHighestScore);
	}
	
	public boolean setLongestGame (float newLongestSecondsPlayed) {
		return setInventoryItemIfBigger(LONGEST_SECONDS_PLAYED, newLongestSecondsPlayed);
	}
	
	public boolean setMostCoinsCollected (int mostCoins) {
		return setInventoryItemIfBigger(MOST_COINS, mostCoins);
	}
	
	public boolean setMostLetters (int newMostLetters) {
		return setInventoryItemIfBigger(MOST_LETTERS, newMostLetters);
	}
	
	public boolean setMostWords (int newMostWords) {
		return setInventoryItemIfBigger(MOST_WORDS, newMostWords);
	}
	
	/**
	 * MergeType.RECENT marks this entry as a latest value, not a best, so the rating can go down
	 * as well as up.
	 */
	public void setPlayerSkillRating (float skillRating) {
		setInventoryItem(PLAYER_SKILL_RATING, skillRating, InventoryItem.MergeType.RECENT);
	}
	
	public void setPowerUpRandValue (int powerUpRandValue) {
		this.powerUpRandValue = powerUpRandValue;
	}
	
	public void setWordLengthScore (float wordLengthScore) {
		setInventoryItem(WORD_LENGTH_SCORE, wordLengthScore, InventoryItem.MergeType.RECENT);
	}
	
	public void setWordSpeedScore (float wordSpeedScore) {
		setInventoryItem(WORD_SPEED_SCORE, wordSpeedScore, InventoryItem.MergeType.RECENT);
	}
	
	/**
	 * The returned flag comes from super.merge alone. Changes to usedWords are flagged through
	 * setUpdated instead, before the base merge runs.
	 */
	@Override
	public boolean merge (User anotherUser) {
		// The cast throws ClassCastException if the other user is not a SysaToUser.
		mergeUsedWords((SysaToUser)anotherUser);
		return super.merge(anotherUser);
	}

	/**
	 * Entries with an empty word or a null count are skipped, and so are equal counts, without
	 * flagging an update. When the counts differ, the larger is stored and setUpdated is called,
	 * even when the local count was already the larger: mine 2 and theirs 5 gives 5, while mine 3
	 * and theirs 1 keeps 3 but still flags.
	 */
	private void mergeUsedWords (SysaToUser other) {
		for (Map.Entry<String, Integer> entry : other.usedWords.entrySet()) {
			String word = entry.getKey();
			Integer times = entry.getValue();
			if (StringUtil.isEmpty(word) || times == null) {
				continue;
			}
			Integer myTimes = usedWords.get(word);
			if (myTimes == null) {
				myTimes = 0;
			}
			// Integer.equals compares the numeric values, not object identity, so equal counts are
			// caught here even when they are separate Integer objects.
			if (myTimes.equals(times)) {
				continue;
			}
			usedWords.put(word, Math.max(myTimes, times));
			setUpdated();
		}
	}
}
