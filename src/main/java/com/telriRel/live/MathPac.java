/*
 * Stores the application context in a static field when the Application is created, so code
 * without a context of its own can read resources through getContext.
 */
package com.telriRel.live;

import android.app.Application;
import android.content.Context;

/**
 * The application. It keeps the application context so that classes with no context of their
 * own (AppSettings, StringResolver) can reach the resources.
 */
public class MathPac extends Application {

	private static Context context;

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
	}

	/**
	 * Returns the application context, set when the application is created.
	 */
	public static Context getContext() {
		// Null until onCreate has run.
		return context;
	}
}
