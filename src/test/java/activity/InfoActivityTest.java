package activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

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

    InfoActivity open(String link) {
        return Host.open(endpoint.url(), link, "Blue Harbor", "Drama, Slice of Life").get();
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
        assertEquals(Arrays.asList("Episodes=https://series.example/Unknown"), endpoint.requests);
    }
}
