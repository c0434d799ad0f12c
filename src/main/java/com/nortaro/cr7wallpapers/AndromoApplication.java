package com.nortaro.cr7wallpapers;

import android.app.Application;

/**
 * Gives code without a context of its own the running application.
 */
public class AndromoApplication extends Application {

    private static AndromoApplication instance;

    public static AndromoApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
