/*
 * Runs the plug-in through one whole session under Robolectric. A local SdkServer is started and
 * its address is published as a system property. The plug-in then gets its host parameters and the
 * application, SDK-init, create and resume calls, all before login. Login finishes asynchronously,
 * so the test pumps the main looper until the shared result listener records an event. After the
 * role calls, pay() starts an activity; its intent is captured and replayed to build the pay
 * screen and read its money text.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.lorvetor.sdk.api.PayInfo;
import com.lorvetor.sdk.api.RoleInfo;
import com.lorvetor.sdk.bridge.AbsSDKPlugin;
import com.lorvetor.sdk.plugin.TalleRelSdkPlugin;
import com.tallerel.sdk.common.util.ResIds;
import com.tallerel.sdk.ui.activity.PayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import standin.SdkServer;

/**
 * The host's part, under Robolectric: starts the server stand-in, loads the plug-in, logs in a
 * single-player user, enters the game and pays, printing what the host is told.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleHost {

    @Test
    public void run() throws Exception {
        SdkServer server = new SdkServer(1001, "example-key");
        // start() returns the server's address, which is set under this property name before any
        // plug-in call.
        System.setProperty("tallerel.server.url", server.start());
        final List<String> told = new ArrayList<>();
        // Each event is printed and recorded in told; the login wait loop below polls that list.
        AbsSDKPlugin.setResultListener(new AbsSDKPlugin.ResultListener() {
            @Override
            public void onResult(String event, Object data) {
                System.out.println("host is told: " + event + " " + data);
                told.add(event);
            }
        });

        Application app = RuntimeEnvironment.getApplication();
        TalleRelSdkPlugin plugin = new TalleRelSdkPlugin(app);
        // The id 1001 and key match the values the SdkServer was built with; the last argument is
        // a JSON string of extra settings.
        plugin.setHostParams(1001, "example-key", 1, "20001",
                "{\"isUploadBaidu\":\"1\",\"baiduAppId\":\"10086\",\"baiduAppKey\":\"bd-key\","
                        + "\"isuploadtoutiao\":\"1\",\"toutiaoAppId\":\"20086\",\"toutiaoAppName\":\"example\"}");
        plugin.onApplicationCreate(app);
        plugin.onUSDKInit();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        plugin.onCreate(game);
        plugin.onResume(game);

        plugin.loginSingle(game, "example-device-0001");
        // Waits for the first event, which the login result produces; each pass runs tasks queued
        // on the main looper, then sleeps 50 ms so background work can progress.
        while (told.isEmpty()) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }

        RoleInfo role = new RoleInfo();
        role.setRoleId("r1");
        role.setRoleName("勇者");
        role.setRoleLevel("12");
        role.setServerId("s1");
        role.setServerName("一区");
        plugin.onEnterGame(role);
        plugin.onRoleInfoChange(role);

        PayInfo payInfo = new PayInfo();
        payInfo.setPrice(6);
        payInfo.setBuyNum(1);
        payInfo.setOrderId("cp-order-1");
        payInfo.setRoleId("r1");
        payInfo.setRoleName("勇者");
        payInfo.setRoleLevel("12");
        payInfo.setServerId("s1");
        payInfo.setServerName("一区");
        plugin.pay(game, payInfo);
        // Runs any main-looper work that pay() queued before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric records started activities instead of launching them, so the captured intent
        // is replayed to build the pay screen with the same extras.
        Intent payScreen = shadowOf(game).getNextStartedActivity();
        Activity pay = Robolectric.buildActivity(PayActivity.class, payScreen).setup().get();
        System.out.println("pay screen opened: " + payScreen.getComponent().getShortClassName() + ", "
                + ((TextView) pay.findViewById(ResIds.IdRes.money)).getText());
        server.stop();
    }
}
