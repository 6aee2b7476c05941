package activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import com.pg.kissanimenew.R;
import site.SiteEndpoint;

@RunWith(RobolectricTestRunner.class)
public class InfoActivityTest {

    static final String BLUE_HARBOR = "https://series.example/Blue-Harbor";

    SiteEndpoint endpoint;

    @Before
    public void startEndpoint() throws Exception {
        endpoint = new SiteEndpoint();
    }

    @After
    public void stopEndpoint() {
        endpoint.stop();
    }

    ActivityController<InfoActivity> controller(String link) {
        return Host.open(endpoint.url(), link, "Blue Harbor", "Drama, Slice of Life");
    }

    InfoActivity open(String link) {
        return controller(link).get();
    }

    static String text(InfoActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void opensASeriesWithItsInfoAndEpisodes() {
        InfoActivity activity = open(BLUE_HARBOR);
        assertEquals("Blue Harbor", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals("INFO", tabs.getTabAt(0).getText());
        assertEquals("EPISODES", tabs.getTabAt(1).getText());
        assertEquals("Status : Completed", text(activity, R.id.status_textview));
        assertEquals("Genres : Drama, Slice of Life", text(activity, R.id.genres_textview));
        assertEquals("Released : 2016", text(activity, R.id.released_textview));
        assertTrue(text(activity, R.id.description_textview).startsWith("A harbour town's ferry crew"));
        ListView list = activity.findViewById(R.id.episode_list_view);
        assertEquals(3, list.getAdapter().getCount());
        for (int i = 0; i < 3; i++) {
            assertEquals("Blue Harbor Episode 00" + (i + 1),
                    ((TextView) list.getAdapter().getView(i, null, list)).getText().toString());
        }
        for (int id : new int[]{R.id.summary_container, R.id.native_ad_container, R.id.episode_list_view, R.id.fab}) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aSeriesTheEndpointLacksStaysHidden() {
        InfoActivity activity = open("https://series.example/Unknown");
        for (int id : new int[]{R.id.summary_container, R.id.native_ad_container, R.id.episode_list_view, R.id.fab}) {
            assertTrue(activity.findViewById(id).getVisibility() != View.VISIBLE);
        }
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(Arrays.asList("Episodes=https%3A%2F%2Fseries.example%2FUnknown"), endpoint.requests);

        InfoActivity failed = Host.open("", BLUE_HARBOR, "Blue Harbor", "Drama, Slice of Life").get();
        assertEquals("Can't load episodes. Please try again", ShadowToast.getTextOfLatestToast());
        assertTrue(failed.findViewById(R.id.fab).getVisibility() != View.VISIBLE);
    }

    static ListView episodes(InfoActivity activity) {
        return activity.findViewById(R.id.episode_list_view);
    }

    /** Taps the episode row and lets the main looper run. */
    static void tap(InfoActivity activity, int position) {
        episodes(activity).performItemClick(null, position, position);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** Taps the episode row that asks for the sources and waits for the source picker. */
    static AlertDialog pickSourceOf(InfoActivity activity, int position) {
        tap(activity, position);
        Host.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        TextView title = picker.findViewById(android.support.v7.appcompat.R.id.alertTitle);
        assertEquals("Pick your source", title.getText().toString());
        return picker;
    }

    static List<String> items(AlertDialog picker) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < picker.getListView().getAdapter().getCount(); i++) {
            items.add(picker.getListView().getAdapter().getItem(i).toString());
        }
        return items;
    }

    static String snackbar(InfoActivity activity) {
        return text(activity, android.support.design.R.id.snackbar_text);
    }

    @Test
    public void theFavouriteButtonStoresTheSeries() {
        InfoActivity activity = open(BLUE_HARBOR);
        View fab = activity.findViewById(R.id.fab);
        assertEquals(0.5f, fab.getAlpha(), 0);
        fab.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1f, fab.getAlpha(), 0);
        assertEquals("Added To Favorites", snackbar(activity));

        assertEquals(0.5f, open("https://series.example/Iron-Garden").findViewById(R.id.fab).getAlpha(), 0);
        InfoActivity reopened = open(BLUE_HARBOR);
        assertEquals(1f, reopened.findViewById(R.id.fab).getAlpha(), 0);

        reopened.findViewById(R.id.fab).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0.5f, reopened.findViewById(R.id.fab).getAlpha(), 0);
        assertEquals("Removed From Favorites", snackbar(reopened));
        assertEquals(0.5f, open(BLUE_HARBOR).findViewById(R.id.fab).getAlpha(), 0);
    }

    @Test
    public void theEpisodeLastAskedForIsHighlightedOnTheNextVisit() {
        InfoActivity activity = open(BLUE_HARBOR);
        tap(activity, 0);
        pickSourceOf(activity, 0).dismiss();
        pickSourceOf(activity, 1).dismiss();
        assertEquals(Arrays.asList(1), Host.highlightedRows(episodes(open(BLUE_HARBOR))));
        assertEquals(Arrays.asList(), Host.highlightedRows(episodes(open("https://series.example/Iron-Garden"))));

        InfoActivity revisit = open(BLUE_HARBOR);
        tap(revisit, 2);
        pickSourceOf(revisit, 2);
        assertEquals(Arrays.asList(2), Host.highlightedRows(episodes(open(BLUE_HARBOR))));
    }

