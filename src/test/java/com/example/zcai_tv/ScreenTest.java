/*
 * Checks the main screen as launched through Host: the home address after the first load, the
 * WebView's rotation and size, and the buttons' visibility and text. It also covers the retry text
 * without network, the effect of keys and touches, and the back key. Looper time moves through
 * waitSeconds, and the assertions fall on both sides of each timer, such as no page at 2.9 s and
 * the home page at 3.1 s.
 */
package com.example.zcai_tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.PrintStream;
import java.io.OutputStream;

/** Jobs 1 to 4 and 12: launch, no network, rotation, the buttons, the back key. */
@RunWith(RobolectricTestRunner.class)
public class ScreenTest {
    static final String HOME = "https://www.tvmap.example/wode?xbzst=true&app=true";
    final Host host = new Host(new PrintStream(OutputStream.nullOutputStream()));

    public ScreenTest() throws Exception {
    }

    private View view(int id) {
        return host.activity.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /**
     * A turned page shows in rotation and layout size: 90 and 270 use 1080x1920, and 0 uses
     * 1920x1080.
     */
    private void assertTurned(int rotation, int width, int height) {
        assertEquals(rotation, (int) host.webView().getRotation());
        assertEquals(width, host.webView().getLayoutParams().width);
        assertEquals(height, host.webView().getLayoutParams().height);
    }

    @Test
    public void launchShowsTheTurnedSiteAndTheButtonsFor30Seconds() throws Exception {
        host.launch();
        assertTrue((host.activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        host.waitSeconds(2.9);
        assertNull(host.page);
        host.waitSeconds(0.2);
        assertEquals(HOME, host.page);
        assertTurned(90, 1080, 1920);
        assertEquals(View.VISIBLE, view(R.id.button_xz).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.button_ykq).getVisibility());
        assertEquals("摇控器:按(下)键重新登陆,按(OK)键旋转屏幕", text(R.id.button_ykq));
        // At 30.1 s the buttons' 30 s display has ended.
        host.waitSeconds(27);
        assertEquals(View.GONE, view(R.id.button_xz).getVisibility());
        assertEquals(View.GONE, view(R.id.button_ykq).getVisibility());
    }

    @Test
    public void withoutNetworkItRetriesEveryFiveSecondsAndLoadsOnceItIsBack() throws Exception {
        host.network(false);
        host.launch();
        // The first retry text shows at 1.1 s, and later tries follow every 5 s.
        host.waitSeconds(1.1);
        assertEquals(View.VISIBLE, view(R.id.button_txet).getVisibility());
        assertEquals("网络未连接，重新请求第1次！", text(R.id.button_txet));
        host.waitSeconds(5);
        assertEquals("网络未连接，重新请求第2次！", text(R.id.button_txet));
        host.network(true);
        host.waitSeconds(5);
        // With the network back, the next try hides the message and the page follows within 2 s.
        assertEquals(View.GONE, view(R.id.button_txet).getVisibility());
        host.waitSeconds(2);
        assertEquals(HOME, host.page);
    }

    @Test
    public void withoutNetworkTheFifthTryGivesUp() throws Exception {
        host.network(false);
        host.launch();
        // At 16.1 s the fourth try's text shows; the fifth try, 5 s later, gives up, and no page
        // loads even after the network returns.
        host.waitSeconds(16.1);
        assertEquals("网络未连接，重新请求第4次！", text(R.id.button_txet));
        host.waitSeconds(5);
        assertTrue(text(R.id.button_txet).contains("网络未连接,请检查网络."));
        host.network(true);
        host.waitSeconds(10);
        assertNull(host.page);
    }

    @Test
    public void okTurnsThroughThreeRotationsAndTheNextLaunchKeepsIt() throws Exception {
        host.launch();
        host.waitSeconds(3);
        // Each row holds the rotation after one ENTER and the button text expected then; each turn
        // reloads the home page and saves both values in preferences zcai.
        String[][] steps = {{"270", "旋转90度"}, {"90", "不旋转"}, {"0", "旋转270度"}};
        for (String[] step : steps) {
            // Clearing page makes the check after 2 s see only the reload caused by this turn.
            host.page = null;
            host.key("ENTER");
            int rotation = Integer.parseInt(step[0]);
            assertTurned(rotation, rotation == 0 ? 1920 : 1080, rotation == 0 ? 1080 : 1920);
            assertEquals(step[1], text(R.id.button_xz));
            host.waitSeconds(2);
            assertEquals(HOME, host.page);
            assertEquals(rotation, host.prefs("zcai").getInt("Rotation", -1));
            assertEquals(step[1], host.prefs("zcai").getString("Rotation_text", null));
        }
        // A touch on the button turns the page as ENTER does, here from 0 to 270.
        host.touch("button_xz");
        assertTurned(270, 1080, 1920);
        host.waitSeconds(1);

        // A second Host is a new launch over the same stored preferences, so the saved rotation
        // and its text return.
        Host next = new Host(new PrintStream(OutputStream.nullOutputStream()));
        next.launch();
        assertEquals(270, (int) next.webView().getRotation());
        assertEquals("旋转90度", ((TextView) next.activity.findViewById(R.id.button_xz)).getText().toString());
    }

    @Test
    public void aTouchOnThePageTogglesTheButtonsAndTheKeysActOnlyWhileTheyShow() throws Exception {
        host.launch();
        host.waitSeconds(3);
        // The touch lands on the page and hides the buttons; while they are hidden, ENTER and
        // DPAD_DOWN change neither the rotation nor the text.
        host.touch("text_WebView");
        assertEquals(View.GONE, view(R.id.button_xz).getVisibility());
        assertEquals(View.GONE, view(R.id.button_ykq).getVisibility());
        host.key("ENTER");
        host.key("DPAD_DOWN");
        assertTurned(90, 1080, 1920);
        assertEquals("摇控器:按(下)键重新登陆,按(OK)键旋转屏幕", text(R.id.button_ykq));
        host.waitSeconds(28); // the launch's own 30 s timer has passed

        // Showing the buttons again starts a new 30 s timer: still shown at 29.9 s and hidden by
        // 30.1 s.
        host.touch("text_WebView");
        assertEquals(View.VISIBLE, view(R.id.button_xz).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.button_ykq).getVisibility());
        host.waitSeconds(29.9);
        assertEquals(View.VISIBLE, view(R.id.button_ykq).getVisibility());
        host.waitSeconds(0.2);
        assertEquals(View.GONE, view(R.id.button_xz).getVisibility());
        assertEquals(View.GONE, view(R.id.button_ykq).getVisibility());
    }

    @Test
    public void backEndsTheProcessWithPageHistoryElseFinishes() throws Exception {
        host.launch();
        // With no page history yet, BACK finishes the activity without ending the process.
        host.key("BACK");
        assertNull(host.exitCode);
        assertTrue(host.activity.isFinishing());

        Host second = new Host(new PrintStream(OutputStream.nullOutputStream()));
        second.launch();
        second.waitSeconds(3);
        // After a navigation within the site, BACK ends the process with status 0, which Host
        // records as exitCode.
        second.open("https://www.tvmap.example/xbzst?id=1&app=true", null);
        second.key("BACK");
        assertEquals(Integer.valueOf(0), second.exitCode);
    }
}
