/*
 * Checks MainActivity's address updates against files served from the directory in system property
 * stub.sites. The tests cover re-login on DPAD_DOWN, fetching the address list from a first host
 * and then a backup, the probe that picks the first address serving MARKER, following a changed
 * Url, and NetworkUtils' two fetch paths. serve points the property at a temporary folder, and the
 * After method restores the sample directory for the next test. launched waits 4 s so the first
 * page has loaded before a test acts.
 */
package com.example.zcai_tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.widget.TextView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/** Jobs 5 to 8 and 16: log in again, the address list, the probe, following a new address, fetching. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    /**
     * A probed address counts as working only if its index page contains this text.
     */
    static final String MARKER = "<p>13800000000重要不要删除</p>";
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();
    final String sample = System.getProperty("stub.sites");
    final Host host = new Host(new PrintStream(OutputStream.nullOutputStream()));
    SharedPreferences zcai;

    public UpdateTest() throws Exception {
    }

    @After
    public void sampleSites() {
        System.setProperty("stub.sites", sample);
    }

    /** Serves the given files (host/path, content, ...) instead of the sample. */
    private void serve(String... files) throws Exception {
        Path root = folder.getRoot().toPath();
        // Arguments come in pairs, a host/path location under the root and then its content, such
        // as "tv2.tvmap.example/index.html" and MARKER.
        for (int i = 0; i < files.length; i += 2) {
            Path file = root.resolve(files[i]);
            Files.createDirectories(file.getParent());
            Files.write(file, files[i + 1].getBytes(StandardCharsets.UTF_8));
        }
        System.setProperty("stub.sites", root.toString());
    }

    private MainActivity launched() throws Exception {
        host.launch();
        host.waitSeconds(4);
        zcai = host.prefs("zcai");
        return (MainActivity) host.activity;
    }

    @Test
    public void downWhileTheButtonsShowLogsInAgainWithTheUpdatedAddresses() throws Exception {
        // A cookie saved before launch shows that re-login removes every entry of zcai_cookies.
        host.prefs("zcai_cookies").edit().putString("cookie_https://www.tvmap.example", "sid=1").commit();
        launched();
        host.key("DPAD_DOWN");
        assertTrue(host.prefs("zcai_cookies").getAll().isEmpty());
        assertTrue(((TextView) host.activity.findViewById(R.id.button_ykq)).getText().toString().startsWith("正在清理缓存"));
        // The page's cookie-clearing script is the last load, run right after the key.
        assertEquals("javascript:clearCookiesALL()", org.robolectric.Shadows.shadowOf(host.webView()).getLastLoadedUrl());
        // At 8.9 s after the key the list is saved but no address is chosen yet; by 12.1 s the
        // first address is Url, the app has exited with status 1, and its last request restarts
        // MainActivity.
        host.waitSeconds(8.9);
        assertEquals("https://tv2.tvmap.example,https://www.tvmap.example", zcai.getString("URL_arr", null));
        assertNull(zcai.getString("Url", null));
        host.waitSeconds(3.2);
        assertEquals("https://tv2.tvmap.example", zcai.getString("Url", null));
        assertEquals(Integer.valueOf(1), host.exitCode);
        assertEquals("start activity .MainActivity", host.asked.get(host.asked.size() - 1));
    }

    @Test
    public void withoutAListOnTheFirstHostTheBackupListIsAskedAndProbedBeforeTheRestart() throws Exception {
        serve("update.tvmap-backup.example/update2025.txt", "{\"app\":\"tvapp\",\"url\":\"https://tv2.tvmap.example\"}",
                "tv2.tvmap.example/index.html", MARKER);
        launched();
        host.key("DPAD_DOWN");
        host.waitSeconds(5.9);
        // URL_ok is empty before the probe ends and "ok" after it; the backup list holds only tv2,
        // which is probed and saved.
        assertEquals("", zcai.getString("URL_ok", null));
        host.waitSeconds(6.2);
        assertEquals("ok", zcai.getString("URL_ok", null));
        assertEquals("https://tv2.tvmap.example", zcai.getString("URL_arr", null));
        assertEquals("https://tv2.tvmap.example", zcai.getString("Url", null));
        assertEquals(Integer.valueOf(1), host.exitCode);
    }

    @Test
    public void aReplyWithoutTvappOrNotJsonChangesNothing() throws Exception {
        // One reply lacks "tvapp" and the other is not JSON, so neither updates URL_arr.
        serve("update.tvmap.example/update2025.txt", "{\"url\":\"https://tv2.tvmap.example\"}",
                "update.tvmap-backup.example/update2025.txt", "tvapp url=https://tv2.tvmap.example");
        MainActivity activity = launched();
        activity.get_URL_arr();
        host.waitSeconds(8);
        assertNull(zcai.getString("URL_arr", null));
        assertEquals("", zcai.getString("URL_ok", null));
    }

    @Test
    public void theProbeTakesTheFirstAddressThatServesTheMarker() throws Exception {
        serve("www.tvmap.example/index.html", "<p>no marker</p>", "tv2.tvmap.example/index.html", MARKER);
        MainActivity activity = launched();
        // Port 1 on the first entry serves nothing and the second lacks the marker, so tv2 wins;
        // it moves to the front of URL_arr and the others keep their order.
        zcai.edit().putString("URL_arr", "https://www.tvmap.example:1,https://www.tvmap.example,https://tv2.tvmap.example").commit();
        activity.get_url_ok();
        host.waitSeconds(3);
        assertEquals("https://tv2.tvmap.example", zcai.getString("Url", null));
        assertEquals("https://tv2.tvmap.example", MainActivity.url_zcai);
        assertEquals("https://tv2.tvmap.example,https://www.tvmap.example:1,https://www.tvmap.example", zcai.getString("URL_arr", null));
    }

    @Test
    public void aNewAddressIsFollowedWithinASecond() throws Exception {
        MainActivity activity = launched();
        // if_url watches the saved Url: 1 s after the change no reload has happened, and by 3 s
        // the new address's home page has loaded.
        activity.if_url();
        host.waitSeconds(5);
        host.page = null;
        zcai.edit().putString("Url", "https://tv2.tvmap.example").commit();
        host.waitSeconds(1);
        assertNull(host.page);
        host.waitSeconds(2);
        assertEquals("https://tv2.tvmap.example/wode?xbzst=true&app=true", host.page);
    }

    @Test
    public void fetchingGivesTheLinesOrTheErrorOnBothPaths() throws Exception {
        // Mixed line endings show how lines are joined: "a\r\nb\n" comes back as "a\nb".
        serve("www.tvmap.example/list.txt", "a\r\nb\n");
        List<String> results = new ArrayList<>();
        NetworkUtils.NetworkCallback callback = new NetworkUtils.NetworkCallback() {
            @Override
            public void onSuccess(String result) {
                results.add("ok " + result);
            }

            @Override
            public void onError(Exception e) {
                results.add("error " + e.getMessage());
            }
        };
        NetworkUtils.fetchDataWithAsyncTask("https://www.tvmap.example/list.txt", callback);
        host.waitSeconds(2);
        NetworkUtils.fetchDataWithAsyncTask("https://www.tvmap.example/none.txt", callback);
        host.waitSeconds(2);
        NetworkUtils.fetchDataWithThread("https://www.tvmap.example/list.txt", callback);
        host.waitSeconds(2);
        NetworkUtils.fetchDataWithThread("https://www.tvmap.example/none.txt", callback);
        host.waitSeconds(2);
        // Both fetch paths report the missing file through onError as HTTP error code 404.
        assertEquals(List.of("ok a\nb", "error HTTP error code: 404", "ok a\nb", "error HTTP error code: 404"), results);
    }
}
