/*
 * Adapts a list of App entries to reusable rows, binding each row's text and image on demand. Each
 * row gets a click listener that sends the user to that app's store listing; openStore tries the
 * store scheme first and falls back to the web listing if starting that intent throws.
 */
package com.torterex.hotvideos2017.nextapp.api.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torterex.hotvideos2017.R;
import com.torterex.hotvideos2017.nextapp.api.model.App;
import com.torterex.hotvideos2017.nextapp.api.utils.ImageUtils;

import java.util.List;

/**
 * Rows of the other-apps dialog: each app's image, name and description. Tapping a row opens the
 * app's store page, or its web page when no store app handles market: links.
 */
public class CustomListAdapterDialog extends ArrayAdapter<App> {

    public CustomListAdapterDialog(Context context, List<App> apps) {
        // Layout id 0 is passed because getView below inflates link_app_item itself and never asks
        // the superclass for a view.
        super(context, 0, apps);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A recycled row is reused as is; only a fresh one is inflated, attached to no parent so
        // the list can add it.
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.link_app_item, parent, false);
        }
        final App app = getItem(position);
        ((TextView) view.findViewById(R.id.link_app_tvName)).setText(app.getName());
        ((TextView) view.findViewById(R.id.link_app_tvDescription)).setText(app.getDescription());
        ImageUtils.loadImage(getContext(), app.getAvatarUrl(), (ImageView) view.findViewById(R.id.link_app_ivImage), true);
        // The listener is set on every bind, so a recycled row opens the app now at this position
        // rather than the one it first showed.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStore(app.getAppPackage());
            }
        });
        return view;
    }

    private void openStore(String appPackage) {
        // Any exception from this first start, such as no activity handling the market scheme,
        // leads to the web listing for the same package.
        try {
            getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackage)));
        } catch (Exception e) {
            getContext().startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + appPackage)));
        }
    }
}
