package activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.util.List;

import com.pg.kissanimenew.R;
import site.SiteEndpoint;

/**
 * The start, run by the README's command (not by the test run): opens the series given by
 * -Dlink, -Dtitle and -Dgenres on the endpoint stand-in, prints what the screen shows and saves a
 * PNG of each tab under target/. -Dadmob and -Dvungle set those switches in MyPrefs.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OpenSeries {

    @Test
    public void open() throws Exception {
        SiteEndpoint endpoint = new SiteEndpoint();
        Host.preferences().edit().putBoolean("Admob", Boolean.getBoolean("admob"))
                .putBoolean("Vungle", Boolean.getBoolean("vungle")).commit();
        InfoActivity activity = Host.open(endpoint.url(), System.getProperty("link"),
                System.getProperty("title"), System.getProperty("genres")).get();
        System.out.println("Toolbar: " + ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        TabLayout tabs = activity.findViewById(R.id.tabs);
        System.out.println("Tabs: " + tabs.getTabAt(0).getText() + " | " + tabs.getTabAt(1).getText());
        for (int id : new int[]{R.id.status_textview, R.id.genres_textview, R.id.released_textview,
                R.id.description_textview}) {
            System.out.println(((TextView) activity.findViewById(id)).getText());
        }
        ListView list = activity.findViewById(R.id.episode_list_view);
        List<Integer> highlighted = Host.highlightedRows(list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            System.out.println((highlighted.contains(i) ? "  * " : "    ")
                    + ((TextView) list.getAdapter().getView(i, null, list)).getText());
        }
        View fab = activity.findViewById(R.id.fab);
        System.out.println("Favourite button: " + (fab.getVisibility() == View.VISIBLE ? "visible" : "hidden")
                + ", alpha " + fab.getAlpha());
        ViewGroup ads = activity.findViewById(R.id.native_ad_container);
        for (int i = 0; i < ads.getChildCount(); i++) {
            View ad = ads.getChildAt(i);
            System.out.println("Ad container: " + ad.getClass().getSimpleName() + " \""
                    + ((TextView) ad).getText() + "\", " + ad.getHeight() + " px of " + ads.getHeight());
        }
        ViewPager pager = activity.findViewById(R.id.container);
        for (int page = 0; page < 2; page++) {
            pager.setCurrentItem(page, false);
            ShadowLooper.idleMainLooper();
            View screen = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            String file = "target/" + tabs.getTabAt(page).getText().toString().toLowerCase() + ".png";
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Saved " + file);
        }
        endpoint.stop();
    }
}
