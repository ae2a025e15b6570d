/*
 * Tests the promoted-apps start screen against a local HttpServer that answers every request with
 * the JSON in reply and records each POST body. Before each test, the static app list is emptied
 * and Constant's links are pointed at the server's free port, so the app's list request and click
 * reports arrive here. Tests either fill Start.Tbl_App_arr or the Tbl_App table first, which keeps
 * the server from being asked, or leave both empty so the list comes from the server.
 * HomeFragment.recyclerView and Start.db are static and are read straight from the tests.
 */
package obtavex.guitar.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import obtavex.guitar.photoeditor.ads.App_Model;
import obtavex.guitar.photoeditor.ads.Constant;
import obtavex.guitar.photoeditor.ads.HomeFragment;
import obtavex.guitar.photoeditor.ads.Start;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private HttpServer server;
    /**
     * The server thread appends while the test thread reads, hence the copy-on-write list. Bodies
     * are kept in arrival order, so index 0 is the list request and index 1 the click report.
     */
    private final List<String> received = new CopyOnWriteArrayList<>();
    /**
     * Volatile because a test sets it while the server thread reads it. The default "{}" has no
     * result array.
     */
    private volatile String reply = "{}";

    @Before
    public void serve() throws Exception {
        // The list is static; without this, apps from an earlier test would fill the grid and skip
        // the server.
        Start.Tbl_App_arr.clear();
        // Port 0 lets the system choose a free port, which is read back below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Only POST bodies are recorded. Other requests, such as icon fetches, get the same
            // reply but leave no trace.
            if (exchange.getRequestMethod().equals("POST")) {
                received.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            }
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            // The length must match the bytes exactly; "{}" sends 2.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        Constant.dscLink = base + "/apps";
        Constant.dscImageLink = base + "/icons/";
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private static App_Model app(String name, String link) {
        App_Model model = new App_Model();
        model.setApp_name(name);
        model.setApp_package(link);
        model.setApp_icon("");
        return model;
    }

    /**
     * findViewHolderForAdapterPosition gives null for a row not yet laid out, so call this only
     * after waiting for the child count.
     */
    private static String title(int position) {
        RecyclerView grid = HomeFragment.recyclerView;
        return ((TextView) grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.title1)).getText().toString();
    }

    @Test
    public void startShowsPromotedAppsThenBackOpensFramesAndAFrameOpensTheEditor() throws Exception {
        Start.Tbl_App_arr.add(app("Sketch Pad", "market://details?id=org.example.sketchpad"));
        Start.Tbl_App_arr.add(app("Collage Maker", "market://search?q=collage%20maker"));
        Start start = Robolectric.buildActivity(Start.class).setup().get();
        UserSteps.waitFor(() -> HomeFragment.recyclerView.getChildCount() == 2);
        assertEquals("Collage Maker", title(1));
        // A list already filled means the server was never asked.
        assertTrue(received.isEmpty());
        HomeFragment.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The app's link string becomes the data of the started intent unchanged.
        assertEquals(Uri.parse("market://search?q=collage%20maker"), shadowOf(start).getNextStartedActivity().getData());

        // Back starts Main and finishes the start screen.
        start.findViewById(R.id.back).performClick();
        Intent main = shadowOf(start).getNextStartedActivity();
        assertEquals(Main.class.getName(), main.getComponent().getClassName());
        assertTrue(start.isFinishing());

        SecEditor editor = UserSteps.openEditor(2);
        // The tapped frame's position travels to the editor as the int extra "data".
        assertEquals(2, editor.getIntent().getIntExtra("data", -1));
        ImageView frame = editor.findViewById(R.id.image);
        // Position 2 shows images/frame_3.png, because positions count from 0.
        assertTrue(((BitmapDrawable) frame.getDrawable()).getBitmap().sameAs(UserSteps.asset(editor, "images/frame_3.png")));
    }

    @Test
    public void anEmptyListIsFilledFromTheTableWithDoubledQuotesMadeSingle() {
        // Only created, so that Start.db exists and the row can be inserted before start and
        // resume load the list.
        ActivityController<Start> controller = Robolectric.buildActivity(Start.class).create();
        Start.db.execSQL("INSERT INTO Tbl_App (name, link, rate, icon, banner) VALUES (?, ?, ?, ?, ?)",
                new Object[]{"Tom''s Pictures", "market://details?id=org.example.pictures", "Example", "", ""});
        controller.start().resume().visible();
        UserSteps.waitFor(() -> HomeFragment.recyclerView.getChildCount() == 1);
        assertEquals("Tom's Pictures", title(0));
        assertTrue(received.isEmpty());
    }

    @Test
    public void anEmptyTableAsksTheServerAndATapOpensTheLinkAndReportsTheClick() throws Exception {
        reply = "{\"result\": [{\"app_name\": \"Sticker Book\", \"app_link\": \"market://details?id=org.example.stickers\","
                + " \"app_logo\": \"app3.png\", \"app_banner\": \"b3.png\", \"app_account\": \"Example\"}]}";
        Start start = Robolectric.buildActivity(Start.class).setup().get();
        UserSteps.waitFor(() -> HomeFragment.recyclerView.getChildCount() == 1);
        // The list request carries Category "photo".
        assertEquals("photo", new JSONObject(received.get(0)).getString("Category"));
        assertEquals("Sticker Book", title(0));
        assertEquals(Constant.dscImageLink + "app3.png", Start.Tbl_App_arr.get(0).getApp_icon());

        HomeFragment.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent view = shadowOf(start).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("market://details?id=org.example.stickers"), view.getData());
        // The click report reaches the server off the main thread, so the test waits for the
        // second POST.
        UserSteps.waitFor(() -> received.size() == 2);
        assertEquals("click", new JSONObject(received.get(1)).getString("Status"));
        assertEquals("market://details?id=org.example.stickers", new JSONObject(received.get(1)).getString("PackageName"));
    }

    @Test
    public void aServerReplyWithoutResultLeavesTheGridEmpty() {
        Robolectric.buildActivity(Start.class).setup();
        // Waits for the request, then another 500 ms for the reply to be handled, before checking
        // that no adapter was set.
        UserSteps.waitFor(() -> received.size() == 1);
        long settled = System.currentTimeMillis() + 500;
        UserSteps.waitFor(() -> System.currentTimeMillis() > settled);
        assertEquals(null, HomeFragment.recyclerView.getAdapter());
    }

    @Test
    public void adsAreAskedForOnTheHomeScreenAndAfterAPhotoAndNoneIsShown() throws Exception {
        Start start = Robolectric.buildActivity(Start.class).setup().get();
        // The ad classes log "no ad for <placement>" under the tag "ads" and report NO_FILL, so
        // the native ad container stays empty.
        assertTrue(ShadowLog.getLogsForTag("ads").stream().anyMatch(log -> log.msg.equals("no ad for " + Const.fb_Native)));
        assertEquals(0, ((ViewGroup) start.findViewById(R.id.native_ad_container)).getChildCount());
        UserSteps.editorWithPhoto();
        // Choosing and cropping a photo leads the app to ask for an interstitial ad.
        assertTrue(ShadowLog.getLogsForTag("ads").stream().anyMatch(log -> log.msg.equals("no ad for " + Const.fb_Interstitial)));
    }
}
