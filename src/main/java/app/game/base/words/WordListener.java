package app.game.base.words;

/** Told of each word played: the letters selected, the dictionary word and its score. */
public interface WordListener {
    void onWordFound(String letters, String word, int score);
}
