package com.branevan.sleepsounds.model;

import com.orm.SugarRecord;

import java.util.List;
import java.util.UUID;

/**
 * A named group of noises. Its Noise rows point back to it through FAVORITE_ID.
 */
public class Favorite extends SugarRecord {
    public String name;

    public String uniqueId;

    /**
     * Sugar builds the rows it reads from the database through this constructor.
     */
    public Favorite() {
    }

    public Favorite(String name) {
        this.name = name;
        // Each new instance gets its own random id, separate from the database id.
        uniqueId = UUID.randomUUID().toString();
    }

    /**
     * id is the favorite's database id; its Noise rows hold its uniqueId in FAVORITE_ID.
     */
    public static List<Noise> getNoisesByFavoritesId(int id) {
        return Noise.find(Noise.class, "FAVORITE_ID = (SELECT UNIQUE_ID FROM FAVORITE WHERE ID = ?)", "" + id);
    }

    public void deleteFavorite() {
        delete();
        // Its Noise rows are stored under its uniqueId.
        Noise.deleteAll(Noise.class, "FAVORITE_ID = ?", uniqueId);
    }
}
