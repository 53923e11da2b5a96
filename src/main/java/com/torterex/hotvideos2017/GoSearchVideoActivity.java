/*
 * Lets the user search YouTube and browse the results in a grid, with banner and interstitial ads
 * around it. A search action on the keyboard starts SearchVideo, which fetches up to 25 video ids
 * on a background thread and posts them as a GetVideoStatisticRequestEvent. A
 * GetVideoStatisticResponseEvent delivered back on the main thread refills the grid and hides the
 * progress wheel. The static SHOW_ADX_AD flag picks one ad network for the banner, the
 * interstitial and every later display call, and only that network's interstitial is ever created.
 * ButterKnife binding and EventBus registration happen in onCreate, and the registration is undone
 * in onDestroy.
 */
package com.torterex.hotvideos2017;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.google.api.client.googleapis.json.GoogleJsonResponseException;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.SearchListResponse;
import com.google.api.services.youtube.model.SearchResult;
import com.torterex.hotvideos2017.myadapter.VideoListAdapter;
import com.torterex.hotvideos2017.myevent.GetVideoStatisticRequestEvent;
import com.torterex.hotvideos2017.myevent.GetVideoStatisticResponseEvent;
import com.torterex.hotvideos2017.mymodel.Video;
import com.torterex.hotvideos2017.myservice.Auth;
import com.torterex.hotvideos2017.myservice.CommonUtils;
import com.torterex.hotvideos2017.myservice.MyYoutubeService;
import com.pnikosis.materialishprogress.ProgressWheel;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GoSearchVideoActivity extends Activity {


    @Bind(R.id.activity_add_video_etSearch)
    EditText etSearch;

    @Bind(R.id.lv_video_list)
    GridView lvVideoList;

    @Bind(R.id.video_list_progressBar)
    ProgressWheel progressWheel;

    VideoListAdapter adapter;
    /**
     * This is the same instance handed to the adapter in onCreate, so onEventMainThread refills it
     * in place rather than reassigning it.
     */
    List<Video> videoList = new ArrayList<>();


    //Ad placement admob
    @Bind(R.id.adView)
    AdView admobBanner;

    /**
     * Created only by showAdmobBanner, so it stays null when SHOW_ADX_AD selects the other
     * network.
     */
    InterstitialAd admobInterstitial;

    //Ad placement adx
    @Bind(R.id.adx_banner)
    PublisherAdView adxBanner;

    /**
     * Created only by showAdxBanner, so it stays null when SHOW_ADX_AD is off.
     */
    PublisherInterstitialAd adxInterstitial;


    //OVERRIDE METHOD
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search);

        // Binding must come before any use of the annotated fields below, which are null until
        // then.
        ButterKnife.bind(this);
        // Registration lets onEventMainThread receive search results. onDestroy unregisters so the
        // bus does not keep holding a destroyed activity.
        EventBus.getDefault().register(this);

        // The wheel starts hidden and is shown only while a search is running.
        progressWheel.setVisibility(View.GONE);
        adapter = new VideoListAdapter(this, videoList);

        lvVideoList.setAdapter(adapter);

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search key starts a query. Returning false for other actions leaves
                // them to the editor's default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    //Show interstitial AD
                    showInterstitial();

                    CommonUtils.hideKeyboard(GoSearchVideoActivity.this);

                    String search = etSearch.getText().toString().trim();
                    // The query is read and trimmed here on the UI thread; the network call itself
                    // runs inside SearchVideo.
                    new SearchVideo(search).execute();

                    return true;
                }
                return false;
            }
        });


        lvVideoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Tapping a video shows an interstitial directly, without the every-second-time
                // counter used for searches, and only if one has finished loading.
                if (MyVideoListActivity.SHOW_ADX_AD) {
                    displayAdxInterstitial();
                } else {
                    displayAdmobInterstitial();
                }

                // The adapter entry at the tapped position is cast to Video so it can be passed to
                // the player screen as an extra.
                Video chosenVideo = (Video) parent.getItemAtPosition(position);

                Intent intent = new Intent(GoSearchVideoActivity.this, MyPlayVideoDetailActivity.class);
                intent.putExtra(MyPlayVideoDetailActivity.PLAYED_VIDEO_KEY, chosenVideo);
                startActivity(intent);
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            }
        });


        //Initialize adx or admob banner
        if (MyVideoListActivity.SHOW_ADX_AD) {
            // Setting up the banner also creates the matching interstitial, which the search and
            // tap handlers later depend on.
            showAdxBanner();
        } else {
            showAdmobBanner();
        }
    }


    //Show adx banner
    private void showAdxBanner() {
        // Both banner views sit in the layout; the other one is hidden so only the chosen network
        // takes up space.
        adxBanner.setVisibility(View.VISIBLE);
        admobBanner.setVisibility(View.GONE);


        PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
        adxBanner.loadAd(adRequest);

        // The interstitial starts loading now so it can be ready by the time a search or tap asks
        // for it.
        createAdxInterstitial();
    }

    //Show admob banner
    private void showAdmobBanner() {
        admobBanner.setVisibility(View.VISIBLE);
        adxBanner.setVisibility(View.GONE);


        AdRequest adRequest = new AdRequest.Builder().build();
        admobBanner.loadAd(adRequest);

        createAdmobInterstitial();
    }


    //Show interstitial
    public void showInterstitial() {
        // Both branches advance the same stored counter, so switching the flag keeps the
        // every-second-search rhythm.
        if (MyVideoListActivity.SHOW_ADX_AD) {
            Log.e("@@@", "show Interstitial Adx");
            showAdxInterstitial();
        } else {
            Log.e("@@@", "show Interstitial Admob");
            showAdmobInterstitial();
        }
    }


    //Show interstitial adx
    public void showAdxInterstitial() {
        // The counter is persisted under SELECT_SPINNER, shared by both ad paths, and survives
        // restarts. A stored 0 writes 1 and shows nothing; a stored 1 writes 2 and shows the ad.
        // So every second search gets one.
        SharedPreferences prf = PreferenceManager.getDefaultSharedPreferences(this);
        int iLevel = prf.getInt(MyVideoListActivity.SELECT_SPINNER, 0);
        SharedPreferences.Editor editLevel = prf.edit();
        Log.i("LEVEL", iLevel + 1 + "");
        editLevel.putInt(MyVideoListActivity.SELECT_SPINNER, iLevel + 1);
        editLevel.apply();

        if ((iLevel + 1) % 2 == 0) {
            displayAdxInterstitial();
        }
    }

    //Display interstitial adx
    public void displayAdxInterstitial() {
        // show is skipped while no ad has loaded yet, so an early search or tap shows nothing
        // instead of waiting.
        if (adxInterstitial.isLoaded()) {
            adxInterstitial.show();
        }
    }

    //Create interstitial adx
    public void createAdxInterstitial() {
        adxInterstitial = new PublisherInterstitialAd(this);
        adxInterstitial.setAdUnitId(getString(R.string.adx_interstitial_id));
        // Reloading when the ad closes keeps a fresh one queued; without it the interstitial could
        // be shown only once per screen.
        adxInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                loadAdxInterstitial();
            }
        });

        loadAdxInterstitial();
    }

    //Load interstitial adx
    public void loadAdxInterstitial() {
        PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
        adxInterstitial.loadAd(adRequest);
    }


    //Show interstitial admob
    public void showAdmobInterstitial() {
        // Same counter and parity rule as showAdxInterstitial: a stored 3 becomes 4, and 4 is
        // even, so the ad is shown.
        SharedPreferences prf = PreferenceManager.getDefaultSharedPreferences(this);
        int iLevel = prf.getInt(MyVideoListActivity.SELECT_SPINNER, 0);
        SharedPreferences.Editor editLevel = prf.edit();
        Log.i("LEVEL", iLevel + 1 + "");
        editLevel.putInt(MyVideoListActivity.SELECT_SPINNER, iLevel + 1);
        editLevel.apply();

        if ((iLevel + 1) % 2 == 0) {
            displayAdmobInterstitial();
        }
    }


    //Create interstitial admob
    public void createAdmobInterstitial() {
        admobInterstitial = new InterstitialAd(this);
        admobInterstitial.setAdUnitId(getString(R.string.admob_interstitial_id));
        // As with the adx listener, closing the ad starts loading the next one.
        admobInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                loadAdmobInterstitial();
            }
        });

        loadAdmobInterstitial();
    }

    //Load interstitial admob
    public void loadAdmobInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        admobInterstitial.loadAd(adRequest);
    }

    //Display interstitial admob
    public void displayAdmobInterstitial() {
        // Nothing is shown if the ad has not finished loading.
        if (admobInterstitial.isLoaded()) {
            admobInterstitial.show();
        }
    }


    /**
     * Named by the EventBus convention so delivery happens on the main thread, where the adapter
     * and wheel may be touched. A null list leaves the grid unchanged, but the wheel is hidden
     * either way so a failed statistics lookup does not spin forever.
     */
    public void onEventMainThread(GetVideoStatisticResponseEvent event) {
        if (event.getVideoList() != null) {
            videoList.clear();
            videoList.addAll(event.getVideoList());
            adapter.notifyDataSetChanged();
        }
        progressWheel.setVisibility(View.GONE);
    }

    public boolean isTablet() {
        // Converts the screen's shorter side to density-independent pixels and treats more than
        // 600 dp as a tablet. Example: 1080 by 1920 px at density 3.0 is 360 by 640 dp, shorter
        // side 360, not a tablet. 1600 by 2560 px at density 2.0 is 800 by 1280 dp, shorter side
        // 800, a tablet. Exactly 600 dp returns false.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        float density = metrics.density;
        float widthDp = width / density;
        float heightDp = height / density;
        float minEdge = Math.min(widthDp, heightDp);

        if (minEdge > 600)
            return true;

        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    //Back button
    @OnClick(R.id.bt_back)
    void onBackClick() {
        // Routes the on-screen back button through onBackPressed so it gets the same reverse slide
        // as the system Back key.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Mirrors the pull_in_right and push_out_left animation used when opening screens, so
        // leaving slides the other way.
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }

    //Search video
    class SearchVideo extends AsyncTask {

        /**
         * Captured at construction so the background thread never has to read the EditText.
         */
        String query;

        public SearchVideo(String query) {
            this.query = query;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs on the UI thread before doInBackground, so the wheel is visible
            // for the whole request.
            progressWheel.setVisibility(View.VISIBLE);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // Runs on a worker thread. The raw AsyncTask type means the result travels as a plain
            // Object.
            return runSearch(params);
        }

        @Override
        protected void onPostExecute(Object object) {
            // onPostExecute runs on the UI thread, which postVideoIds needs for its Toast and
            // wheel changes. The cast matches what runSearch returns, including null.
            postVideoIds((SearchListResponse) object);
        }

        /**
         * On an HTTP 403, switches to the next API key and retries exactly once. Any other error
         * or a failed retry returns null, and postVideoIds then hides the wheel and says so.
         */
        protected SearchListResponse runSearch(Object[] params) {
            //Initialize
            SearchListResponse searchResponse = null;

            try {
                searchResponse = buildAndExecuteRequest();
            } catch (IOException e) {
                if (e instanceof GoogleJsonResponseException) {
                    GoogleJsonResponseException ex = (GoogleJsonResponseException) e;
                    if (ex.getStatusCode() == 403) {
                        // Switching keys before the retry takes effect because
                        // buildAndExecuteRequest reads YOUTUBE_API_KEY afresh on every call.
                        MyYoutubeService.nextYoutubeAPI();
                        try {
                            searchResponse = buildAndExecuteRequest();
                        } catch (IOException e1) {

                        }
                    }
                }
            }

            return searchResponse;

        }

        /**
         * Builds a new client and search request on every call, so each attempt uses whichever API
         * key is current.
         */
        private SearchListResponse buildAndExecuteRequest() throws IOException {
            // This object is used to make YouTube Data API requests. The last
            // argument is required, but since we don't need anything
            // initialized when the HttpRequest is initialized, we override
            // the interface and provide a no-op function.
            YouTube youtube = new YouTube.Builder(Auth.HTTP_TRANSPORT, Auth.JSON_FACTORY, new HttpRequestInitializer() {
                public void initialize(HttpRequest request) throws IOException {
                }
            }).setApplicationName("Video Collector").build();

            // Define the API request for retrieving search results.
            YouTube.Search.List search = youtube.search().list("id");
            youtube.videos().list("snippet");

            // Set your developer key from the Google Developers Console for
            // non-authenticated requests. See:
            // https://console.developers.google.com/
            search.setKey(MyYoutubeService.YOUTUBE_API_KEY);
            // Only the id part is requested; titles and statistics come back later through the
            // response event.
            search.setQ(query);
            // Restrict the search results to only include videos. See:
            // https://developers.google.com/youtube/v3/docs/search/list#type
            search.setType("video");
            // Limit the number of results and call the API.
            search.setMaxResults(25L);

            // A blocking network call. HTTP errors surface as an IOException, which runSearch
            // inspects for status 403.
            return search.execute();
        }

        /**
         * Posts the ids even when the result list is empty, which clears the grid once the
         * response event arrives. A failed search keeps the current results.
         */
        protected void postVideoIds(SearchListResponse searchResponse) {
            if (searchResponse != null) {
                List<SearchResult> searchResultList = searchResponse.getItems();
                List<String> videoIds = new ArrayList<>();

                // Because the search is restricted to videos, each result carries a video id; only
                // those ids are sent on.
                for (SearchResult searchResult : searchResultList) {
                    videoIds.add(searchResult.getId().getVideoId());
                }
                // The GetVideoStatisticResponseEvent that answers this post carries the Video list
                // that onEventMainThread puts into the grid.
                EventBus.getDefault().post(new GetVideoStatisticRequestEvent(videoIds));
            } else {
                // No response event will follow a failed search, so the wheel has to be hidden
                // here.
                progressWheel.setVisibility(View.GONE);
                Toast.makeText(GoSearchVideoActivity.this, R.string.search_failed, Toast.LENGTH_LONG).show();
            }
        }


    }

}
