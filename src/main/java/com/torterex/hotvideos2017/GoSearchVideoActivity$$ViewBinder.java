/*
 * Connects GoSearchVideoActivity to its layout. bind looks up each view by id, casts it into the
 * matching field of the target and wires the back button to onBackClick, while unbind clears those
 * fields again. bind must run after the layout is set, because every lookup is a required one.
 */
package com.torterex.hotvideos2017;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class GoSearchVideoActivity$$ViewBinder<T extends com.torterex.hotvideos2017.GoSearchVideoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field when the id is absent, so a
    // renamed layout id breaks binding at startup rather than later.
    view = finder.findRequiredView(source, R.id.activity_add_video_etSearch, "field 'etSearch'");
    target.etSearch = finder.castView(view, R.id.activity_add_video_etSearch, "field 'etSearch'");
    view = finder.findRequiredView(source, R.id.lv_video_list, "field 'lvVideoList'");
    target.lvVideoList = finder.castView(view, R.id.lv_video_list, "field 'lvVideoList'");
    view = finder.findRequiredView(source, R.id.video_list_progressBar, "field 'progressWheel'");
    target.progressWheel = finder.castView(view, R.id.video_list_progressBar, "field 'progressWheel'");
    view = finder.findRequiredView(source, R.id.adx_banner, "field 'adxBanner'");
    target.adxBanner = finder.castView(view, R.id.adx_banner, "field 'adxBanner'");
    view = finder.findRequiredView(source, R.id.adView, "field 'admobBanner'");
    target.admobBanner = finder.castView(view, R.id.adView, "field 'admobBanner'");
    view = finder.findRequiredView(source, R.id.bt_back, "method 'onBackClick'");
    // DebouncingOnClickListener drops clicks arriving in quick succession, so a double tap
    // triggers only one back navigation.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onBackClick();
      }
    });
  }

  /**
   * Only the fields are cleared; the click listener set in bind stays on the button.
   */
  @Override public void unbind(T target) {
    target.etSearch = null;
    target.lvVideoList = null;
    target.progressWheel = null;
    target.adxBanner = null;
    target.admobBanner = null;
  }
}
