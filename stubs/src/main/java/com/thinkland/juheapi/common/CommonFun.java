// Stand-in for the Juhe data API SDK (com.thinkland.juheapi.common): initialisation does nothing here.
package com.thinkland.juheapi.common;

import android.content.Context;

public class CommonFun {
    public static void initialize(Context context) {
    }
}
