package ui;

/**
 * One search term as it was found in a file, and how often.
 */
public final class KeyMatch {
    public String key;
    public int count;
}
