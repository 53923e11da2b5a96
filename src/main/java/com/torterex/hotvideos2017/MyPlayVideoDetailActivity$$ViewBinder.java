/*
 * Fills the three view fields of a MyPlayVideoDetailActivity: bind finds each view by resource id
 * in source, casts it to the field's type and assigns it, and unbind sets the same fields back to
 * null.
 */
package com.torterex.hotvideos2017;

import android.view.View;

import butterknife.ButterKnife;

public class MyPlayVideoDetailActivity$$ViewBinder<T extends com.torterex.hotvideos2017.MyPlayVideoDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A required lookup fails when the id is absent, and the message names the field.
    view = finder.findRequiredView(source, R.id.video_list_draggable_rvBottomView, "field 'bottomRecyclerView'");
    target.bottomRecyclerView = finder.castView(view, R.id.video_list_draggable_rvBottomView, "field 'bottomRecyclerView'");
    view = finder.findRequiredView(source, R.id.video_player_view, "field 'playerView'");
    target.playerView = finder.castView(view, R.id.video_player_view, "field 'playerView'");
    view = finder.findRequiredView(source, R.id.progress_loadMore, "field 'loadingIndicator'");
    target.loadingIndicator = finder.castView(view, R.id.progress_loadMore, "field 'loadingIndicator'");
  }

  @Override public void unbind(T target) {
    target.bottomRecyclerView = null;
    target.playerView = null;
    target.loadingIndicator = null;
  }
}
