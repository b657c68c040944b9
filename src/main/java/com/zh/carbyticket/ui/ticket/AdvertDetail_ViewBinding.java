/*
 * Binds AdvertDetail's title bar and its three text views by id from the source view, throwing
 * IllegalStateException if one is missing or has another type; unbind nulls them and the target.
 */
package com.zh.carbyticket.ui.ticket;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zh.carbyticket.R;
import com.zh.carbyticket.ui.widget.Title;

public class AdvertDetail_ViewBinding implements Unbinder {
    private AdvertDetail target;

    public AdvertDetail_ViewBinding(AdvertDetail target, View source) {
        this.target = target;

        target.title = Utils.findRequiredViewAsType(source, R.id.advert_title, "field 'title'", Title.class);
        target.contentTitle = Utils.findRequiredViewAsType(source, R.id.content_title, "field 'contentTitle'", TextView.class);
        target.time = Utils.findRequiredViewAsType(source, R.id.content_time, "field 'time'", TextView.class);
        target.content = Utils.findRequiredViewAsType(source, R.id.content_content, "field 'content'", TextView.class);
    }

    @Override
    public void unbind() {
        AdvertDetail target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target first is what makes a repeated unbind throw.
        this.target = null;

        target.title = null;
        target.contentTitle = null;
        target.time = null;
        target.content = null;
    }
}
