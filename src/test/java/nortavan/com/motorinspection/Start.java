/*
 * Launches the app's launcher activity under Robolectric, prints the visible text of its view tree
 * and saves a 1080×1920 PNG of the rendered screen. start finds the activity class through the
 * package manager's launch intent and builds it through setup and visible. It then drains the main
 * looper and hands the decor view to print, which walks the tree depth-first. Afterwards the same
 * view is measured, laid out and drawn into a bitmap.
 */
package nortavan.com.motorinspection;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;

/**
 * The start (README): Robolectric stands in for the phone. With the stand-in server running, it
 * launches the manifest's launcher activity, prints what the screen shows and writes a PNG of it
 * to target/start.png. Run by `mvn test -Dtest=Start`; the test suite leaves it out.
 */
public class Start extends AppTest {
    @Test
    public void start() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // If the manifest declares no launcher, the launch intent is null and this line throws
        // NullPointerException; a class that is not an Activity makes asSubclass throw
        // ClassCastException.
        Class<? extends Activity> screen = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, launcher).setup().visible().get();
        // Idling the main looper runs callbacks posted while the activity was created, so their
        // effect on the views is in place before printing.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        System.out.println("Screen: " + screen.getSimpleName());
        print(root);
        // The decor view is measured and laid out at an exact 1080×1920 so that it has a size to
        // draw into the bitmap of the same size.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap picture = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        // The path is relative to the working directory, and FileOutputStream throws
        // FileNotFoundException if target/ does not exist there.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture of the screen: target/start.png");
    }

    private static void print(View view) {
        // A hidden or gone view is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty field prints its hint in brackets, for example "[Mobile]"; with neither
            // text nor hint this yields "[null]", which the next line drops.
            String shown = text.getText().length() > 0 ? text.getText().toString() : "[" + text.getHint() + "]";
            if (!shown.equals("[null]")) System.out.println("  " + shown);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
