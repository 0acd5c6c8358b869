/*
 * Robolectric tests of the recipe detail screen. Each test launches the screen through setup with
 * one fixed recipe, id 7, passed as the same five extras the list screen sends. The tests check
 * the text and image shown, the favourite button's toggle and how Preferences keeps it, and the
 * share flow, which asks for storage permission before sending. They also check the reading
 * settings from SharedPreferences, the banner, the Up button and the shared fullscreen flag.
 */
package com.melridor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.melridor.R;
import com.melridor.utils.Constants;
import com.melridor.utils.Preferences;
import com.melridor.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CakeDetailActivityTest {

    private ActivityController<CakeDetailActivity> launch() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CakeDetailActivity.class)
                .putExtra(Constants.recipe_id, "7")
                .putExtra(Constants.recipe_name, "Lemon Cake")
                .putExtra(Constants.recipe_ingradients, "2 lemons")
                .putExtra(Constants.recipe_method, "Bake it")
                .putExtra(Constants.recipe_image, "Cake_Lemon");
        // setup drives the activity through create, start and resume, so its views, menu and
        // listeners exist when a test reads them.
        return Robolectric.buildActivity(CakeDetailActivity.class, intent).setup();
    }

    private static String text(CakeDetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheRecipe() {
        CakeDetailActivity activity = launch().get();
        // The title comes from the name extra, while the two section headings are fixed strings
        // and their bodies come from the ingredients and method extras.
        assertEquals("Lemon Cake", activity.getActionBar().getTitle());
        assertEquals("Ingredients", text(activity, R.id.tvMethodTitle));
        assertEquals("2 lemons", text(activity, R.id.tvMethod));
        assertEquals("Method", text(activity, R.id.tvBanavaniRitTitle));
        assertEquals("Bake it", text(activity, R.id.tvBanavaniRit));
        ImageView image = activity.findViewById(R.id.ivCake);
        // The cast fails unless the image view holds a BitmapDrawable, and the test then compares
        // the colour of its top-left pixel.
        assertEquals(Color.rgb(253, 216, 53), ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(0, 0));
    }

    @Test
    public void favouriteTogglesAndLasts() throws Exception {
        CakeDetailActivity activity = launch().get();
        ImageButton favourite = activity.findViewById(R.id.ivFavorite);
        favourite.performClick();
        // After the first tap, id 7 is saved as a one-element list and the button shows
        // icon_unfavourite.
        assertEquals("[7]", Preferences.getFavouriteId().toString());
        assertEquals(R.drawable.icon_unfavourite, shadowOf(favourite.getDrawable()).getCreatedFromResId());

        // A second launch reads the saved list, so the favourite state lasts into a new screen;
        // tapping again removes 7 and leaves an empty list, not null.
        ImageButton reopened = launch().get().findViewById(R.id.ivFavorite);
        assertEquals(R.drawable.icon_unfavourite, shadowOf(reopened.getDrawable()).getCreatedFromResId());
        reopened.performClick();
        assertTrue(Preferences.getFavouriteId().isEmpty());
        assertEquals(R.drawable.icon_favourite, shadowOf(reopened.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void shareAsksForStorageThenSendsTheRecipe() {
        CakeDetailActivity activity = launch().get();
        activity.findViewById(R.id.ivShare).performClick();
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked[0]);
        // One started activity is taken off the queue and none may follow, so no share intent goes
        // out until the permission is answered.
        shadowOf(activity).getNextStartedActivity();
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The permission is granted in the shadow application first, so a later permission check
        // passes; then request code 1 is delivered with a granted result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        activity.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text is the name, then each heading and its body separated by blank lines,
        // then the app's store link on a new line.
        assertEquals("Lemon Cake\n\nIngredients\n\n2 lemons\n\nMethod\n\nBake it"
                + "\nApp Link:- https://play.google.com/store/apps/details?id=com.melridor",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void appliesReadingSettings() {
        // These values are applied before launch because the screen reads them while it is
        // created.
        Preferences.getPreferences().edit().putFloat("text_size", 20).putInt("text_style", Typeface.BOLD)
                .putInt("text_color", Color.RED).putInt("text_alignment", Gravity.CENTER)
                .putFloat("text_spacing", 1.5f).apply();
        CakeDetailActivity activity = launch().get();
        for (int id : new int[]{R.id.tvMethodTitle, R.id.tvMethod, R.id.tvBanavaniRitTitle, R.id.tvBanavaniRit}) {
            TextView view = activity.findViewById(id);
            assertEquals(20, view.getTextSize(), 0.01);
            assertEquals(Typeface.BOLD, view.getTypeface().getStyle());
            assertEquals(Color.RED, view.getCurrentTextColor());
            // Size, style and colour apply to all four views, but alignment and spacing apply only
            // to the two bodies, so the headings keep their default gravity and a multiplier of 1.
            boolean body = id == R.id.tvMethod || id == R.id.tvBanavaniRit;
            assertEquals(body, view.getGravity() == Gravity.CENTER);
            assertEquals(body ? 1.5f : 1f, view.getLineSpacingMultiplier(), 0.001);
        }
    }

    @Test
    public void bannerAdInTheBottomLayoutAndUpFinishes() {
        CakeDetailActivity activity = launch().get();
        LinearLayout bottom = activity.findViewById(R.id.llytAddView);
        assertTrue(bottom.getChildAt(0) instanceof AdView);
        // android.R.id.home is the Up button's item id.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fullscreenFlagFollowsTheScreen() {
        ActivityController<CakeDetailActivity> controller = launch();
        // The flag is true after setup and false once the screen is paused, stopped and destroyed;
        // it is static, so its value carries across tests in the same process.
        assertTrue(Utils.checkFullscreen);
        controller.pause().stop().destroy();
        assertFalse(Utils.checkFullscreen);
    }
}
