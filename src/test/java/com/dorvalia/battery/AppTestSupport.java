package com.dorvalia.battery;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvalia.soundserver.SoundServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * The host's part that Robolectric leaves out, shared by the tests and the start runner.
 */
public class AppTestSupport {

    private static SoundServer soundServer;

    /**
     * Starts the sound server stand-in on the port of the app's own setting (once per JVM).
     */
    public static void startSoundServer() throws IOException {
        if (soundServer == null) {
            URI address = URI.create(RuntimeEnvironment.getApplication().getString(R.string.sound_server));
            try {
                soundServer = SoundServer.start(address.getPort(), new File("stubs/sounds"));
            } catch (BindException e) {
                // started by this class's copy in another Robolectric sandbox of this JVM
            }
        }
    }

    /**
     * Robolectric creates no content providers: this is the one lifecycle-process declares.
     */
    public static void startProcessLifecycle() {
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
    }

    /**
     * The device's battery: a sticky ACTION_BATTERY_CHANGED as Android keeps one (temperature in
     * tenths of a degree).
     */
    public static void sendBattery(int level, int status, int temperatureTenths) {
        Intent intent = new Intent(Intent.ACTION_BATTERY_CHANGED);
        intent.putExtra(BatteryManager.EXTRA_LEVEL, level);
        intent.putExtra(BatteryManager.EXTRA_SCALE, 100);
        intent.putExtra(BatteryManager.EXTRA_STATUS, status);
        intent.putExtra(BatteryManager.EXTRA_PLUGGED, status == BatteryManager.BATTERY_STATUS_DISCHARGING ? 0 : BatteryManager.BATTERY_PLUGGED_AC);
        intent.putExtra(BatteryManager.EXTRA_TEMPERATURE, temperatureTenths);
        intent.putExtra(BatteryManager.EXTRA_VOLTAGE, 3850);
        intent.putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion");
        intent.putExtra(BatteryManager.EXTRA_PRESENT, true);
        RuntimeEnvironment.getApplication().sendStickyBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Closes a screen as Android does, unless it is missing or the test has closed it already.
     */
    public static void close(ActivityController<?> screen) {
        if (screen != null && !screen.get().isDestroyed()) {
            screen.pause().stop().destroy();
        }
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Lets background threads (okhttp, Glide) answer, then runs what they posted.
     */
    public static void waitForBackground(long millis) throws InterruptedException {
        for (long waited = 0; waited < millis; waited += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * The java.util.Timer threads ("Timer-N") that the action starts.
     */
    public static List<Thread> timersStartedBy(Runnable action) {
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        action.run();
        return Thread.getAllStackTraces().keySet().stream()
                .filter(thread -> thread.getName().startsWith("Timer-") && !before.contains(thread))
                .collect(Collectors.toList());
    }

    /**
     * The row at a position of a laid-out list.
     */
    public static View item(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * The text of the view with this id in every row of the list.
     */
    public static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.add(((TextView) item(list, i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    /**
     * Draws the view into target/screens/NAME.png (needs NATIVE graphics).
     */
    public static void screenshot(View view, String name) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        // Robolectric sizes a view animation before layout, and no frame is drawn here: size them
        // again, start them on this draw, and show their end on the second
        sizeAnimations(view);
        Object attachInfo = ReflectionHelpers.getField(view, "mAttachInfo");
        ReflectionHelpers.setField(attachInfo, "mDrawingTime", SystemClock.uptimeMillis());
        view.draw(new android.graphics.Canvas(bitmap));
        ReflectionHelpers.setField(attachInfo, "mDrawingTime", SystemClock.uptimeMillis() + 10_000);
        bitmap.eraseColor(0);
        view.draw(new android.graphics.Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (OutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void sizeAnimations(View view) {
        Animation animation = view.getAnimation();
        if (animation != null && view.getParent() instanceof View) {
            View parent = (View) view.getParent();
            animation.initialize(view.getWidth(), view.getHeight(), parent.getWidth(), parent.getHeight());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sizeAnimations(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
