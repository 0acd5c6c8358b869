/*
 * Shows one cake recipe whose id, title, ingredient text, method text and image name arrive as
 * intent extras, and loads a banner ad under it. A favourite button adds or removes the recipe's
 * id in the list kept by Preferences, and the icon and the isFavourite flag are switched to match.
 * Sharing sends the recipe text with the cake image, which is first saved into the MediaStore. It
 * needs storage permission: if the permission is missing, the activity requests it and shares from
 * the permission callback once it is granted. Utils.checkFullscreen is set true in onResume and
 * false in onDestroy.
 */
package com.melridor.activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melridor.R;
import com.melridor.utils.Constants;
import com.melridor.utils.Preferences;
import com.melridor.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;

public class CakeDetailActivity extends AppCompatActivity {
    private TextView tvMethod,tvBanavaniRit,tvMethodTitle,tvBanavaniRitTitle;
    /**
     * True when this recipe's id is in the saved favourite list. Set in findViewById and flipped
     * by favoriteUnfavorite; it decides both the icon shown and whether a tap removes or adds the
     * id.
     */
    private Boolean isFavourite = false;
    /**
     * The empty initial values are overwritten from the intent extras in onCreate before any other
     * method reads them.
     */
    private String id,cake_title="",ingredients="",desc="",img="";
    private ImageView  ivCake;
    private ImageButton ivFavorite,ivShare;
    private LinearLayout llytBottomAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cake_detail);

        // The extras must be read before findViewById runs, because that method compares id with
        // the favourites and displays ingredients, desc and img.
        id = getIntent().getStringExtra(Constants.recipe_id);
        cake_title = getIntent().getStringExtra(Constants.recipe_name);
        ingredients = getIntent().getStringExtra(Constants.recipe_ingradients);
        desc = getIntent().getStringExtra(Constants.recipe_method);
        img = getIntent().getStringExtra(Constants.recipe_image);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(cake_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Must come before setUserSettings and BannerAdLoad, which use the views assigned here.
        findViewById();

        setUserSettings();
        Utils.BannerAdLoad(0, llytBottomAdView, getApplicationContext());
    }

    /**
     * Binds the views, works out the favourite state, fills in the text and image, and attaches
     * the favourite and share click listeners.
     */
    private void findViewById() {
        tvMethod = findViewById(R.id.tvMethod);
        tvBanavaniRit = findViewById(R.id.tvBanavaniRit);
        ivCake = findViewById(R.id.ivCake);
        llytBottomAdView = findViewById(R.id.llytAddView);
        ivFavorite = findViewById(R.id.ivFavorite);
        ivShare = findViewById(R.id.ivShare);
        tvMethodTitle = findViewById(R.id.tvMethodTitle);
        tvBanavaniRitTitle = findViewById(R.id.tvBanavaniRitTitle);

        tvMethod.setTypeface(Utils.FontNormal());
        tvBanavaniRit.setTypeface(Utils.FontNormal());
        tvMethodTitle.setTypeface(Utils.FontNormal());
        tvBanavaniRitTitle.setTypeface(Utils.FontNormal());

        // Starts as an empty list, so if Preferences throws, the scan below finds nothing and the
        // recipe is treated as not a favourite.
        ArrayList<String> favouriteIdList = new ArrayList<String>();
        try {
            favouriteIdList = Preferences.getFavouriteId();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Linear scan for this id. For example, with saved ids ["3","7"] and id "7", the loop sets
        // isFavourite at i=1 and stops.
        for (int i = 0; i < favouriteIdList.size(); i++) {
            if (id.equals(favouriteIdList.get(i))) {
                isFavourite=true;
                break;
            }
        }

        // A favourite recipe gets icon_unfavourite and any other gets icon_favourite;
        // favoriteUnfavorite swaps the icons the same way.
        if(isFavourite){
            ivFavorite.setImageResource(R.drawable.icon_unfavourite);
        }else{
            ivFavorite.setImageResource(R.drawable.icon_favourite);
        }

        // tvMethod shows the ingredient text and tvBanavaniRit shows the method text.
        // ShareImageAndRecipes uses the same pairing under the R.string.Method and
        // R.string.BanavaniRit headings.
        tvMethod.setText(ingredients);
        tvBanavaniRit.setText(desc);
        // The image extra is lowercased and looked up as a drawable name in this package.
        // getIdentifier returns 0 when no drawable has that name.
        int resourceId = getResources().getIdentifier(img.toLowerCase(), "drawable", getPackageName());
        ivCake.setImageResource(resourceId);
        ivFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the flag as it is at tap time, so successive taps alternate between
                // removing and adding.
                favoriteUnfavorite(isFavourite);
            }
        });

        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDetailRecipe();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item is the up arrow enabled in onCreate and closes this screen; every other
        // item is left to the superclass.
        boolean ret = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                break;
            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }
        return ret;
    }

    @Override
    public void onResume() {
        super.onResume();
        Utils.checkFullscreen = true;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        Utils.checkFullscreen = false;
    }

    /**
     * Shares at once only when permission is already held. Otherwise isStoragePermissionGranted
     * starts a request, and onRequestPermissionsResult shares after the user grants it.
     */
    private void shareDetailRecipe(){

        if(isStoragePermissionGranted()){
             ShareImageAndRecipes();
        }
    }

    private void ShareImageAndRecipes(){
        // Text order: title, Method heading, ingredients, BanavaniRit heading, method text, with a
        // blank line between each part.
        String ShareDetail =cake_title + "\n\n"+ getString(R.string.Method)+"\n\n"+ingredients+"\n\n"+ getString(R.string.BanavaniRit)+"\n\n"+desc;
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);

            Uri uri = null;
            try {
                // The cake drawable is decoded and inserted into the MediaStore, which is why
                // storage permission is needed. The path string returned is then parsed into the
                // Uri attached as the stream.
                Bitmap bm = BitmapFactory.decodeResource(getResources(), getResources().getIdentifier(img.toLowerCase(), "drawable", getPackageName()));
                String path = MediaStore.Images.Media.insertImage(getContentResolver(), bm, null, null);
                uri = Uri.parse(path);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

            shareIntent.setType("image/*");
            // The store link is built from this app's package name and added after the recipe
            // text.
            shareIntent.putExtra(Intent.EXTRA_TEXT, ShareDetail+"\nApp Link:- " + "https://play.google.com/store/apps/details?id=" + getPackageName());
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(shareIntent, "share via"));
        } catch (ActivityNotFoundException e) {

        }
    }
    /**
     * Below API 23, permissions are granted at install, so this returns true. From API 23 it
     * checks at runtime; if the permission is not held, it requests it with code 1 and returns
     * false.
     */
    public  boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)== PackageManager.PERMISSION_GRANTED) {
                Log.e("TAG","Permission is granted");
                return true;
            } else {
                Log.e("TAG","Permission is revoked");
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else {
            Log.e("TAG","Permission is granted");
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The request code is not checked, and 1 is the only request this activity makes. A grant
        // in the first result entry starts the share.
        if (grantResults.length > 0 && grantResults[0]== PackageManager.PERMISSION_GRANTED) {
            Log.e("TAG","UserPermission is granted");
           ShareImageAndRecipes();
        }
    }
    /**
     * Applies the user's text preferences from Utils. The two headings get size, style and colour;
     * the two bodies also get gravity and a line-spacing multiplier.
     */
    private void setUserSettings(){
        tvMethodTitle.setTextSize(Utils.getTextSize());
        tvMethodTitle.setTypeface(Utils.FontNormal(), Utils.getTextStyle());
        tvMethodTitle.setTextColor(Utils.getTextColor());

        tvMethod.setTextSize(Utils.getTextSize());
        tvMethod.setTypeface(Utils.FontNormal(), Utils.getTextStyle());
        tvMethod.setGravity(Utils.getTextAlignment());
        tvMethod.setLineSpacing(0, Utils.getTextSpacing());
        tvMethod.setTextColor(Utils.getTextColor());

        tvBanavaniRitTitle.setTextSize(Utils.getTextSize());
        tvBanavaniRitTitle.setTypeface(Utils.FontNormal(), Utils.getTextStyle());
        tvBanavaniRitTitle.setTextColor(Utils.getTextColor());

        tvBanavaniRit.setTextSize(Utils.getTextSize());
        tvBanavaniRit.setTypeface(Utils.FontNormal(), Utils.getTextStyle());
        tvBanavaniRit.setGravity(Utils.getTextAlignment());
        tvBanavaniRit.setLineSpacing(0, Utils.getTextSpacing());
        tvBanavaniRit.setTextColor(Utils.getTextColor());

    }

    /**
     * When the flag passed in is true, the first matching id is removed; otherwise the id is
     * appended. The flag and icon are updated before the list is saved.
     */
    private void favoriteUnfavorite(Boolean isFavouriteCheck) {
        try {
            ArrayList<String> favouriteIdList = Preferences.getFavouriteId();

            if (isFavouriteCheck) {
                for (int i = 0; i < favouriteIdList.size(); i++) {
                    if (id.equals(favouriteIdList.get(i))) {
                        favouriteIdList.remove(i);
                        break;
                    }
                }
                isFavourite=false;
                ivFavorite.setImageResource(R.drawable.icon_favourite);
            } else {
                favouriteIdList.add(id);
                isFavourite=true;
                ivFavorite.setImageResource(R.drawable.icon_unfavourite);
            }

            // drop duplicate ids before saving
            HashSet<String> hashSet = new HashSet<String>();
            // A HashSet does not keep order. For example, ["7","3","7"] is saved as two ids whose
            // order follows the set, not the taps.
            hashSet.addAll(favouriteIdList);

            favouriteIdList.clear();
            favouriteIdList.addAll(hashSet);

            // If this save throws, the flag and icon have already changed while storage keeps the
            // previous list.
            Preferences.setFavouriteId(favouriteIdList);

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
