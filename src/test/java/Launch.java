/*
 * A smoke run that asserts nothing. It gets the launcher intent from the package manager and
 * builds that activity with Robolectric. Screens.idleUntilLoaded then runs the looper, for up to
 * 30 seconds, until the enter button shows or a dialog appears. Last, it prints the activity's
 * name, every visible text in its window and, with a "[dialog]" prefix, the texts of any showing
 * dialog.
 */
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import selnobex.dating.apps.chatter.Screens;

/**
 * The start: opens the manifest's launcher activity against the backend and prints what the
 * splash screen shows once loading ends.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Throws when the manifest names a class that cannot be loaded, or one that is not an
        // Activity.
        Class<? extends Activity> type = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, launcher).setup().get();

        Screens.idleUntilLoaded(activity);

        System.out.println("== " + type.getSimpleName());
        for (String text : Screens.texts(activity.getWindow().getDecorView()))
            System.out.println(text);
        if (Screens.dialog() != null)
            for (String text : Screens.texts(Screens.dialog().getWindow().getDecorView()))
                System.out.println("[dialog] " + text);
    }
}
