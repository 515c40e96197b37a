package com.talvator.elephant.itinerary;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.talvator.elephant.itinerary.server.TalvatorServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): starts the stand-in backend, launches the launcher screen through
 * the manifest's Application, follows the screens that the app itself opens, then prints the
 * texts on the screen and writes target/screens/start.png; on a first launch it then taps the
 * start page's button, as a user would, and shows the main screen (target/screens/main.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        TalvatorServer.start();
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(pkg);
        Activity screen = AppHost.launch(launcher);
        for (Activity next = AppHost.followNext(); next != null; next = AppHost.followNext()) {
            screen = next;
        }
        show(screen, "start");
        // A first launch waits on its start page for the user's tap; then the main screen.
        View enter = screen.findViewById(R.id.talvator_button_startup);
        if (enter != null) {
            enter.performClick();
            Activity main = AppHost.followNext();
            if (main != null) {
                show(main, "main");
            }
        }
    }

    private static void show(Activity screen, String name) throws Exception {
        AppHost.waitFor(() -> false, 3000);
        System.out.println("== " + screen.getClass().getSimpleName());
        for (String text : AppHost.texts(screen)) {
            System.out.println(text);
        }
        System.out.println("screen: " + AppHost.screenshot(screen, name));
    }
}
