/*
 * A popup that shows HTML-formatted text with an action view and a close view. The caller supplies
 * the HTML and the action listener after construction; only the close view dismisses on its own.
 */
package com.zh.carbyticket.ui.widget.popup;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.zh.carbyticket.R;

/**
 * 带html标签的popup
 */
public class HtmlPopup extends BasePopup {
    private TextView htmlView;
    private TextView actionView;

    /**
     * The layout must contain the html, action and close views looked up below. initFocusable runs
     * before they are wired.
     */
    public HtmlPopup(View contentView, int width, int height) {
        super(contentView, width, height, 0, true);
        initFocusable();
        initViews();
    }

    private void initViews() {
        // These lookups require the layout ids named in the constructor's comment; a missing id
        // would leave a null field.
        htmlView = contentView.findViewById(R.id.html_popup_html);
        actionView = contentView.findViewById(R.id.html_popup_action);
        contentView.findViewById(R.id.html_popup_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setHtmlText(String html) {
        // Html.fromHtml turns the markup into styled spans, so tags are rendered instead of shown
        // as text.
        htmlView.setText(Html.fromHtml(html));
    }

    public void setActionListener(View.OnClickListener listener) {
        // This class adds no dismiss to the action view; the listener must close the popup if
        // needed.
        actionView.setOnClickListener(listener);
    }
}
