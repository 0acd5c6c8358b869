/*
 * Stores and reads the favourite recipe ids in the app's private SharedPreferences. setFavouriteId
 * serializes the whole ArrayList with Java object serialization and stores it as a Base64 string,
 * and getFavouriteId reverses both steps, so the two must keep the same encoding. Each save
 * replaces the whole stored list.
 */
package com.melridor.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.melridor.CakeRecipeApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

/**
 * The app's SharedPreferences; the favourite ids are kept there as a serialized list.
 */
public class Preferences {
    private static final String FAVOURITE_ID = "favourite_id";

    public static SharedPreferences getPreferences() {
        return CakeRecipeApplication.getAppContext().getSharedPreferences("melridor", Context.MODE_PRIVATE);
    }

    @SuppressWarnings("unchecked")
    public static ArrayList<String> getFavouriteId() throws IOException, ClassNotFoundException {
        String saved = getPreferences().getString(FAVOURITE_ID, null);
        // When nothing has been saved yet, there are no favourites, and the result is a new empty
        // list rather than null.
        if (saved == null) {
            return new ArrayList<String>();
        }
        ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(saved, Base64.DEFAULT)));
        return (ArrayList<String>) in.readObject();
    }

    public static void setFavouriteId(ArrayList<String> favouriteIdList) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(favouriteIdList);
        // Closing flushes the object stream, so bytes holds the full serialized list before it is
        // encoded.
        out.close();
        // apply writes to disk in the background but updates the in-memory preferences at once, so
        // a getFavouriteId straight after already sees the new list.
        getPreferences().edit().putString(FAVOURITE_ID, Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT)).apply();
    }
}
