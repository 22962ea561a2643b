/*
 * Runs the launcher page and then the panel under Robolectric with native graphics, reporting what
 * each one shows. For each activity it lets the main looper run, lays out the decor view at a
 * fixed size, prints every visible non-empty text and saves a PNG screenshot under target/. It
 * asserts nothing and only produces console output and image files.
 */
package com.sytadex.go.touchhelperex.theme.eva;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sytadex.go.touchhelperex.golauncherex.ViewPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/** The start command (mvn -q test -Pstart): opens the launcher page and the panel as the host would. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h569dp-360dpi")
public class StartPanel {

    @Test
    public void start() throws Exception {
        // The launcher is shown first, then the panel, so the output and the screenshots come in
        // that order.
        show(Robolectric.buildActivity(ViewPageActivity.class).setup().get(), "launcher");
        show(Robolectric.buildActivity(EvaThActivity.class).setup().get(), "panel");
    }

    private static void show(Activity activity, String name) throws Exception {
        // Runs the tasks queued on the main looper, including delayed ones, across two seconds of
        // fake time so that content loaded late is in place before layout.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        View root = activity.getWindow().getDecorView();
        // 720x1280 pixels matches the configured screen: 320dp and 569dp at 360dpi (a factor of
        // 2.25) give 720 and about 1280 pixels.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        System.out.println("== " + name + ": " + activity.getClass().getName());
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // FileOutputStream throws if the target directory does not exist, which the Maven build
        // normally provides.
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/" + name + ".png");
    }

    private static void printTexts(View view) {
        // isShown also checks every ancestor, so text inside a hidden parent is not printed.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        // Walks depth-first in child order, so texts print in the order the views are drawn.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
