/*
 * Stores the Application in a static field during onCreate, so getInstance returns null until that
 * has run.
 */
package com.talrovia.guijin;

import android.app.Application;

public class App extends Application {

    private static App instance;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
