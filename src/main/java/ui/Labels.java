package ui;

/**
 * Looks up a text of the loaded language file. The dialogs know the lookup under the names get,
 * getLabel and getMessage; all of them go to translate.
 */
public interface Labels {
    String translate(String key);

    default String get(String key) {
        return translate(key);
    }

    default String getLabel(String key) {
        return translate(key);
    }

    default String getMessage(String key) {
        return translate(key);
    }
}
