/*
 * Robolectric tests of the launcher screen against the bundled database of three recipes. start
 * finds the launcher activity through the package manager and never names the class, so these
 * tests also prove the list screen is what the app opens. shown renders each adapter row and joins
 * their texts with semicolons, so an empty list yields an empty string.
 */
package com.melridor.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melridor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class CakeListActivityTest {

    private Activity start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.melridor");
        // The component's class is loaded by name and checked to be an Activity before it is
        // built.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(launcher, launch).setup().get();
    }

    private static ListView list(Activity activity) {
        // Because the screen's content view is a bare ListView, it is the first child of the
        // content frame.
        return (ListView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static String shown(Activity activity) {
        ListAdapter adapter = list(activity).getAdapter();
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convertView makes the adapter build a fresh row view each time.
            names.append(((TextView) adapter.getView(i, null, list(activity))).getText()).append(';');
        }
        return names.toString();
    }

    private static void showFavourites(Activity activity) {
        Menu menu = new RoboMenu(activity);
        // The menu is built on a RoboMenu, and its first item is then passed back the way a tap on
        // it would be.
        activity.onCreateOptionsMenu(menu);
        assertEquals("Favourites", menu.getItem(0).getTitle());
        activity.onOptionsItemSelected(menu.getItem(0));
    }

    @Test
    public void launcherListsTheRecipes() throws Exception {
        assertEquals("Chocolate Cake;Strawberry Cake;Lemon Cake;", shown(start()));
    }

    @Test
    public void tapOpensTheRecipeAndItsFavouriteIsListed() throws Exception {
        Activity activity = start();
        // Position 1 is the second row, Strawberry Cake; the intent it starts is then used to
        // launch a detail screen, which shows that the extras arrive.
        shadowOf(list(activity)).performItemClick(1);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        CakeDetailActivity detail = Robolectric.buildActivity(CakeDetailActivity.class, opened).setup().get();
        assertEquals("Strawberry Cake", detail.getTitle());
        assertEquals("200 g flour, 150 g sugar, 2 eggs, 100 g butter, 200 g strawberries",
                ((TextView) detail.findViewById(R.id.tvMethod)).getText().toString());
        // Tapping the favourite button saves the id through Preferences, which the list screen
        // reads when the favourites item is chosen.
        detail.findViewById(R.id.ivFavorite).performClick();

        showFavourites(activity);
        assertEquals("Strawberry Cake;", shown(activity));
    }

    @Test
    public void noFavouriteShowsAnEmptyList() throws Exception {
        Activity activity = start();
        showFavourites(activity);
        assertEquals("", shown(activity));
    }
}
