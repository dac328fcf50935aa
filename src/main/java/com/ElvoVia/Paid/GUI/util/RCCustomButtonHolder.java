/*
 * Plain value for one slot of the favourites grid, built either empty or with a key name. Gson
 * writes and reads fields by their names, so renaming Index or remoteRCKey would leave lists saved
 * earlier without their values.
 */
package com.ElvoVia.Paid.GUI.util;

/**
 * One slot of the favourites grid (ActivityFav): its place in the grid and the name of the key
 * (a KeyCode name) that it holds, none for an empty slot. The grid's list of holders is kept as
 * JSON with Gson in CompanionPreferences (setMyList/getMyList).
 */
public class RCCustomButtonHolder {

    /** The slot's position in the grid's list. */
    public int Index;

    private String remoteRCKey;

    /** An empty slot. */
    public RCCustomButtonHolder(int index) {
        Index = index;
    }

    public RCCustomButtonHolder(int index, String keyName) {
        Index = index;
        remoteRCKey = keyName;
    }

    /** The key's KeyCode name, or null for an empty slot. */
    public String getRemoteRCKey() {
        return remoteRCKey;
    }
}
