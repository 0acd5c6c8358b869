/*
 * Serves a prebuilt SQLite database that ships in the app's assets: CreateDatabase copies it into
 * the app's databases folder when no openable file is there. Query methods read the recipe_cake
 * table and return each row as a map keyed by the Constants column names. The constructor sets the
 * static DATABASE_PATH, which CheckDatabase and CopyDatabase use, so a helper must be constructed
 * before either is called. onCreate adds no tables, because the schema comes from the copied file.
 */
package com.melridor.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.melridor.utils.Constants;
import com.melridor.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class DatabaseHelper extends SQLiteOpenHelper {
	/**
	 * Static and null until the first helper is constructed; every instance then overwrites it
	 * with the same folder.
	 */
	private static String DATABASE_PATH = null;
	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade on the next open, which deletes the file
	 * and copies the asset again.
	 */
	private static final int DATABASE_VERSION = 1;
	public static final String DATABASE_NAME = "melridor_1";
	private final Context context;

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
		// Builds the path from the parent of the files directory: for ".../files" it gives
		// ".../databases/".
		DATABASE_PATH = context.getFilesDir().getParent() + "/databases/";
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// When the version rises, the old file is deleted first, so the copy starts from nothing.
		if (oldVersion < newVersion) {
			File fi = new File(context.getFilesDir().getParent() + "/databases/" + DATABASE_NAME);
			if (fi.exists()) {
				fi.delete();
			}
			try {
				CopyDatabase();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Creates the empty database through getReadableDatabase first so the databases folder exists
	 * before the asset is copied over it, and closes it so the next open reads the copy.
	 */
	public void CreateDatabase() throws IOException {
		// Copies only when CheckDatabase cannot open the file, so an existing database is left in
		// place and only onUpgrade replaces it.
		boolean isDatabaseExist = CheckDatabase();
		if (!isDatabaseExist) {
			this.getReadableDatabase().close();
			try {
				CopyDatabase();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Any failure to open the path read-write, including a missing file, leaves checkData null and
	 * returns false. A successful open is closed straight away.
	 */
	public boolean CheckDatabase() {
		SQLiteDatabase checkData = null;
		try {
			checkData = SQLiteDatabase.openDatabase(DATABASE_PATH + DATABASE_NAME, null, SQLiteDatabase.OPEN_READWRITE);
		} catch (Exception e) {
		}
		if (checkData != null) {
			checkData.close();
		}
		return checkData != null;
	}

	// copies the bundled database from assets into the app's database folder
	public void CopyDatabase() throws IOException {
		String CopyFileName = DATABASE_PATH + DATABASE_NAME;
		InputStream fin = context.getAssets().open(DATABASE_NAME);
		OutputStream fout = new FileOutputStream(CopyFileName);
		byte[] Buffer = new byte[1048];
		int length;
		// Copies in chunks until read reports no more bytes; a read of 0 would also end the loop.
		while ((length = fin.read(Buffer)) > 0) {
			fout.write(Buffer, 0, length);
		}
		fout.flush();
		fout.close();
		fin.close();
	}

	/**
	 * Reads every row of recipe_cake. Name, ingredients and method pass through Utils.getStr,
	 * while id and image are stored as read. An empty table gives an empty list.
	 */
	public ArrayList<HashMap<String, String>> getRecipeList() {
		ArrayList<HashMap<String, String>> recipeList = new ArrayList<HashMap<String, String>>();
		String selectQuery = "SELECT * FROM recipe_cake";
		SQLiteDatabase db = this.getReadableDatabase();

		Cursor c = db.rawQuery(selectQuery, null);

		// moveToFirst is false for an empty result, and that branch still closes the cursor and
		// database.
		if (c != null && c.moveToFirst()) {
			do {
				HashMap<String, String> hashMapRow = new HashMap<String, String>();

				hashMapRow.put(Constants.recipe_id, String.valueOf(c.getString(c.getColumnIndex(Constants.recipe_id))));
				hashMapRow.put(Constants.recipe_name,Utils.getStr(c.getString(c.getColumnIndex(Constants.recipe_name))));
				hashMapRow.put(Constants.recipe_ingradients,Utils.getStr(c.getString(c.getColumnIndex(Constants.recipe_ingradients))));
				hashMapRow.put(Constants.recipe_method, Utils.getStr(c.getString(c.getColumnIndex(Constants.recipe_method))));
				hashMapRow.put(Constants.recipe_image, c.getString(c.getColumnIndex(Constants.recipe_image)));

				recipeList.add(hashMapRow);
			} while (c.moveToNext());
			c.close();
			db.close();
		} else {
			c.close();
			db.close();
		}
		return recipeList;
	}

    public ArrayList<HashMap<String, String>> getFavouriteRecipeList(String favouriteId) {
        ArrayList<HashMap<String, String>> recipeList = new ArrayList<HashMap<String, String>>();
        // favouriteId is placed as-is inside the IN clause, so the caller passes comma-separated
        // ids. For example, "3,7" gives "... in (3,7)". Each row is mapped the same way as in
        // getRecipeList.
        String selectQuery = "SELECT * FROM recipe_cake where "+ Constants.recipe_id+ " in (" + favouriteId + ")";

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor c = db.rawQuery(selectQuery, null);

        if (c != null && c.moveToFirst()) {
            do {
                HashMap<String, String> hashMapRow = new HashMap<String, String>();

                hashMapRow.put(Constants.recipe_id, String.valueOf(c.getString(c.getColumnIndex(Constants.recipe_id))));
                hashMapRow.put(Constants.recipe_name,Utils.getStr(c.getString(c.getColumnIndex(Constants.recipe_name))));
                hashMapRow.put(Constants.recipe_ingradients,Utils.getStr(c.getString(c.getColumnIndex(Constants.recipe_ingradients))));
                hashMapRow.put(Constants.recipe_method, Utils.getStr(c.getString(c.getColumnIndex(Constants.recipe_method))));
                hashMapRow.put(Constants.recipe_image, c.getString(c.getColumnIndex(Constants.recipe_image)));

                recipeList.add(hashMapRow);
            } while (c.moveToNext());
            c.close();
            db.close();
        } else {
            c.close();
            db.close();
        }
        return recipeList;
    }

}
