/*
 * Shows one series and its episodes. It reads the link, title and genres from the launching
 * intent, then a worker thread posts the link to the endpoint stored under the "PHP" preference
 * and parses episodes, description, status and release date from the JSON reply. A main-thread
 * Handler fills the INFO and EPISODES pages, reaching their views through static fields that
 * PlaceholderFragment sets, so those fragments must have built their views before the reply is
 * handled. Tapping an episode first shows an ad and later fetches stream sources with a second
 * POST, whose reply becomes a dialog that opens an external player or EmbedActivity.
 * FavoritesStore keeps favorites and the last watched episode, and SharedPreferences flags choose
 * between the Facebook, AdMob and Vungle ads.
 */
package activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.NativeExpressAdView;
import com.pg.kissanimenew.R;
import com.vungle.publisher.VunglePub;

import app.episodes.EpisodeAdapter;
import database.FavoritesStore;
import common.Episode;
import common.FavoriteItem;
import common.Logger;
import common.WatchedItem;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fields marked static are written by PlaceholderFragment.onCreateView and read by the handlers
 * below, which tie the fragments' views to this activity.
 */
public class InfoActivity extends AppCompatActivity {


    /**
     * Series link from the intent extra "Link". It is the value posted as "Episodes", and it is
     * the key for both the favorite entry and the watched entry.
     */
    private String link;
    /**
     * False means the next episode tap shows an ad. True means the next tap fetches sources. It
     * returns to false only when the user picks a source in the dialog.
     */
    private boolean sourcePending = false;
    private String title;
    /**
     * The description, status and released values are written by the episode worker thread before
     * it sends its message, and are shown by the main-thread handler.
     */
    private String description;
    private String status;
    private String released;
    private String genres;
    /**
     * Assigned when the INFO page is inflated. It is shown only once at least one episode has
     * loaded.
     */
    private static LinearLayout summaryContainer;
    private static TextView statusTextView;
    private static TextView genresTextView;
    private static TextView releasedTextView;
    private SectionsPagerAdapter sectionsAdapter;
    private ViewPager viewPager;
    /**
     * Appended to by the episode worker thread. Row i of the list and of EpisodeAdapter is
     * episodes.get(i), which the click handlers rely on.
     */
    private ArrayList<Episode> episodes = new ArrayList<>();
    private static ListView episodeListView;
    private static TextView descriptionTextView;
    private static LinearLayout nativeAdContainer;
    private  NativeAd nativeAd;
    private NativeExpressAdView expressAdView;
    private ProgressDialog progressDialog;
    /**
     * Mirrors whether a favorite with this link exists. The button's alpha and the add or remove
     * choice follow it.
     */
    private boolean isFavorite = false;
    private static FloatingActionButton favoriteButton;
    private FavoritesStore favoritesStore;
    /**
     * Set when a watched entry for this link is found at load time or written by a tap, so the
     * next tap removes the old entry before adding its own.
     */
    private boolean hasWatchedEpisode = false;
    private com.facebook.ads.InterstitialAd interstitialAd;
    private com.google.android.gms.ads.InterstitialAd admobInterstitial;
    /**
     * The "MyPrefs" file. The booleans "Admob" and "Vungle" choose the ad network, and the string
     * "PHP" is the endpoint URL for both requests.
     */
    private SharedPreferences preferences;
    final VunglePub vunglePub = VunglePub.getInstance();


    /**
     * Divides a pixel count by xdpi/160, using DENSITY_DEFAULT of 160. For example, 840 px at an
     * xdpi of 420 gives 420/160 = 2.625 and 840/2.625 = 320 dp. The result is rounded to the
     * nearest int.
     */
    private int toDp(int px) {

        float dpi = getResources().getDisplayMetrics().xdpi;
        return Math.round(px/(dpi/DisplayMetrics.DENSITY_DEFAULT));
    }

    /**
     * Requests a Facebook native ad for nativeAdContainer. On failure it hands over to the AdMob
     * express ad. On success it renders a template sized to the container.
     */
    private void loadNativeAd() {

        nativeAd = new NativeAd(this, "YOUR_FACEBOOK_NATIVE_PLACEMENT_ID");
        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                loadExpressAd();

            }