    @Test
    public void theFirstTapShowsAnAdAndTheNextOneThePicker() {
        InfoActivity activity = open(BLUE_HARBOR);
        ShadowLog.clear();
        tap(activity, 1);
        assertEquals(1, ShadowLog.getLogsForTag("FacebookAds").size());
        assertEquals(1, endpoint.requests.size());

        AlertDialog picker = pickSourceOf(activity, 1);
        assertEquals("LinkIos=%2FBlue-Harbor%2FEpisode-002", endpoint.requests.get(1));
        assertEquals(Arrays.asList("GSource(Good)", "Mango Source", "Open Source"), items(picker));
        assertEquals(Arrays.asList(1), Host.highlightedRows(episodes(activity)));
        picker.dismiss();
        assertEquals(Arrays.asList(), items(pickSourceOf(activity, 2)));

        Host.preferences().edit().putString("PHP", "").commit();
        tap(activity, 0);
        Host.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Can't load sources. Please try again", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPickedSourcePlays() {
        InfoActivity activity = open(BLUE_HARBOR);
        tap(activity, 0);
        AlertDialog picker = pickSourceOf(activity, 0);
        assertEquals(Arrays.asList("GSource(Good)", "Mango Source", "Mp4 Source", "Open Source", "Estream Source"),
                items(picker));
        picker.getListView().performItemClick(null, 2, 2);
        Intent embed = shadowOf(activity).getNextStartedActivity();
        assertEquals(EmbedActivity.class.getName(), embed.getComponent().getClassName());
        assertEquals("https://mp4.example/embed/blue-harbor-001", embed.getStringExtra("Link"));
        EmbedActivity page = Robolectric.buildActivity(EmbedActivity.class, embed).setup().get();
        WebView webView = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertEquals("https://mp4.example/embed/blue-harbor-001", shadowOf(webView).getLastLoadedUrl());

        ShadowLog.clear();
        tap(activity, 0);
        assertEquals(1, ShadowLog.getLogsForTag("FacebookAds").size());
        pickSourceOf(activity, 0).getListView().performItemClick(null, 0, 0);
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, player.getAction());
        assertEquals(Uri.parse("https://video.example/blue-harbor-001.mp4"), player.getData());
        assertEquals("video/mp4", player.getType());
    }

    /** The height of the ad in the INFO page's container, in dp. */
    static int adHeightDp(InfoActivity activity) {
        ViewGroup container = activity.findViewById(R.id.native_ad_container);
        assertEquals(1, container.getChildCount());
        return Math.round(container.getChildAt(0).getHeight() / activity.getResources().getDisplayMetrics().density);
    }

    static int containerHeightDp(InfoActivity activity) {
        return Math.round(activity.findViewById(R.id.native_ad_container).getHeight()
                / activity.getResources().getDisplayMetrics().density);
    }

    @Test
    public void theNativeAdFitsItsContainer() {
        // Containers of 413, 313 and 213 dp get the templates of 400, 300 and 120 dp.
        String[][] cases = {{"h800dp", "400"}, {"h700dp", "300"}, {"h600dp", "120"}};
        for (String[] screen : cases) {
            RuntimeEnvironment.setQualifiers(screen[0]);
            assertEquals(Integer.parseInt(screen[1]), adHeightDp(open(BLUE_HARBOR)));
        }

        Host.preferences().edit().putBoolean("Admob", true).commit();
        ActivityController<InfoActivity> controller = controller(BLUE_HARBOR);
        assertEquals(containerHeightDp(controller.get()) - 25, adHeightDp(controller.get()));
        ShadowLog.clear();
        controller.pause().resume().destroy();
        List<String> lifecycle = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdMob")) {
            lifecycle.add(item.msg);
        }
        assertEquals(Arrays.asList("express ad paused", "express ad resumed", "express ad destroyed"), lifecycle);
    }

    @Test
    public void theInterstitialFollowsTheSettings() {
        String[][] cases = {{"", "FacebookAds"}, {"Admob", "AdMob"}, {"Vungle", "Vungle"}};
        for (String[] setting : cases) {
            Host.preferences().edit().clear().putBoolean(setting[0], true).commit();
            InfoActivity activity = open(BLUE_HARBOR);
            ShadowLog.clear();
            tap(activity, 0);
            for (String tag : new String[]{"FacebookAds", "AdMob", "Vungle"}) {
                assertEquals(setting[0] + " " + tag, tag.equals(setting[1]) ? 1 : 0, ShadowLog.getLogsForTag(tag).size());
            }
        }
    }

    @Test
    public void rotatingKeepsTheLoadedScreen() {
        ActivityController<InfoActivity> controller = controller(BLUE_HARBOR);
        InfoActivity activity = controller.get();
        activity.findViewById(R.id.fab).performClick();
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertSame(activity, controller.get());
        assertEquals("Status : Completed", text(activity, R.id.status_textview));
        assertEquals(3, episodes(activity).getAdapter().getCount());
        assertEquals(1f, activity.findViewById(R.id.fab).getAlpha(), 0);
        assertEquals(1, endpoint.requests.size());
    }
}
