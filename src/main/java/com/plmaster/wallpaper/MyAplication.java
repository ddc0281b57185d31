package com.plmaster.wallpaper;

import android.app.Application;

public class MyAplication extends Application {
    // Whether the ads run in test mode.
    public static boolean testMode = false;
}
