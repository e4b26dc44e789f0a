/*
 * Runs a WordList built with no arguments through word lookup with blanks, scoring, and its letter
 * tables.
 */
package app.engine.dictionary;

import org.junit.Test;

import static org.junit.Assert.*;

public class WordListTest {

    /**
     * One instance is shared by every test.
     */
    private static final WordList words = new WordList();

    @Test
    public void findsWordsWithAndWithoutBlanks() {
        assertEquals("cat", words.findWord("cat"));
        // A space matches any letter, so only the fixed first and last letters are checked.
        String word = words.findWord("c t");
        assertTrue(word.length() == 3 && word.charAt(0) == 'c' && word.charAt(2) == 't');
        // A two-letter pattern and runs of unlikely letters, with or without a blank, find
        // nothing.
        assertNull(words.findWord("ca"));
        assertNull(words.findWord("qxzt"));
        assertNull(words.findWord("qx z"));
    }

    @Test
    public void scoreGrowsWithLength() {
        assertTrue(words.score("cats") > words.score("cat"));
        // A lone blank is worth 0.
        assertEquals(0, words.score(" "));
    }

    @Test
    public void lettersHaveGroupsAndGrades() {
        assertEquals(0, words.getLetterColour("e"));
        assertEquals(3, words.getLetterIndex('z'));
        assertEquals(1, words.gradeOf("t"));
        // A blank is no letter: buildLetterMap relies on contains(" ") being false.
        assertFalse(words.hasGrade(" ") || words.isLetter(" ") || words.contains(" "));
        assertTrue(words.contains("e"));
        // A space has no letter index, while 'z' has 3.
        assertEquals(-1, words.getLetterIndex(' '));
        // The draws are random, so repeating them 200 times checks the rule across many outcomes.
        for (int i = 0; i < 200; i++) {
            assertEquals(2, words.gradeOf(String.valueOf(words.randomLetterOfGrade(2))));
            assertTrue(words.isLetter(String.valueOf(words.randomLetter())));
        }
    }
}
