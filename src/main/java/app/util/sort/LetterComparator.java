/*
 * Plain String.compareTo order, so case matters: "B" sorts before "a".
 */
package app.util.sort;

import java.util.Comparator;

/**
 * Orders index letters alphabetically.
 */
public class LetterComparator implements Comparator<String> {

    @Override
    public int compare(String a, String b) {
        return a.compareTo(b);
    }
}
