package com.fenlavex.utils;

import com.badlogic.gdx.utils.IntSet;
import com.fenlavex.corgi.Game;

/**
 * The shop items unlocked in one room, by category and item, saved under the room's name.
 */
public class Storage {
    Game g;
    String name;
    IntSet unlocked = new IntSet();

    public Storage(Game g, String name) {
        this.g = g;
        this.name = name;
        for (String key : g.prefs.getString(name + "Storage").split(",")) {
            if (!key.isEmpty()) unlocked.add(Integer.parseInt(key));
        }
    }

    static int key(int category, int item) {
        return category * 1000 + item;
    }

    public boolean isUnlocked(int category, int item) {
        return unlocked.contains(key(category, item));
    }

    /**
     * Marks an item the room already holds as unlocked.
     */
    public void add(int category, int item) {
        unlocked.add(key(category, item));
    }

    public void unlock(int category, int item) {
        add(category, item);
    }

    public void save() {
        StringBuilder keys = new StringBuilder();
        IntSet.IntSetIterator it = unlocked.iterator();
        while (it.hasNext) keys.append(it.next()).append(',');
        g.prefs.putString(name + "Storage", keys.toString());
    }
}
