/*
 * Keeps a static reference to the running application object so any code can reach it, or use it
 * as a Context, without being handed one. Both the constructor and onCreate record it.
 */
package com.melridor;

import android.app.Application;
import android.content.Context;

public class CakeRecipeApplication extends Application {
    private String errorMessage;
	public static CakeRecipeApplication application;
	
	public CakeRecipeApplication() {
		application = this;
	}
	
	@Override
	public void onCreate()
	{
		super.onCreate();
		
		application = this;
	}

	public static synchronized CakeRecipeApplication getInstance() {
		return application;
	}
	
	public void onTerminate() {
		super.onTerminate();
	}
	
	/**
	 * If no instance has been recorded yet, one is built here, and its constructor stores it, so
	 * the value returned is not null.
	 */
	public static CakeRecipeApplication getApp() {
		if(application == null) {
			application = new CakeRecipeApplication();
		}
		return application;
	}

	public static Context getAppContext(){
		if(application == null) {
			application = new CakeRecipeApplication();
		}
		return application;
	}

}
