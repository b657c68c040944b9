package app.util;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.zh.carbyticket.ui.widget.CircleTransformation;

public class ImageLoader {

    /**
     * A blank uriStr (null, empty, whitespace or "null") loads the placeId resource directly;
     * otherwise the URL is loaded with placeId passed to placeholder and error.
     */
    public static void loadImage(Context context, String uriStr, int placeId, ImageView view) {
        RequestCreator creator;
        if (StringUtils.isBlank(uriStr)) {
            // directly load local image Id
            creator = Picasso.with(context).load(placeId);
        } else {
            // try to load network image
            creator = Picasso.with(context).load(uriStr)
                    .placeholder(placeId)
                    .error(placeId);
        }

        creator.into(view);
    }

    public static void loadTransformedImage(Context context, String uriStr, int placeId, ImageView view) {
        RequestCreator creator;
        CircleTransformation transformation = new CircleTransformation();
        if (StringUtils.isBlank(uriStr)) {
            // directly load local image Id
            creator = Picasso.with(context).load(placeId);
        } else {
            // try to load network image
            creator = Picasso.with(context).load(uriStr)
                    .placeholder(placeId)
                    .error(placeId);
        }

        // Both paths go through transform(transformation), including the local resource.
        creator.transform(transformation).into(view);
    }

    public static void loadImageNoPlaceholder(Context context, String uriStr, ImageView view) {
        // A blank uriStr leaves the view's current image unchanged.
        if (!StringUtils.isBlank(uriStr)) {
            Picasso.with(context).load(uriStr).into(view);
        }
    }
}
