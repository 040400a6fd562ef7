package com.rennevan.read.classic;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.rennevan.read.classic.service.DataBaseService;
import com.rennevan.read.classic.utils.DataBaseHelper;

import java.io.File;
import java.lang.reflect.Field;
import java.net.BindException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.kymjs.kjframe.KJDB;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

/** Starts the server stand-in once a sandbox and drives screens as a user would. */
public final class TestSupport {

    private static StubServer server;

    private TestSupport() {
    }

    /**
     * The server stand-in, and a fresh local database for this test's application. A Robolectric sandbox of
     * another graphics mode has its own copy of this class and of the app: when the pom's port is taken by
     * another sandbox's stand-in, this one serves on a free port. tcm.server names this sandbox's stand-in
     * before the test runs, so that the app's ApiConstant reads it here.
     */
    public static synchronized StubServer server() throws Exception {
        if (server == null) {
            File data = new File("stubs/server/data.json");
            try {
                server = StubServer.start(Integer.getInteger("server.port"), data);
            } catch (BindException anotherSandboxServes) {
                server = StubServer.start(0, data);
            }
        }
        System.setProperty("tcm.server", "http://127.0.0.1:" + server.port());
        freshDatabase();
        return server;
    }

    /** DataBaseHelper keeps its KJDB in a static: point it at this test's application. */
    public static void freshDatabase() throws Exception {
        Field db = DataBaseHelper.class.getDeclaredField("db");
        db.setAccessible(true);
        db.set(null, KJDB.create(RuntimeEnvironment.getApplication(), "TraditionalChineseMedicine"));
    }

    public static void offline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    public static <T extends Activity> T launch(Class<T> cls) {
        return launch(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    public static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Opens the screen that `from` started last, with the intent it gave. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
            fail("expected " + expected.getSimpleName() + " to start, got " + intent);
        }
        return launch(expected, intent);
    }

    /** Runs the main looper until the condition holds (replies come from the network thread). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(20);
        }
    }

    /** Runs the saves that the services handed to DataBaseService, as the system would. */
    public static void runSaves() {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (DataBaseService.class.getName().equals(intent.getComponent().getClassName())) {
                Robolectric.buildIntentService(DataBaseService.class, intent).create().handleIntent();
            }
        }
    }

    /** Lays out the list (all rows at once) and returns the texts of its rows. */
    public static List<String> layoutRows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return texts(list);
    }

    /** Lays out the list and taps its row at the given adapter position. */
    public static void tapRow(RecyclerView list, int position) {
        layoutRows(list);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Touches the row as a finger would: expandable group rows toggle on a touch, not on a click. */
    public static void touchRow(RecyclerView list, int position) {
        layoutRows(list);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        float x = row.getLeft() + 10, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The page that the screen's WebView (R.id.webView) was given last. */
    public static String page(Activity screen) {
        return shadowOf((WebView) screen.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
    }

    /** The ACTION_SEND that the screen's last share sheet carries. */
    public static Intent shared(Activity screen) {
        return shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /** Every text shown under the view, in order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
