/*
 * Builds the start screen as a single ListView, installs the database with
 * DatabaseHelper.CreateDatabase before the first query, and shows each recipe's name from
 * getRecipeList. showList replaces the rows in cakeList and the adapter together. A tap reads the
 * row at the tapped position from whatever list is shown and copies its five fields into the
 * extras of a CakeDetailActivity intent. The favourites item in the options menu swaps in the rows
 * whose ids Preferences has saved.
 */
package com.melridor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.melridor.R;
import com.melridor.database.DatabaseHelper;
import com.melridor.utils.Constants;
import com.melridor.utils.Preferences;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The start screen: installs the bundled database and lists the recipes, or the favourite ones;
 * a tap opens the recipe.
 */
public class CakeListActivity extends AppCompatActivity {
    /**
     * These keys are both the map keys of each row the helper returns and the extra names sent on,
     * so the detail screen gets exactly these five fields.
     */
    private static final String[] RECIPE_KEYS = {Constants.recipe_id, Constants.recipe_name,
            Constants.recipe_ingradients, Constants.recipe_method, Constants.recipe_image};
    private DatabaseHelper databaseHelper;
    private ListView lvCake;
    /**
     * Holds the rows behind the adapter, indexed by list position; it must change only together
     * with the adapter, or a tap at position 1 would open a row from a different list.
     */
    private ArrayList<HashMap<String, String>> cakeList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lvCake = new ListView(this);
        setContentView(lvCake);

        databaseHelper = new DatabaseHelper(this);
        try {
            // An IOException is only logged, so the list query below still runs on whatever
            // database is present.
            databaseHelper.CreateDatabase();
        } catch (IOException e) {
            e.printStackTrace();
        }
        showList(databaseHelper.getRecipeList());

        lvCake.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
                Intent intent = new Intent(CakeListActivity.this, CakeDetailActivity.class);
                for (String key : RECIPE_KEYS) {
                    intent.putExtra(key, cakeList.get(position).get(key));
                }
                startActivity(intent);
            }
        });
    }

    private void showList(ArrayList<HashMap<String, String>> list) {
        // Kept before the adapter is set, so a tap on the new list always reads these rows.
        cakeList = list;
        lvCake.setAdapter(new SimpleAdapter(this, list, android.R.layout.simple_list_item_1,
                new String[]{Constants.recipe_name}, new int[]{android.R.id.text1}));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the only item and gives it no id, so onOptionsItemSelected treats every selection
        // as this item.
        menu.add(R.string.favourites);
        return true;
    }

    /**
     * Shows the favourite recipes; with none saved the list is empty and no query runs, since the
     * helper's IN (...) needs at least one id.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Starts empty, so a failed read leaves no favourites and takes the empty branch below.
        ArrayList<String> favouriteIdList = new ArrayList<String>();
        try {
            favouriteIdList = Preferences.getFavouriteId();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The ids are joined with commas, so ["3","1"] becomes "3,1" for the helper.
        showList(favouriteIdList.isEmpty() ? new ArrayList<HashMap<String, String>>()
                : databaseHelper.getFavouriteRecipeList(TextUtils.join(",", favouriteIdList)));
        return true;
    }
}
