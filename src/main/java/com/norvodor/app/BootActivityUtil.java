package com.norvodor.app;

import android.app.Activity;
import android.content.Context;

public class BootActivityUtil {
    /**
     * MainActivity is the app's only activity, so finishing it ends the app.
     */
    public static void exitApp(Context context) {
        ((Activity) context).finish();
    }
}
