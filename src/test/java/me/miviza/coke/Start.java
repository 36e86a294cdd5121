/*
 * Finds the activity that the manifest marks MAIN/LAUNCHER for this package and starts it under
 * Robolectric. launch() is also how MainActivityTest and ShowImageTest get a running app.
 */
package me.miviza.coke;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.FileOutputStream;

/**
 * The app's start under Robolectric: opens the activity that the launcher's intent resolves to and
 * saves a picture of its screen as target/main-screen.png. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    /** Starts the app as the launcher does: resolves MAIN/LAUNCHER through the PackageManager. */
    static ActivityController<? extends Activity> launch() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        // resolveActivity gives null when the package declares no launcher activity, and the next
        // line then throws NullPointerException.
        ResolveInfo info = context.getPackageManager().resolveActivity(intent, 0);
        intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        // setup() runs create, start, postCreate, resume and visible, so the activity is already
        // on screen. Class.forName needs the resolved name on the test classpath, and asSubclass
        // throws ClassCastException if it is not an Activity.
        return Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), intent).setup();
    }

    @Test
    public void start() throws Exception {
        Activity activity = launch().get();
        View screen = activity.getWindow().getDecorView();
        // The decor view has a size only because setup made the activity visible and laid it out;
        // a zero width or height would make createBitmap throw IllegalArgumentException.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The target folder must already exist, or FileOutputStream throws FileNotFoundException;
        // the quality of 100 has no effect for PNG, which is lossless.
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + activity.getClass().getName() + "; screen saved to target/main-screen.png");
    }
}
