package com.melridor.utils;

/**
 * Keys of a recipe: the column names of the recipe_cake table and the intent extra names of the
 * detail screen.
 */
public class Constants {
    /**
     * Each value is both a column name and an extra key, so renaming one changes both.
     */
    public static final String recipe_id = "recipe_id";
    public static final String recipe_name = "recipe_name";
    public static final String recipe_ingradients = "recipe_ingradients";
    public static final String recipe_method = "recipe_method";
    public static final String recipe_image = "recipe_image";
}
