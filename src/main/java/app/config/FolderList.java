package app.config;

import java.util.ArrayList;
import java.util.List;

/**
 * The folder sets to search. Each entry has a name (also the name of its index folder), its
 * folders separated by ";", the folders excluded below them, and a dirty flag (1 when its index
 * must be built again).
 */
public class FolderList {
    private final List<String> names = new ArrayList<>();
    private final List<String> folders = new ArrayList<>();
    private final List<String> excludes = new ArrayList<>();
    private final List<Integer> dirty = new ArrayList<>();
    private int selectedIndex = 0;

    public void add(String name, String folderText, String excludeText) {
        names.add(name);
        folders.add(folderText);
        excludes.add(excludeText);
        dirty.add(1);
    }

    public void remove(int i) {
        names.remove(i);
        folders.remove(i);
        excludes.remove(i);
        dirty.remove(i);
        if (selectedIndex >= names.size()) {
            selectedIndex = Math.max(0, names.size() - 1);
        }
    }

    public int size() {
        return names.size();
    }

    public String getName(int i) {
        return i >= 0 && i < size() ? names.get(i) : "";
    }

    public String getFolders(int i) {
        return i >= 0 && i < size() ? folders.get(i) : "";
    }

    public String getExcludes(int i) {
        return i >= 0 && i < size() ? excludes.get(i) : "";
    }

    public int getDirty(int i) {
        return dirty.get(i);
    }

    public void setDirty(int i, int value) {
        dirty.set(i, value);
    }

    public boolean hasDirty() {
        return dirty.contains(1);
    }

    /** Marks every entry for a build from scratch. */
    public void resetIndexState() {
        for (int i = 0; i < dirty.size(); i++) {
            dirty.set(i, 1);
        }
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    /** The index folder name of the selected entry. */
    public String getIndexName() {
        return getName(selectedIndex);
    }

    /** The entry as the options dialog lists it: "(+)folders (-)excludes", or "none". */
    public String getFolderLabel(int i) {
        String folderText = getFolders(i);
        if (folderText.isEmpty()) {
            return "none";
        }
        String exclude = getExcludes(i);
        return "(+)" + folderText + (exclude.isEmpty() ? "" : " (-)" + exclude);
    }
}
