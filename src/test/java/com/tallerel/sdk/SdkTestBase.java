package com.tallerel.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.lorvetor.sdk.bridge.AbsSDKPlugin;
import com.lorvetor.sdk.plugin.TalleRelSdkPlugin;
import com.tallerel.sdk.common.core.SdkConfigHolder;
import com.tallerel.sdk.common.user.UserSession;
import com.tallerel.sdk.ui.activity.LoginActivity;
import com.tallerel.sdk.ui.activity.PayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.SdkServer;

/**
 * Does the host's part: starts the server stand-in, loads the plug-in with sdkParams() and records what
 * the host is told.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    /**
     * The test server and the host params must get the same id and key.
     */
    protected static final long APP_ID = 1001;
    protected static final String APP_KEY = "test-key";

    protected SdkServer server;
    protected TalleRelSdkPlugin plugin;
    protected Activity game;
    /** What the host is told: event, data. */
    protected final List<Object[]> told = new CopyOnWriteArrayList<>();

    /**
     * Subclasses override this to give the plug-in other params; the default is an empty JSON
     * object.
     */
    protected String sdkParams() {
        return "{}";
    }

    @Before
    public void startHost() throws Exception {
        server = new SdkServer(APP_ID, APP_KEY);
        // The server's URL is set before the plug-in is created and initialised.
        System.setProperty("tallerel.server.url", server.start());
        // The listener is set before any plug-in call so that no event is missed.
        AbsSDKPlugin.setResultListener((event, data) -> told.add(new Object[]{event, data}));
        Application app = RuntimeEnvironment.getApplication();
        plugin = new TalleRelSdkPlugin(app);
        // These calls follow the host's order: params, application create, SDK init, then activity
        // create and resume.
        plugin.setHostParams(APP_ID, APP_KEY, 1, "20001", sdkParams());
        plugin.onApplicationCreate(app);
        plugin.onUSDKInit();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        plugin.onCreate(game);
        plugin.onResume(game);
    }

    @After
    public void stopHost() {
        server.stop();
        // Static state outlives a test within the same run, so handlers, the session, the
        // isShowing flags and the pay result are reset here.
        Thread.setDefaultUncaughtExceptionHandler(null);
        UserSession.setUserInfo(null);
        LoginActivity.isShowing = false;
        PayActivity.isShowing = false;
        // This undoes any setResultForTest call a test made, bringing payV2 back to "4000".
        PayTask.setResultForTest("4000");
        // the next online login loads the config again
        SdkConfigHolder.getInstance().setIsReportStatisByApp(-1);
    }

    /** Runs the main looper, the clock going on 50 ms a turn, until the condition holds (10 s at most). */
    protected void waitFor(Callable<Boolean> condition) throws Exception {
        // This is a 10 s wall-clock limit; each turn moves the simulated clock 50 ms.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.call()) {
                return;
            }
            // The timeout is checked after the condition, so a condition met on the last turn
            // still passes.
            assertTrue("timed out", System.currentTimeMillis() < end);
            // idleFor only runs the main looper; the real sleep lets worker threads, such as
            // server calls, make progress.
            Thread.sleep(20);
        }
    }

    /** Waits for the host to be told something and returns the last event and its data. */
    protected Object[] waitTold() throws Exception {
        waitFor(() -> !told.isEmpty());
        // This returns the last event, not the first; tests clear `told` before waiting for a
        // later event.
        return told.get(told.size() - 1);
    }

    /** Waits for the activity to start one of this app's activities and returns its intent. */
    protected Intent nextStarted(final Activity from) throws Exception {
        final Intent[] next = new Intent[1];
        // getNextStartedActivity consumes each intent, so intents with no component or for other
        // packages are read and dropped until one of this app's own turns up.
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null && next[0].getComponent() != null
                && next[0].getComponent().getPackageName().equals(from.getPackageName()));
        return next[0];
    }

    /** The messages logged under the tag, one a line. */
    protected static String logs(String tag) {
        StringBuilder sb = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            sb.append(item.msg).append('\n');
        }
        return sb.toString();
    }
}