            @Override
            public void onAdLoaded(Ad ad) {

                // The container is measured in pixels and the thresholds are in dp. A 320 dp
                // container takes HEIGHT_300, a 150 dp one takes HEIGHT_120, and anything at or
                // below 120 dp, including an unmeasured 0, takes HEIGHT_100.
                int height = nativeAdContainer.getMeasuredHeight();
                if(toDp(height) > 400) {
                    View view = NativeAdView.render(InfoActivity.this, nativeAd, NativeAdView.Type.HEIGHT_400);
                    nativeAdContainer.addView(view);
                }
                else if(toDp(height) > 300) {
                    View view = NativeAdView.render(InfoActivity.this, nativeAd, NativeAdView.Type.HEIGHT_300);
                    nativeAdContainer.addView(view);
                }
                else if(toDp(height) > 120) {
                    View view = NativeAdView.render(InfoActivity.this, nativeAd, NativeAdView.Type.HEIGHT_120);
                    nativeAdContainer.addView(view);
                }
                else {
                    View view = NativeAdView.render(InfoActivity.this, nativeAd, NativeAdView.Type.HEIGHT_100);
                    nativeAdContainer.addView(view);
                }

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });

        // MediaCacheFlag.ALL asks the SDK to cache the ad's media as part of loading.
        nativeAd.loadAd(NativeAd.MediaCacheFlag.ALL);
    }

    /**
     * Fallback and AdMob-preferred path. It builds a full-width native express ad 25 dp shorter
     * than the container and adds it before loading, so it appears in place when the ad arrives.
     */
    private void loadExpressAd() {
        expressAdView = new NativeExpressAdView(this);
        int height = nativeAdContainer.getMeasuredHeight();
        // Both branches use the same size and differ only in ad unit. A 280 dp container gets a
        // 255 dp ad from the large unit, and a 200 dp container gets a 175 dp ad from the small
        // unit.
        if(toDp(height) > 250) {
            Logger.log(toDp(height)+"");
            expressAdView.setAdSize(new AdSize(AdSize.FULL_WIDTH, toDp(height) - 25));
            expressAdView.setAdUnitId("YOUR_ADMOB_NATIVE_LARGE_UNIT_ID");

        }
        else {
            expressAdView.setAdSize(new AdSize(AdSize.FULL_WIDTH, toDp(height) - 25));
            expressAdView.setAdUnitId("YOUR_ADMOB_NATIVE_SMALL_UNIT_ID");
        }
        AdRequest.Builder builder = new AdRequest.Builder();
        nativeAdContainer.addView(expressAdView);
        expressAdView.loadAd(builder.build());

    }

    /**
     * Each call builds a new dialog and overwrites progressDialog, so later dismiss calls act on
     * the most recent one only.
     */
    private void showLoadingDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Showing Data");
        progressDialog.setMessage("Loading...Please Wait");
        progressDialog.show();

    }

    /** Called from a worker thread whose load failed: dismisses the loading dialog and says so. */
    private void showLoadFailure(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Runs through runOnUiThread because the caller is a worker thread and dialogs and
                // toasts must be touched on the main thread.
                progressDialog.dismiss();
                Toast.makeText(InfoActivity.this, message, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Initializes the AdMob SDK and starts loading a fresh interstitial. It is called at creation
     * and again after each AdMob show attempt, so one is usually loading or ready.
     */
    private void loadAdmobInterstitial() {
        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");
        admobInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
        admobInterstitial.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_UNIT_ID");
        admobInterstitial.loadAd(new AdRequest.Builder().build());

    }

    /**
     * Only prepares the Facebook interstitial and its listener. The load itself is started by
     * showInterstitial, and onAdLoaded shows the ad as soon as it arrives.
     */
    private void loadFacebookInterstitial() {
        interstitialAd = new com.facebook.ads.InterstitialAd(this, "YOUR_FACEBOOK_INTERSTITIAL_PLACEMENT_ID");
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Toast.makeText(InfoActivity.this, "Error: " + adError.getErrorMessage(),
                        Toast.LENGTH_LONG).show();
                // Falls back to the AdMob interstitial when Facebook fails. admobInterstitial
                // exists by then because onCreate calls loadAdmobInterstitial before
                // loadFacebookInterstitial.
                if (admobInterstitial.isLoaded()) {
                    admobInterstitial.show();
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                interstitialAd.show();

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
    }

    /**
     * With "Admob" true, it shows the AdMob ad only if already loaded and then starts loading the
     * next one. Otherwise it requests a Facebook ad, which its listener shows when loaded or
     * replaces with AdMob on error.
     */
    private void showInterstitial() {

        if (preferences.getBoolean("Admob", false)) {
            if (admobInterstitial.isLoaded()) {
                admobInterstitial.show();
            }
            loadAdmobInterstitial();
        }
        else {
            interstitialAd.loadAd();
        }
    }

    /**
     * Only logs the new orientation. No layout or state is rebuilt here.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Log.d("tag", "config changed");
         super.onConfigurationChanged(newConfig);
        int orientation = newConfig.orientation;

         switch (orientation) {
             case Configuration.ORIENTATION_LANDSCAPE:
                 Log.d("tag", "Landscape");
                 break;
             case Configuration.ORIENTATION_PORTRAIT:
                 Log.d("tag", "Portrait");
                 break;
             default:
                 Log.w("tag", "other: " + orientation);
         }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);

        // Genres comes from the intent, while status, release date and description come from the
        // server reply.
        Bundle bundle = getIntent().getExtras();
        link = bundle.getString("Link");
        title = bundle.getString("Title");
        genres = bundle.getString("Genres");


        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);

        // Create the adapter that will return a fragment for each of the two
        // primary sections of the activity.
        sectionsAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

        // Set up the ViewPager with the sections adapter.
        viewPager = findViewById(R.id.container);
        viewPager.setAdapter(sectionsAdapter);


        TabLayout tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);

        favoritesStore = new FavoritesStore(this);
        ArrayList<FavoriteItem> favoriteItems = favoritesStore.getFavorites();
        // Marks the series as a favorite if any stored favorite has the same link, and stops at
        // the first match.
        for (FavoriteItem item:favoriteItems) {
            if (item.getLink().equals(link)) {
                isFavorite = true;
                break;
            }
        }
        favoriteButton = findViewById(R.id.fab);
        // Alpha 0.5 shows "not a favorite" and 1 shows "favorite". The click handler below keeps
        // this in step with isFavorite.
        if(!isFavorite) {
            favoriteButton.setAlpha(0.5f);
        }
        else {
            favoriteButton.setAlpha(1f);

        }
        favoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Each tap flips the store entry, the flag and the alpha together, so pressing
                // twice adds and then removes the favorite.
                if (!isFavorite) {
                    favoritesStore.addFavorite(link);
                    isFavorite = true;
                    favoriteButton.setAlpha(1f);
                    Snackbar.make(view, "Added To Favorites", Snackbar.LENGTH_SHORT)
                            .setAction("Action", null).show();


                }
                else {
                    favoritesStore.removeFavorite(link);
                    isFavorite = false;
                    favoriteButton.setAlpha(0.5f);
                    Snackbar.make(view, "Removed From Favorites", Snackbar.LENGTH_SHORT)
                            .setAction("Action", null).show();

                }
            }
        });
        preferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        // Both interstitials are prepared up front so either network can serve showInterstitial.
        // AdMob is set up first because the Facebook error path falls back to it.
        loadAdmobInterstitial();
        loadFacebookInterstitial();
        // With "Admob" false, the Facebook native ad is tried first with the express ad as
        // fallback. With "Admob" true, the express ad is built 100 ms later on the main thread,
        // since it sizes itself from the container's measured height.
        if (!preferences.getBoolean("Admob", false)) {
            loadNativeAd();
        }
        else {
            new Handler().postDelayed( new Runnable() {
                @Override
                public void run() {
                    loadExpressAd();
                }
            }, 100);

        }
        // Created on the main thread, so handleMessage runs there. It receives the empty message
        // sent after the episode reply is fully parsed.
        final Handler handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {

                progressDialog.dismiss();
                // With zero episodes these views keep the visibility their layouts give them,
                // though the adapter and texts below are still set.
                if (episodes.size() > 0) {
                    summaryContainer.setVisibility(View.VISIBLE);
                    nativeAdContainer.setVisibility(View.VISIBLE);
                    episodeListView.setVisibility(View.VISIBLE);
                    favoriteButton.setVisibility(View.VISIBLE);
                }

                final EpisodeAdapter adapter = new EpisodeAdapter(InfoActivity.this, episodes);

                episodeListView.setAdapter(adapter);
                // Looks for the first watched entry for this series and highlights each row whose
                // href equals the stored episode link. It then remembers that an entry exists so a
                // later tap replaces it.
                ArrayList<WatchedItem> watchedItems = favoritesStore.getWatched();
                for(WatchedItem item: watchedItems) {
                    if (item.getLink().equals(link)) {
                        hasWatchedEpisode = true;
                        for(int i = 0; i < episodes.size(); i++) {
                            if(episodes.get(i).getHref().equals(item.getEpisodeLink())) {
                                adapter.setSelectedPosition(i);
                            }
                        }
                        break;
                    }
                }
                episodeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                        // The tapped row is highlighted before either branch, so an ad-only tap
                        // still marks it.
                        adapter.setSelectedPosition(position);
                        // First click shows an ad; the next click loads the sources.
                        if (!sourcePending) {
                            // A Vungle ad plays only when one is playable and the "Vungle"
                            // preference is true. Every other case goes through showInterstitial.
                            if(vunglePub.isAdPlayable()) {
                                if (preferences.getBoolean("Vungle", false)) {
                                    vunglePub.playAd();
                                }
                                else {
                                   showInterstitial();
                                }
                            }
                            else {
                                showInterstitial();
                            }
                            // Set whether or not an ad actually appeared, so the following tap
                            // goes straight to fetching sources.
                            sourcePending = true;

                        }
                        else {
                            final String episodeLink = episodes.get(position).getHref();
                            // A watched entry for this series, found at load time or added by an
                            // earlier tap, is removed first, so the new episode replaces it rather
                            // than adding a second entry.
                            if(hasWatchedEpisode) {
                                favoritesStore.removeWatched(link);
                            }
                            favoritesStore.addWatched(link, episodeLink);
                            hasWatchedEpisode = true;
                            // Created on the main thread and fed a Bundle with five keys. The
                            // value "none" marks a source the server does not offer.
                            final Handler sourceHandler = new Handler() {

                                @Override
                                public void handleMessage(Message msg) {
                                    progressDialog.dismiss();
                                    List<String> sourcesList = new ArrayList<>();
                                    Bundle bundle = msg.getData();

                                    final String gstreamLink = bundle.getString("gstream");
                                    final String mp4Link =  bundle.getString("mp4upload");
                                    final String openloadLink = bundle.getString("openload");
                                    final String estreamLink =  bundle.getString("estream");
                                    final String streamangoLink = bundle.getString("streamango");
                                    // Only available sources become dialog items, in the order
                                    // GSource, Mango, Mp4, Open, Estream. For example, if only
                                    // mp4upload and estream are not "none", the dialog lists "Mp4
                                    // Source" then "Estream Source".
                                    if(!gstreamLink.equals("none")) {

                                        sourcesList.add("GSource(Good)");
                                    }
                                    if(!streamangoLink.equals("none")) {
                                        sourcesList.add("Mango Source");
                                    }

                                    if(!mp4Link.equals("none")) {
                                        sourcesList.add("Mp4 Source");
                                    }
                                    if(!openloadLink.equals("none")) {
                                        sourcesList.add("Open Source");
                                    }
                                    if(!estreamLink.equals("none")) {
                                        sourcesList.add("Estream Source");
                                    }

                                    // If every source is "none", the array is empty and the dialog
                                    // shows just its title.
                                    final CharSequence[] sequences = sourcesList.toArray(new CharSequence[sourcesList.size()]);
                                    AlertDialog.Builder builder = new AlertDialog.Builder(InfoActivity.this);
                                    builder.setTitle("Pick your source");
                                    builder.setItems(sequences, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int which) {

                                            // The choice is matched by label text, so these
                                            // strings must stay identical to the ones added above.
                                            if(sequences[which].equals("GSource(Good)")) {
                                                try {
                                                    // Clearing sourcePending before launching means the
                                                    // next episode tap shows an ad again.
                                                    sourcePending = false;
                                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                                    // Hands the stream to any app that plays video/mp4.
                                                    // If startActivity throws, for example because no
                                                    // such app exists, the toast explains it.
                                                    intent.setDataAndType(Uri.parse(gstreamLink), "video/mp4");
                                                    startActivity(intent);
                                                }
                                                catch (Exception e) {
                                                    Toast.makeText(InfoActivity.this, "Can't not play video. Please install a video player", Toast.LENGTH_LONG).show();
                                                }

                                            }
                                            else if(sequences[which].equals("Mp4 Source")) {
                                                sourcePending = false;
                                                // The embedded sources open in EmbedActivity, which
                                                // receives the chosen URL as the "Link" extra.
                                                Intent intent = new Intent(InfoActivity.this, EmbedActivity.class);
                                                intent.putExtra("Link", mp4Link);
                                                startActivity(intent);
                                            }
                                            else if(sequences[which].equals("Estream Source")) {
                                                sourcePending = false;
                                                Intent intent = new Intent(InfoActivity.this, EmbedActivity.class);
                                                intent.putExtra("Link", estreamLink);
                                                startActivity(intent);
                                            }
                                            else if(sequences[which].equals("Open Source")) {
                                                sourcePending = false;
                                                Intent intent = new Intent(InfoActivity.this, EmbedActivity.class);
                                                intent.putExtra("Link", openloadLink);
                                                startActivity(intent);
                                            }

                                            else if(sequences[which].equals("Mango Source")) {
                                                sourcePending = false;
                                                Intent intent = new Intent(InfoActivity.this, EmbedActivity.class);
                                                intent.putExtra("Link", streamangoLink);
                                                startActivity(intent);
                                            }

                                        }
                                    });

                                    AlertDialog dialog = builder.create();

                                    Toast.makeText(InfoActivity.this, "Switch between sources if your video don't run", Toast.LENGTH_SHORT).show();
                                    dialog.show();
                                }
                            };

                            // The dialog is shown before the thread starts. It is dismissed either
                            // by sourceHandler or by showLoadFailure.
                            showLoadingDialog();
                            new Thread(new Runnable() {
                                @Override
                                public void run() {

                                    // The form body is the key "LinkIos" followed by the URL-encoded
                                    // episode href, posted to the same "PHP" endpoint used for the
                                    // episode list.
                                    HttpURLConnection connection = null;
                                    try {
                                        String encodedParams = "LinkIos=" + URLEncoder.encode(episodeLink, "UTF-8");
                                        String urlPath = preferences.getString("PHP", "");
                                        URL url = new URL(urlPath);
                                        connection = (HttpURLConnection)
                                                url.openConnection();
                                        // setDoOutput(true) lets a request body be written, and
                                        // the form content type tells the server how to parse
                                        // "key=value".
                                        connection.setDoOutput(true);

                                        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                                        connection.setRequestMethod("POST");

                                        // The body is URL-encoded and therefore plain ASCII, so
                                        // the writer's default charset does not alter it. Closing
                                        // the writer completes the body before the response is
                                        // read.
                                        OutputStreamWriter writer = new OutputStreamWriter(connection.
                                                getOutputStream());
                                        writer.write(encodedParams);
                                        writer.flush();
                                        writer.close();

                                        InputStreamReader isr = new InputStreamReader(connection.getInputStream());
                                        BufferedReader reader = new BufferedReader(isr);
                                        StringBuilder builder = new StringBuilder();
                                        String line;
                                        // readLine drops line endings, so a newline is appended
                                        // after each line. The JSON parser ignores that
                                        // whitespace.
                                        while ((line = reader.readLine()) != null) {
                                            builder.append(line + "\n");
                                        }
                                        String response = builder.toString();
                                        JSONObject json = new JSONObject(response);
                                        // JSONObject.getString throws when a key is missing, so
                                        // all five keys must be present. Otherwise nothing is sent
                                        // to sourceHandler and the catch below reports the failure.
                                        String gstreamLink = json.getString("gstream");
                                        String mp4Link = json.getString("mp4upload");
                                        String openloadLink = json.getString("openload");
                                        String estreamLink = json.getString("estream");
                                        String streamangoLink = json.getString("streamango");

                                        // The Bundle keys written here are the ones sourceHandler
                                        // reads, so any rename must happen in both places.
                                        Message msg = sourceHandler.obtainMessage();
                                        Bundle resultData = new Bundle();
                                        resultData.putString("gstream", gstreamLink);
                                        resultData.putString("mp4upload", mp4Link);
                                        resultData.putString("openload", openloadLink);
                                        resultData.putString("estream", estreamLink);
                                        resultData.putString("streamango", streamangoLink);
                                        msg.setData(resultData);
                                        sourceHandler.sendMessage(msg);

                                        isr.close();
                                        reader.close();

                                    }
                                    catch (Exception e) {

                                        e.printStackTrace();
                                        showLoadFailure("Can't load sources. Please try again");
                                    }
                                    finally {
                                        if (connection != null) {
                                            // Runs on both the success and the failure path and
                                            // releases the connection.
                                            connection.disconnect();
                                        }
                                    }
                                }
                            }).start();



                        }

                    }
                });

                statusTextView.setText("Status : " + status);
                genresTextView.setText("Genres : " + genres);
                releasedTextView.setText("Released : " + released);
                descriptionTextView.setText(description);

            }
        };

        showLoadingDialog();
        // Runs the network request off the main thread. Results reach the UI only through handler
        // or showLoadFailure.
        new Thread(new Runnable() {
            @Override
            public void run() {

                // The form body is the key "Episodes" followed by the URL-encoded series link. The
                // endpoint URL comes from the "PHP" preference.
                HttpURLConnection connection = null;
                try {
                    // The link is URL-encoded as UTF-8, so characters such as spaces or ampersands
                    // in it cannot break the form body.
                    String encodedParams = "Episodes=" + URLEncoder.encode(link, "UTF-8");
                    String urlPath = preferences.getString("PHP", "");
                    URL url = new URL(urlPath);
                    connection = (HttpURLConnection)
                            url.openConnection();
                    connection.setDoOutput(true);

                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    connection.setRequestMethod("POST");

                    OutputStreamWriter writer = new OutputStreamWriter(connection.
                            getOutputStream());
                    writer.write(encodedParams);
                    writer.flush();
                    writer.close();

                    InputStreamReader isr = new InputStreamReader(connection.getInputStream());
                    BufferedReader reader = new BufferedReader(isr);
                    StringBuilder builder = new StringBuilder();
                    String line;
                    while ((line = reader.readLine()) != null) {
                        builder.append(line + "\n");
                    }
                    String response = builder.toString();
                    JSONObject json = new JSONObject(response);
                    // Expects an "episodes" array of objects, each with "title" and "href". A
                    // missing key or a non-array value throws, and the catch below reports it.
                    JSONArray array = json.getJSONArray("episodes");
                    // Episodes are appended in array order. An element without "title" or "href"
                    // aborts the whole load through the catch.
                    for (int i = 0; i < array.length(); ++i) {

                        JSONObject object = array.getJSONObject(i);
                        String epTitle = object.getString("title");
                        String epHref = object.getString("href");
                        Episode episode = new Episode(epTitle, epHref);
                        episodes.add(episode);

                    }

                    // The "desc", "status" and "released" arrays each hold objects with "content",
                    // and each loop keeps the last one. For example, with two status objects, the
                    // second content wins. With an empty array the field stays null and the page
                    // shows "Status : null".
                    JSONArray descriptionJSON = json.getJSONArray("desc");
                    for(int i = 0; i < descriptionJSON.length(); ++i) {
                        JSONObject object = descriptionJSON.getJSONObject(i);
                        description = object.getString("content");

                    }

                    JSONArray statusJSON = json.getJSONArray("status");
                    for(int i = 0; i < statusJSON.length(); ++i) {
                        JSONObject object = statusJSON.getJSONObject(i);
                        status = object.getString("content");

                    }

                    JSONArray releasedJSON = json.getJSONArray("released");
                    for(int i = 0; i < releasedJSON.length(); ++i) {
                        JSONObject object = releasedJSON.getJSONObject(i);
                        released = object.getString("content");

                    }

                    // Sent only after every field above is set, so the handler never sees a partly
                    // parsed reply.
                    handler.sendEmptyMessage(0);


                    isr.close();
                    reader.close();

                }
                catch (Exception e) {

                    // A failure at any step, such as network, HTTP or JSON, leaves the episode
                    // list as parsed so far, and no handler message is sent.
                    e.printStackTrace();
                    showLoadFailure("Can't load episodes. Please try again");
                }
                finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }).start();

    }



    /**
     * A {@link FragmentPagerAdapter} that returns a fragment corresponding to
     * one of the sections/tabs/pages.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        /**
         * Pages are created through the given FragmentManager, and the adapter keeps each one once
         * it is built.
         */
        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // getItem is called to instantiate the fragment for the given page.
            // Return a PlaceholderFragment (defined as a static inner class below).
            return PlaceholderFragment.newInstance(position + 1);
        }

        @Override
        public int getCount() {
            // Show 2 total pages.
            return 2;
        }

        /**
         * Position 0 is INFO and 1 is EPISODES. Any other position returns null, and getCount
         * limits the pager to those two.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            String title = null;
            switch (position) {
                case 0:
                    title = "INFO";
                    break;
                case 1:
                    title = "EPISODES";
                    break;
            }
            return title;
        }
    }

    /**
     * expressAdView exists only if the AdMob path ran. When the Facebook native ad loaded, it
     * stays null and nothing is destroyed.
     */
    @Override
    protected void onDestroy() {

        if (expressAdView != null) {
            expressAdView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Forwards the pause to Vungle and to the express ad, if there is one, before the superclass
     * call.
     */
    @Override
    protected void onPause() {
        vunglePub.onPause();


        if (expressAdView != null) {
            expressAdView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Mirrors onPause. The superclass resumes first, then Vungle and the express ad.
        super.onResume();
        vunglePub.onResume();
        if (expressAdView != null) {
            expressAdView.resume();
        }

    }

    /**
     * A placeholder fragment containing a simple view.
     */
    public static class PlaceholderFragment extends Fragment {

        /**
         * Fragments need a public no-argument constructor so the framework can recreate them, and
         * the section number travels in the arguments instead.
         */
        public PlaceholderFragment() {
        }

        /**
         * Stores the 1-based section number under "section_number". onCreateView reads it back to
         * choose a layout.
         */
        public static PlaceholderFragment newInstance(int sectionNumber) {
            PlaceholderFragment fragment = new PlaceholderFragment();
            Bundle args = new Bundle();
            args.putInt("section_number", sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            View rootView;
            // Section 1 inflates the INFO layout and publishes its views to the activity's static
            // fields. Any other section inflates the episode list, and the latest inflation of
            // each page owns those fields.
            if(getArguments().getInt("section_number") == 1) {
                rootView = inflater.inflate(R.layout.activity_episode, container, false);
                summaryContainer = rootView.findViewById(R.id.summary_container);
                statusTextView = rootView.findViewById(R.id.status_textview);
                genresTextView = rootView.findViewById(R.id.genres_textview);
                releasedTextView = rootView.findViewById(R.id.released_textview);
                descriptionTextView = rootView.findViewById(R.id.description_textview);
                nativeAdContainer = rootView.findViewById(R.id.native_ad_container);


                // Lets a long description scroll inside its own TextView rather than being cut
                // off.
                descriptionTextView.setMovementMethod(new ScrollingMovementMethod());
            }

            else {

                rootView = inflater.inflate(R.layout.activity_ep_list, container, false);

                episodeListView =rootView.findViewById(R.id.episode_list_view);

            }

            return rootView;
        }
    }
}
