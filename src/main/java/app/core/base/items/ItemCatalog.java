package app.core.base.items;

import com.badlogic.gdx.utils.ObjectIntMap;

/** The icon index of each catalogue item by id; an item not listed has icon 0. */
public class ItemCatalog {
    private static final ItemCatalog instance = new ItemCatalog();
    public final ObjectIntMap<String> iconIndexes = new ObjectIntMap<>();

    public static ItemCatalog getInstance() {
        return instance;
    }

    public int getIconIndex(String id) {
        // An id not in the map gives 0, the same as an item listed with icon 0.
        return iconIndexes.get(id, 0);
    }
}
