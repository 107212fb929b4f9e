/*
 * A plain mutable holder that pairs a string key with a string value.
 */
package ui;

public final class KeyValuePair {
    public String key;
    public String value;
}
