/*
 * Holds one sound as a Sugar database record: its name, icon, sound and background resources, and
 * volume, plus favoriteId when it is stored as a member of a favorite. Equality and hashing depend
 * on soundResId alone. addToList relies on this to keep one entry per sound, and removeFromList
 * relies on it to match a sound regardless of which instance is passed.
 */
package com.branevan.sleepsounds.model;

import com.orm.SugarRecord;

import java.util.List;

public class Noise extends SugarRecord {
    /**
     * Stays -1 until a caller or the five-argument constructor sets it.
     */
    public int volume = -1;

    public String name, favoriteId;
    public int iconResId, soundResId, bgResId;


    /**
     * Sugar builds the rows it reads from the database through this constructor.
     */
    public Noise() {
    }


    public Noise(String name, int iconResId, int soundResId, int bgResId) {
        this.name = name;
        this.iconResId = iconResId;
        this.soundResId = soundResId;
        this.bgResId = bgResId;
    }


    /**
     * Used for a favorite's saved members. It carries the stored volume and the owning favorite id
     * but no background.
     */
    public Noise(String name, int iconResId, int soundResId, int volume, String favoriteId) {
        this.name = name;
        this.iconResId = iconResId;
        this.soundResId = soundResId;
        this.volume = volume;
        this.favoriteId = favoriteId;
    }


    /**
     * Appends noise only when no entry with the same soundResId is present.
     */
    public static void addToList(List<Noise> list, Noise noise) {
        Boolean isAlreadyPresent = null;
        for (Noise item : list) {
            if (item.equals(noise)) {
                isAlreadyPresent = true;
            }
        }
        if (isAlreadyPresent == null) {
            list.add(noise);
        }
    }


    public static void removeFromList(List<Noise> list, Noise noise) {
        for (Noise item : list) {
            if (item.equals(noise)) {
                // Breaking right after the removal stops the for-each iterator before it advances,
                // which would otherwise throw ConcurrentModificationException. Only the first
                // match is removed.
                list.remove(item);
                break;
            }
        }
    }

    /**
     * Two noises are the same sound when they play the same raw resource.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof Noise && ((Noise) o).soundResId == soundResId;
    }

    @Override
    public int hashCode() {
        return soundResId;
    }

    /**
     * Returns the saved members whose FAVORITE_ID column equals favId.
     */
    public static List<Noise> getFavoriteNoise(String favId) {
        return Noise.find(Noise.class, "FAVORITE_ID = ?", favId);
    }
}
