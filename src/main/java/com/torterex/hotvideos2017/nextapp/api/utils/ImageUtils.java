package com.torterex.hotvideos2017.nextapp.api.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.ImageView;

import com.torterex.hotvideos2017.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import org.apache.commons.lang.StringUtils;

public class ImageUtils {
    /**
     * Load image with placeholder and error color
     * @param context
     * @param url image url
     * @param imageView ImageView to display image
     * @param fit fit or not to display full size image
     */
    public static void loadImage(Context context, String url, ImageView imageView, boolean fit) {
        // A null context or view silently skips loading.
        if (context == null || imageView == null) return;
        // Picasso treats a null path as "show placeholder only", while an empty string throws.
        // Mapping blank to null therefore shows the placeholder color.
        if (StringUtils.isEmpty(url)) url = null;
        RequestCreator requestCreator = Picasso.with(context).load(url)
                .placeholder(R.color.image_placeholder)
                .error(R.color.image_placeholder);
        if (fit) {
            // fit() waits until the view is measured and scales to its size.
            requestCreator.fit();
        }
        requestCreator.into(imageView);
    }

    /**
     * Load image without default placeholder
     * @param context
     * @param url image url
     * @param imageView ImageView to display image
     * @param fit fit or not to display full size image
     */
    public static void loadImageWithoutPlaceHolder(Context context, String url, ImageView imageView, boolean fit) {
        if (context == null || imageView == null) return;
        if (StringUtils.isEmpty(url)) url = null;
        // With a null url and no placeholder, the view is just left blank.
        RequestCreator requestCreator = Picasso.with(context).load(url);
        if (fit) {
            requestCreator.fit();
        }
        requestCreator.into(imageView);
    }

    public static Drawable getDrawable (Context context, int resId){
        // Context.getDrawable exists only from API 21. Older devices use the Resources call.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            return context.getDrawable(resId);
        return context.getResources().getDrawable(resId);
    }
}
