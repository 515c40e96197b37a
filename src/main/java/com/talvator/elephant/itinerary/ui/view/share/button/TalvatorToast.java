package com.talvator.elephant.itinerary.ui.view.share.button;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * The app's toasts: shown at once, at the bottom or in the middle of the screen.
 */
public class TalvatorToast extends Toast {

    private TalvatorToast(Context context) {
        super(context);
    }

    public static void makeTalvatorToastBottom(Context context, CharSequence text, int duration) {
        Toast.makeText(context, text, duration).show();
    }

    public static void makeTalvatorToastCenter(Context context, CharSequence text, int duration) {
        Toast toast = Toast.makeText(context, text, duration);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
