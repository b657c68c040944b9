package com.zh.carbyticket.ui.widget.mark;

/**
 * One evaluation tag: its title, whether the user picked it, and its background drawable.
 */
public class Mark {
    private String title;
    private boolean checked;
    private int backgroundResId;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getBackgroundResId() {
        return backgroundResId;
    }

    public void setBackgroundResId(int backgroundResId) {
        this.backgroundResId = backgroundResId;
    }
}
