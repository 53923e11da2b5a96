/*
 * Shows a grid of videos for a channel picked from a spinner, pages more in as the user scrolls,
 * and mixes in banner ads, interstitial ads and an app list on back press. Videos arrive in two
 * steps over EventBus. loadVideo or loadMoreVideos either posts a playlist request or runs
 * SearchVideo, the resulting ids go out as a GetVideoStatisticRequestEvent, and the matching
 * response event appends Video objects to videoList. nextPageToken is the cursor both routes read
 * and write, and loadVideo resets it and the list before a fresh load. Three remote calls at
 * startup pick the ad network, fill appList and replace the YouTube key list.
 */
package com.torterex.hotvideos2017;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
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
import com.torterex.hotvideos2017.myevent.GetVideoFromPlayListRequestEvent;
import com.torterex.hotvideos2017.myevent.GetVideoFromPlayListResponseEvent;
import com.torterex.hotvideos2017.myevent.GetVideoStatisticRequestEvent;
import com.torterex.hotvideos2017.myevent.GetVideoStatisticResponseEvent;
import com.torterex.hotvideos2017.mymodel.ChannelItem;
import com.torterex.hotvideos2017.mymodel.Video;
import com.torterex.hotvideos2017.myservice.Auth;
import com.torterex.hotvideos2017.myservice.LogUtils;
import com.torterex.hotvideos2017.myservice.MyYoutubeService;
import com.torterex.hotvideos2017.nextapp.api.adapter.CustomListAdapterDialog;
import com.torterex.hotvideos2017.nextapp.api.model.App;
import com.torterex.hotvideos2017.nextapp.api.model.ResultDTO;
import com.torterex.hotvideos2017.nextapp.api.service.ServiceBuilder;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.wang.avi.AVLoadingIndicatorView;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyVideoListActivity extends AppCompatActivity {

    /**
     * Intent extra key for the starting ChannelItem. onCreate reads it without a null check, so
     * every caller must supply it.
     */
    public static final String CHANNEL_KEY = "channel";
    /**
     * Page token for the next request; empty means the first page, null that the last page has
     * come. Playlist paging and keyword search share it.
     */
    private String nextPageToken = "";
    /**
     * Preference key for the counter that both showAdxInterstitial and showAdmobInterstitial
     * increment, so the two share one count.
     */
    public static final String SELECT_SPINNER = "SELECT_SPINNER";
    /**
     * Preference key for the back-press counter read and written by ShowAppList.
     */
    public static final String SHOW_OTHER_APP = "SHOW_OTHER_APP";
    public static final String SHOW_ADS = "SHOW_ADS";
    /**
     * This is static, so the network choice made by the startup call carries over to later
     * instances. It stays true unless that call returns false.
     */
    public static boolean SHOW_ADX_AD = true;

    @Bind(R.id.spinner)
    MaterialSpinner spinner;

    @Bind(R.id.video_list_view)
    GridView gridView;

    @Bind(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    @Bind(R.id.progress_loadMore)
    AVLoadingIndicatorView loadMoreIndicator;

    @Bind(R.id.adx_banner)
    PublisherAdView adxBanner;

    @Bind(R.id.adView)
    AdView admobBanner;


    /**
     * Holds the channel currently shown. The spinner replaces it, and refresh and load-more read
     * it again.
     */
    ChannelItem channel;
    /**
     * The adapter is given this instance and it is changed in place, followed each time by
     * notifyDataSetChanged. Replacing the list object would leave the adapter on the old one.
     */
    List<Video> videoList = new ArrayList<>();
    VideoListAdapter videoAdapter;

    /**
     * Null until the startup request returns a body; ShowAppList checks for null and empty.
     */
    List<App> appList;

    /**
     * Which of the two interstitials exists depends on which banner method runs. The display
     * methods check for null because the other one stays unset.
     */
    PublisherInterstitialAd adxInterstitial;
    InterstitialAd admobInterstitial;

    //value when scroll:
    int lastVisiblePosition = 0;

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);

        spinner.setItems(getResources().getStringArray(R.array.channels));
        channel = getIntent().getParcelableExtra(CHANNEL_KEY);

        // The same index is used for the R.array.channels labels and, in onItemSelected, for
        // MyApplication.channelItemList, so entries at equal positions describe the same channel.
        spinner.setSelectedIndex(channel.getPosition());

        spinner.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>() {
            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, String item) {

                // showInterstitial displays an ad only on every second call, counted in
                // preferences across launches.
                showInterstitial();

                channel = MyApplication.channelItemList.get(position);
                // Setting the refresh state in code does not fire onRefresh, so loadVideo is
                // called directly on the next line.
                swipeRefreshLayout.setRefreshing(true);
                loadVideo(channel);
            }

        });

       /*swipe refresh*/
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads the current channel from its first page.
                loadVideo(channel);
            }
        });

        swipeRefreshLayout.setRefreshing(true);
        loadMoreIndicator.setVisibility(View.GONE);
        videoAdapter = new VideoListAdapter(this, videoList);
        gridView.setAdapter(videoAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //show full add
                if(SHOW_ADX_AD){
                    // Display does nothing while the ad has not loaded. The video screen opens
                    // either way.
                    displayAdxInterstitial();
                }else{
                    displayAdmobInterstitial();
                }
                Video v = (Video) parent.getItemAtPosition(position);
                Intent i = new Intent(MyVideoListActivity.this, MyPlayVideoDetailActivity.class);
                i.putExtra(MyPlayVideoDetailActivity.PLAYED_VIDEO_KEY, v);
                startActivity(i);
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            }
        });

        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The item count is taken before any new items arrive, so old - 2 is the index at
                // which loading starts.
                int old = gridView.getCount();
                // More is loaded only when scrolling stops, the last visible item is further down
                // than at the previous state change, and one of the last two items is visible.
                // With 20 items, stopping with index 18 visible triggers a load.
                if (scrollState == SCROLL_STATE_IDLE && gridView.getLastVisiblePosition() > lastVisiblePosition) {
                    if (gridView.getLastVisiblePosition() >= old - 2) {
                        //load more:

                        loadMoreVideos();


                    }
                }
                // This is updated on every state change, including the one that started a load.
                // Staying stopped at the bottom therefore does not fire again until the user
                // scrolls further down.
                lastVisiblePosition = gridView.getLastVisiblePosition();
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Refresh is enabled only while the grid shows its first item flush with the top.
                // Otherwise a downward drag inside the grid would start a refresh instead of
                // scrolling.
                swipeRefreshLayout.setEnabled(firstVisibleItem == 0 && isListAtTop());
            }
        });

        // Loads the first page for the channel passed in the intent.
        loadVideo(channel);

        // The three calls run independently, and their callbacks come back in no fixed order.
        try {

            //------------------- show ads or not
            ServiceBuilder.getService().getShowAdx().enqueue(new Callback<Boolean>() {
                @Override
                public void onResponse(Call<Boolean> call, Response<Boolean> response) {
                    // A missing response or body counts as true, so the Adx network is used unless
                    // the server returns false.
                    SHOW_ADX_AD = response == null || response.body() == null ? true : response.body();
                    if(SHOW_ADX_AD){
                        showAdxBanner();
                    }else{
                        showAdmobBanner();
                    }
                }

                @Override
                public void onFailure(Call<Boolean> call, Throwable t) {
                    showAdxBanner(); //default: show Adx banner
                }
            });

            //----------Getting other app list -----------
            ServiceBuilder.getService().getData(getPackageName()).enqueue(new Callback<ResultDTO>() {
                @Override
                public void onResponse(Call<ResultDTO> call, Response<ResultDTO> response) {
                    ResultDTO rs = response.body();
                    if (rs != null) {
                        // When the body is null, appList keeps its previous value, and ShowAppList
                        // then just leaves on back.
                        appList = rs.getListApp();
                    }
                }

                @Override
                public void onFailure(Call<ResultDTO> call, Throwable t) {
                    Log.e("MyActivity", "loi roi--------");
                }
            });
            //................End getting other app

            //------------Getting new youtube API key--------
            ServiceBuilder.getService().getYoutubeApi().enqueue(new Callback<List<String>>() {
                @Override
                public void onResponse(Call<List<String>> call, Response<List<String>> response) {
                    // Overwrites MyYoutubeService's shared static key list with whatever the
                    // server sent.
                    MyYoutubeService.keyList = response.body();
                }

                @Override
                public void onFailure(Call<List<String>> call, Throwable t) {
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Shows only the Adx banner and then creates the matching interstitial, so the interstitial
     * network follows the banner network.
     */
    private void showAdxBanner() {
        adxBanner.setVisibility(View.VISIBLE);
        admobBanner.setVisibility(View.GONE);
        PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
        adxBanner.loadAd(adRequest);

        createAdxInterstitial();
    }

    /**
     * Same steps as showAdxBanner, for the AdMob banner and interstitial.
     */
    private void showAdmobBanner() {
        admobBanner.setVisibility(View.VISIBLE);
        adxBanner.setVisibility(View.GONE);
        AdRequest adRequest = new AdRequest.Builder().build();
        admobBanner.loadAd(adRequest);
        createAdmobInterstitial();
    }


    /**
     * Returns true when the grid has no children or its first child's top edge is at zero. Child 0
     * is the first visible view, which is why onScroll also requires firstVisibleItem == 0.
     */
    private boolean isListAtTop() {
        if (gridView.getChildCount() == 0 || gridView.getChildAt(0).getTop() == 0) {
            return true;
        }
        return false;
    }

    /**
     * Starts a fresh load by clearing the cursor and the list and redrawing the empty grid, so the
     * responses append to an empty list. A null channel changes nothing. Search channels run
     * SearchVideo; others post a playlist request whose empty token asks for the first page.
     */
    public void loadVideo(ChannelItem channelItem) {

        if (channelItem != null) {
            nextPageToken = "";
            videoList.clear();
            videoAdapter.notifyDataSetChanged();
            if (channelItem.getType() == ChannelItem.Type.SEARCH) {
                new SearchVideo(channelItem.getKeySearch()).execute();
            } else {
                EventBus.getDefault().post(new GetVideoFromPlayListRequestEvent(channelItem.getUrl(), ""));
            }
        }
    }

    /**
     * Second step of the playlist route: copies the ids, keeps the new page token and requests
     * statistics for them. A null id list is ignored.
     */
    public void onEventMainThread(GetVideoFromPlayListResponseEvent event) {

        LogUtils.errorLog(this, String.valueOf(event.getVideoIdList()));

        if (event.getVideoIdList() != null) {
            List<String> list = new ArrayList<>();
            for (String string : event.getVideoIdList()) {
                list.add(string);
            }
            if (list.size() > 0) {

                // The token is stored only when the page had ids. An empty page leaves the
                // previous token in place and just hides the progress views.
                this.nextPageToken = event.getNextPageToken();
                EventBus.getDefault().post(new GetVideoStatisticRequestEvent(list));
            } else {
                loadMoreIndicator.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
            }
        }

    }

    /**
     * Appends, so paging grows the list; only loadVideo clears it. A null list (a failed request)
     * keeps the current videos.
     */
    public void onEventMainThread(GetVideoStatisticResponseEvent event) {
        swipeRefreshLayout.setRefreshing(false);
        loadMoreIndicator.setVisibility(View.GONE);

        if (event.getVideoList() != null) {
            videoList.addAll(event.getVideoList());
        }
        videoAdapter.notifyDataSetChanged();
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Takes the same routes as loadVideo but keeps the list and continues from the current token.
     */
    private void loadMoreVideos() {
        // A null token: the last page has come, and there is no more to load.
        if (nextPageToken == null) {
            return;
        }
        loadMoreIndicator.setVisibility(View.VISIBLE);
        if (channel != null) {

            if (channel.getType() == ChannelItem.Type.SEARCH) {
                // No token is passed here because executeSearch reads nextPageToken itself.
                new SearchVideo(channel.getKeySearch()).execute();
            } else {
                EventBus.getDefault().post(new GetVideoFromPlayListRequestEvent(channel.getUrl(), nextPageToken));
            }
        }
    }

    /**
     * Picks the interstitial for the network chosen at startup. Both branches advance the same
     * SELECT_SPINNER counter.
     */
    public void showInterstitial(){
        if(SHOW_ADX_AD){
            Log.e("@@@","show Interstitial Adx");
            showAdxInterstitial();
        }else{
            Log.e("@@@","show Interstitial Admob");
            showAdmobInterstitial();
        }
    }


    //-------------- Doing show Ads--------------------------------
    public void showAdxInterstitial() {
        // The counter persists in default preferences. A stored 3 becomes 4 and an ad is shown;
        // the next call makes 5 and shows nothing.
        SharedPreferences pres = PreferenceManager.getDefaultSharedPreferences(this);
        int level = pres.getInt(SELECT_SPINNER, 0);

        SharedPreferences.Editor editor = pres.edit();

        level++;
        Log.i("LEVEL", "" + level);
        editor.putInt(SELECT_SPINNER, level);
        editor.apply();

        if ((level % 2 == 0)) {
            displayAdxInterstitial();
        }
    }

    public void displayAdxInterstitial(){
        // Nothing happens until the ad has finished loading, so an early tap simply skips it.
        if (adxInterstitial != null && adxInterstitial.isLoaded()) {

            adxInterstitial.show();
        }
    }

    public void createAdxInterstitial(){
        adxInterstitial = new PublisherInterstitialAd(this);
        adxInterstitial.setAdUnitId(getString(R.string.adx_interstitial_id));
        // Each close triggers a reload, so a fresh ad is ready for the next display.
        adxInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                loadAdxInterstitial();
            }
        });

        loadAdxInterstitial();
    }

    public void loadAdxInterstitial(){
        // Needs createAdxInterstitial to have set adxInterstitial first. It is only called from
        // that method and from its close listener.
        adxInterstitial.loadAd(new PublisherAdRequest.Builder().build());
    }

    public void showAdmobInterstitial() {
        // Same even-count rule as showAdxInterstitial, with the same key.
        SharedPreferences pres = PreferenceManager.getDefaultSharedPreferences(this);
        int level = pres.getInt(SELECT_SPINNER, 0);

        SharedPreferences.Editor editor = pres.edit();

        level++;
        Log.i("LEVEL", "" + level);
        editor.putInt(SELECT_SPINNER, level);
        editor.apply();

        if ((level % 2 == 0)) {
            displayAdmobInterstitial();
        }
    }

    public void createAdmobInterstitial(){
        admobInterstitial = new InterstitialAd(this);
        // This mirrors createAdxInterstitial: a reload after each close and one initial load.
        admobInterstitial.setAdUnitId(getString(R.string.admob_interstitial_id));
        admobInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                loadAdmobInterstitial();
            }
        });
        loadAdmobInterstitial();
    }

    public void loadAdmobInterstitial(){
        // Needs createAdmobInterstitial to have run first.
        admobInterstitial.loadAd(new AdRequest.Builder().build());
    }

    public void displayAdmobInterstitial(){
        if (admobInterstitial != null && admobInterstitial.isLoaded()) {
            admobInterstitial.show();
        }
    }


    //................. End Show ads ----------------------------------

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register in onCreate so the bus stops delivering events to this destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    @OnClick(R.id.ivRating)
    void clickRate() {
        goToApp();
    }

    public void goToApp() {
        try {
            // The market scheme needs a store app to handle it. If starting that fails, the catch
            // opens the store's web page instead.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
                    + this.getPackageName())));
        } catch (Exception e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="
                    + this.getPackageName())));
        }
    }

    @Override
    public void onBackPressed() {
        // Back press goes through ShowAppList, which may show the app dialog instead of leaving.
        ShowAppList();
    }

    /**
     * Every second back press shows the app dialog if appList has loaded; otherwise the activity
     * closes normally. With the counter at 1, a press makes 2 and shows the dialog, and the next
     * press makes 3 and leaves. The count still rises while appList is null.
     */
    public void ShowAppList() {
        SharedPreferences pres = PreferenceManager.getDefaultSharedPreferences(this);
        int level = pres.getInt(SHOW_OTHER_APP, 0);

        SharedPreferences.Editor editor = pres.edit();

        level++;
        Log.i("LEVEL", "" + level);
        editor.putInt(SHOW_OTHER_APP, level);
        editor.apply();

        if (level % 2 == 0 && appList != null && appList.size() > 0) {
            showAppDialog(appList);
        } else {
            super.onBackPressed();
        }
    }


    /**
     * Builds a new dialog on each call. The no-title feature is requested before setContentView
     * because a window feature has to be requested before content is added.
     */
    private void showAppDialog(List<App> apps) {
        Dialog dialog = new Dialog(this);
        View layout = getLayoutInflater().inflate(R.layout.link_app_main, null);
        ListView dialog_ListView = (ListView) layout.findViewById(R.id.custom_list);
        CustomListAdapterDialog dialogAdapter = new CustomListAdapterDialog(this, apps);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_ListView.setAdapter(dialogAdapter);
        dialog.setContentView(layout);
        dialog.show();
    }

    @OnClick(R.id.ibSearch)
    void doSearch() {
        // Opens the search screen with the same slide animation used for video taps.
        startActivity(new Intent(this, GoSearchVideoActivity.class));
        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
    }

    /**
     * Raw AsyncTask. doInBackground yields null on failure, and handleResults then stops the
     * progress views and says so.
     */
    class SearchVideo extends AsyncTask {

        /**
         * Keyword reused for every page of this search.
         */
        String query;

        public SearchVideo(String query) {
            this.query = query;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The refresh spinner shows for both a first-page search and a load-more search.
            swipeRefreshLayout.setRefreshing(true);
        }

        @Override
        protected SearchListResponse doInBackground(Object[] params) {
            return fetchResults(params);
        }

        protected void onPostExecute(Object result) {
            handleResults((SearchListResponse) result);
        }

        /**
         * Returns null when the error is not a 403 or when both attempts fail. A 403 moves
         * MyYoutubeService to its next key and retries exactly once.
         */
        protected SearchListResponse fetchResults(Object[] params) {
            SearchListResponse realFeed = null;
            try {
                realFeed = executeSearch();
            } catch (IOException e) {
                // on a quota error switch to the next API key and retry once
                if (e instanceof GoogleJsonResponseException) {
                    int code = ((GoogleJsonResponseException) e).getStatusCode();
                    if (code == 403) {
                        MyYoutubeService.nextYoutubeAPI();
                        try {
                            realFeed = executeSearch();
                        } catch (IOException e1) {
                        }

                    }
                }
            }

            return realFeed;
        }

        private SearchListResponse executeSearch() throws IOException {
            // A new client is built on each call.
            YouTube youtube = new YouTube.Builder(Auth.HTTP_TRANSPORT,
                    Auth.JSON_FACTORY, new HttpRequestInitializer() {
                @Override
                public void initialize(HttpRequest request) {
                }
            }).setApplicationName("HOT VIDEOS").build();

            // Requests only the id part, so each result carries just a video id; statistics come
            // later through the event bus.
            YouTube.Search.List search = youtube.search().list("id");
            search.setKey(MyYoutubeService.YOUTUBE_API_KEY);
            search.setQ(query);
            search.setType("video");
            // Results are capped at 50 per page and ordered newest first.
            search.setMaxResults(50l);
            search.setOrder("date");
            // isNotEmpty is false for both an empty string and null, so a first-page search sends
            // no token.
            if (StringUtils.isNotEmpty(nextPageToken)) {
                search.setPageToken(nextPageToken);
            }
            return search.execute();
        }

        /**
         * Turns search hits into video ids and posts the same statistics request as the playlist
         * route, so both routes finish in the GetVideoStatisticResponseEvent handler. On the last
         * page the response has no next token, so nextPageToken becomes null and loadMoreVideos
         * stops.
         */
        protected void handleResults(SearchListResponse data) {
            if (data != null) {
                nextPageToken = data.getNextPageToken();
                List<SearchResult> searchResultList = data.getItems();
                List<String> listID = new ArrayList<String>();
                for (SearchResult t : searchResultList) {
                    listID.add(t.getId().getVideoId());
                }
                EventBus.getDefault().post(new GetVideoStatisticRequestEvent(listID));
            } else {
                swipeRefreshLayout.setRefreshing(false);
                loadMoreIndicator.setVisibility(View.GONE);
                Toast.makeText(MyVideoListActivity.this, R.string.search_failed, Toast.LENGTH_LONG).show();
            }
        }
    }
}
