/*
 * Wires MyVideoListActivity's layout views into its fields and attaches its rating and search tap
 * handlers. bind finds each view in source by id, casts it to the field's type and stores it on
 * target. unbind clears the same six view fields but leaves the click listeners attached to the
 * views.
 */
package com.torterex.hotvideos2017;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.GridView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.wang.avi.AVLoadingIndicatorView;

public class MyVideoListActivity$$ViewBinder<T extends MyVideoListActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.spinner, "field 'spinner'");
        target.spinner = finder.castView(view, R.id.spinner, "field 'spinner'");
        view = finder.findRequiredView(source, R.id.video_list_view, "field 'gridView'");
        target.gridView = finder.castView(view, R.id.video_list_view, "field 'gridView'");
        view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
        target.swipeRefreshLayout = finder.castView(view, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
        view = finder.findRequiredView(source, R.id.progress_loadMore, "field 'loadMoreIndicator'");
        target.loadMoreIndicator = finder.castView(view, R.id.progress_loadMore, "field 'loadMoreIndicator'");
        view = finder.findRequiredView(source, R.id.adx_banner, "field 'adxBanner'");
        target.adxBanner = finder.castView(view, R.id.adx_banner, "field 'adxBanner'");
        view = finder.findRequiredView(source, R.id.adView, "field 'admobBanner'");
        target.admobBanner = finder.castView(view, R.id.adView, "field 'admobBanner'");
        view = finder.findRequiredView(source, R.id.ivRating, "method 'clickRate'");
        // A DebouncingOnClickListener ignores a click that arrives while an earlier one is still
        // being handled, so a quick double tap calls clickRate once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.clickRate();
            }
        });
        view = finder.findRequiredView(source, R.id.ibSearch, "method 'doSearch'");
        // The search icon gets the same debounced handling and forwards to doSearch.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.doSearch();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.spinner = null;
        target.gridView = null;
        target.swipeRefreshLayout = null;
        target.loadMoreIndicator = null;
        target.adxBanner = null;
        target.admobBanner = null;
    }
}
