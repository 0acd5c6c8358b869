/*
 * Robolectric tests of DatabaseHelper against the bundled database of three cake recipes. install
 * creates a helper and calls CreateDatabase, as the list screen does. deleteRecipeTwo edits the
 * installed file directly, so a later read shows whether that file was kept or copied in again.
 */
package com.melridor.database;

import static org.junit.Assert.assertEquals;

import android.database.sqlite.SQLiteDatabase;

import com.melridor.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    private DatabaseHelper install() throws Exception {
        DatabaseHelper helper = new DatabaseHelper(RuntimeEnvironment.getApplication());
        helper.CreateDatabase();
        return helper;
    }

    private static String names(ArrayList<HashMap<String, String>> rows) {
        StringBuilder names = new StringBuilder();
        for (HashMap<String, String> row : rows) {
            names.append(row.get(Constants.recipe_id)).append(' ').append(row.get(Constants.recipe_name)).append(';');
        }
        return names.toString();
    }

    private static void deleteRecipeTwo() {
        // Opens the installed file by its path in the app's database directory, bypassing the
        // helper.
        String path = RuntimeEnvironment.getApplication().getDatabasePath(DatabaseHelper.DATABASE_NAME).getPath();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
        db.delete("recipe_cake", Constants.recipe_id + " = ?", new String[]{"2"});
        db.close();
    }

    @Test
    public void freshInstallListsEveryRecipe() throws Exception {
        ArrayList<HashMap<String, String>> rows = install().getRecipeList();
        // Rows come back in the order 1, 2, 3, each a map from column name to its text.
        assertEquals("1 Chocolate Cake;2 Strawberry Cake;3 Lemon Cake;", names(rows));
        HashMap<String, String> lemon = rows.get(2);
        assertEquals("200 g flour, 150 g sugar, 3 eggs, 100 g butter, 2 lemons", lemon.get(Constants.recipe_ingradients));
        assertEquals("Beat the butter, sugar and eggs, add the flour, lemon juice and zest, and bake at 170 C for 45 minutes.",
                lemon.get(Constants.recipe_method));
        assertEquals("cake_lemon", lemon.get(Constants.recipe_image));
    }

    @Test
    public void favouriteListHoldsJustTheGivenIds() throws Exception {
        // The ids are passed as "3,1", yet the rows return as 1 then 3, so the order of the result
        // does not follow the order of the ids.
        assertEquals("1 Chocolate Cake;3 Lemon Cake;", names(install().getFavouriteRecipeList("3,1")));
    }

    @Test
    public void laterStartKeepsTheInstalledDatabase() throws Exception {
        // A second CreateDatabase finds the file already there and keeps it, so the deleted row
        // stays gone.
        install();
        deleteRecipeTwo();
        assertEquals("1 Chocolate Cake;3 Lemon Cake;", names(install().getRecipeList()));
    }

    @Test
    public void upgradeReplacesTheInstalledDatabase() throws Exception {
        DatabaseHelper helper = install();
        deleteRecipeTwo();
        // onUpgrade is called directly with a null database and versions 1 to 2; the database
        // copied in again has all three rows back.
        helper.onUpgrade(null, 1, 2);
        assertEquals(3, helper.getRecipeList().size());
    }
}
