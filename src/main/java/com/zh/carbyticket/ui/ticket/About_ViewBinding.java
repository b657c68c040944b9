/*
 * Binds About's title, version text and version row to views in the given layout and clears them
 * again on unbind. The constructor looks each view up by id with its expected type, naming the
 * field in the error raised when a view is missing; unbind nulls target first, so a second call
 * throws.
 */
package com.zh.carbyticket.ui.ticket;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zh.carbyticket.R;
import com.zh.carbyticket.ui.widget.ChoiceText;
import com.zh.carbyticket.ui.widget.Title;

public class About_ViewBinding implements Unbinder {
    private About target;

    public About_ViewBinding(About target, View source) {
        this.target = target;

        target.title = Utils.findRequiredViewAsType(source, R.id.title_about, "field 'title'", Title.class);
        target.version = Utils.findRequiredViewAsType(source, R.id.version_text, "field 'version'", TextView.class);
        target.aboutVersion = Utils.findRequiredViewAsType(source, R.id.about_version, "field 'aboutVersion'", ChoiceText.class);
    }

    @Override
    public void unbind() {
        About target = this.target;
        // A null target marks that unbind has already run.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.title = null;
        target.version = null;
        target.aboutVersion = null;
    }
}
