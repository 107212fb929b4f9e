package ui;

/**
 * Looks up a text of the loaded language file.
 */
public interface Labels {
    String get(String key);
}
