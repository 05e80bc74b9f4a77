package com.rentalio.kitaboo.constants.utils;

import java.util.Comparator;

/**
 * Orders strings so that runs of digits compare by their value: "Chapter 2" before "Chapter 10".
 * Callers subclass it and compare the names of their own objects through compare(String, String).
 */
public class AlphanumComparator implements Comparator<Object> {

    @Override
    public int compare(Object o1, Object o2) {
        return compare(String.valueOf(o1), String.valueOf(o2));
    }

    public int compare(String s1, String s2) {
        int i1 = 0, i2 = 0;
        while (i1 < s1.length() && i2 < s2.length()) {
            String chunk1 = chunk(s1, i1);
            String chunk2 = chunk(s2, i2);
            i1 += chunk1.length();
            i2 += chunk2.length();
            int result;
            if (Character.isDigit(chunk1.charAt(0)) && Character.isDigit(chunk2.charAt(0))) {
                result = chunk1.length() - chunk2.length();
                if (result == 0) {
                    result = chunk1.compareTo(chunk2);
                }
            } else {
                result = chunk1.compareTo(chunk2);
            }
            if (result != 0) {
                return result;
            }
        }
        return s1.length() - s2.length();
    }

    // The run of digits, or of other characters, starting at index.
    private String chunk(String s, int index) {
        boolean digits = Character.isDigit(s.charAt(index));
        int end = index + 1;
        while (end < s.length() && Character.isDigit(s.charAt(end)) == digits) {
            end++;
        }
        return s.substring(index, end);
    }
}
