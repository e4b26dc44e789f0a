package app.engine.dictionary;

import game.shared.util.random.RandomUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The dictionary and the letter table, read from the classpath: {@code words/words.txt} holds one
 * lower-case word a line, {@code words/letters.txt} one letter a line as "letter group score weight".
 * The group (0-3) is the letter's tile colour and its grade; the weight is its share of new letters.
 */
public class WordList {

    /** Letter map code of a blank tile, which stands for any one letter. */
    public static final byte BLANK = -1;

    private final String[] words;
    private final String letters;
    private final int[] groups;
    private final int[] scores;
    private final int[] weights;

    public WordList() {
        words = read("words/words.txt").toArray(new String[0]);
        // Sorted so that binarySearch in findWord and contains works.
        Arrays.sort(words);
        ArrayList<String> table = read("words/letters.txt");
        StringBuilder letterString = new StringBuilder();
        groups = new int[table.size()];
        scores = new int[table.size()];
        weights = new int[table.size()];
        for (int i = 0; i < table.size(); i++) {
            // Fields are split on single spaces. A line with fewer than four fields, or a field
            // that is not a number, throws while the list is built.
            String[] fields = table.get(i).split(" ");
            // Only the first character of the letter field is used, and its position in the table
            // becomes the letter's code.
            letterString.append(fields[0].charAt(0));
            groups[i] = Integer.parseInt(fields[1]);
            scores[i] = Integer.parseInt(fields[2]);
            weights[i] = Integer.parseInt(fields[3]);
        }
        letters = letterString.toString();
    }

    private static ArrayList<String> read(String path) {
        InputStream in = WordList.class.getClassLoader().getResourceAsStream(path);
        if (in == null) {
            throw new IllegalStateException("Missing resource " + path);
        }
        ArrayList<String> lines = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                // Empty lines are skipped; other lines are kept as read, spaces included.
                if (!line.isEmpty()) {
                    lines.add(line);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + path, e);
        }
        return lines;
    }

    /**
     * @return The first dictionary word the selected letters spell, where a blank " " stands for any
     * one letter; null when there is none
     */
    public String findWord(String selection) {
        // A selection with no blank needs only an exact binary search.
        if (selection.indexOf(' ') < 0) {
            return Arrays.binarySearch(words, selection) >= 0 ? selection : null;
        }
        // A selection with blanks scans the sorted list, so the first match in order wins.
        // Example: "c t" gives "cat" before "cot" or "cut".
        for (String word : words) {
            if (word.length() == selection.length() && matches(word, selection)) {
                return word;
            }
        }
        return null;
    }

    private static boolean matches(String word, String selection) {
        for (int i = 0; i < word.length(); i++) {
            if (selection.charAt(i) != ' ' && selection.charAt(i) != word.charAt(i)) {
                return false;
            }
        }
        return true;
    }

    /**
     * @return Whether the list holds this letter or word
     */
    public boolean contains(String s) {
        // A single table letter counts even when it is not a dictionary word.
        return isLetter(s) || Arrays.binarySearch(words, s) >= 0;
    }

    /**
     * @return Whether s is one letter of the letter table (a blank is not)
     */
    public boolean isLetter(String s) {
        return s.length() == 1 && letters.indexOf(s.charAt(0)) >= 0;
    }

    /**
     * @return The sum of the letters' scores times the length squared; blanks score nothing
     */
    public int score(String s) {
        int sum = 0;
        for (int i = 0; i < s.length(); i++) {
            int index = letters.indexOf(s.charAt(i));
            if (index >= 0) {
                sum += scores[index];
            }
        }
        // Example: letters scoring 1 and 3 give (1 + 3) × 2 × 2 = 16. A blank adds nothing to the
        // sum but still counts in the length.
        return sum * s.length() * s.length();
    }

    /**
     * @return The letter map code of a letter, {@link #BLANK} for a blank, Byte.MIN_VALUE for anything else
     */
    public byte encode(char c) {
        if (c == ' ') {
            return BLANK;
        }
        int index = letters.indexOf(c);
        // The code is the letter's position in the letter table.
        return index < 0 ? Byte.MIN_VALUE : (byte) index;
    }

    /**
     * @return The letter of a code from {@link #encode(char)}; a blank gives " "
     */
    public char decode(byte code) {
        // Byte.MIN_VALUE, or any other code outside the table, makes charAt throw.
        return code == BLANK ? ' ' : letters.charAt(code);
    }

    /**
     * @return The dictionary in sorted order (not to be changed)
     */
    public String[] getWords() {
        // The array itself is returned, so any change to it would break the binary searches.
        return words;
    }

    public char randomLetter() {
        return randomLetterOfGrade(-1);
    }

    /**
     * @return A letter of this grade (-1 for any), drawn by the letters' weights
     */
    public char randomLetterOfGrade(int grade) {
        int total = 0;
        for (int i = 0; i < weights.length; i++) {
            // Grade -1 counts every letter; any other grade counts only letters of that group.
            total += (grade < 0 || groups[i] == grade) ? weights[i] : 0;
        }
        // Example: weights 3 and 1 give a total of 4. Draws 0 to 2 pick the first letter and draw
        // 3 picks the second.
        int draw = RandomUtil.random(total);
        for (int i = 0; ; i++) {
            if (grade < 0 || groups[i] == grade) {
                draw -= weights[i];
                if (draw < 0) {
                    return letters.charAt(i);
                }
            }
        }
    }

    public boolean hasGrade(String letter) {
        return isLetter(letter);
    }

    /**
     * @return The letter's grade, which is its group; -1 when it has none
     */
    public int gradeOf(String letter) {
        return getLetterColour(letter);
    }

    /**
     * @return The letter's group (0-3: blue, green, yellow, red), -1 when it has none
     */
    public int getLetterColour(String letter) {
        // When a letter is listed twice, its first line in the table decides.
        return isLetter(letter) ? groups[letters.indexOf(letter.charAt(0))] : -1;
    }

    /**
     * @return The letter's group, as {@link #getLetterColour(String)}
     */
    public int getLetterIndex(char c) {
        // Goes through the String form, so a blank or an unlisted character gives -1.
        return getLetterColour(String.valueOf(c));
    }
}
