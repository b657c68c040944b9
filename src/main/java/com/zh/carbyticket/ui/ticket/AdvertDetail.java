/*
 * Shows one notice, protocol or message, chosen by the "type" intent extra: 0 for a notice, 1 for
 * a protocol, 2 for a message. initContent first fills the title, byline and body as plain text
 * from the object passed in the intent. loadDetail then either fetches the notice by its code and
 * re-renders it as HTML, fetches the protocol and opens its page, or re-renders the message as
 * HTML from the intent data.
 */
package com.zh.carbyticket.ui.ticket;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.util.IntentUtils;

import com.zh.carbyticket.R;
import com.zh.carbyticket.data.entity.Message;
import com.zh.carbyticket.data.entity.Notice;
import com.zh.carbyticket.service.networks.NetWorks;
import com.zh.carbyticket.ui.BaseActivity;
import com.zh.carbyticket.ui.widget.Title;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("NonConstantResourceId")
public class AdvertDetail extends BaseActivity {

    @BindView(R.id.advert_title)
    Title title;
    @BindView(R.id.content_title)
    TextView contentTitle;
    @BindView(R.id.content_time)
    TextView time;
    @BindView(R.id.content_content)
    TextView content;

    /**
     * -1 when the extra is absent; that matches no branch, so only the title bar gets set.
     */
    private int type;
    private Notice notice;
    private Message message;

    @SuppressLint("SetTextI18n")
    private void loadDetail() {
        Map params = new HashMap<>();
        // Messages (type 2) carry no notice
        if (notice != null) {
            params.put("code", notice.getCode());
        }
        if (type == 0) {
            NetWorks.queryNoticeDetail(true, params,
                    noticeResult -> showNotice(noticeResult));
        } else if (type == 1) {
            NetWorks.queryProtocolDetail(true, params,
                    noticeResult -> openProtocolPage(noticeResult));
        } else if (type == 2) {
            contentTitle.setText(message.getMsgTitle());
            // The byline here uses msgDate, where initContent showed createTime.
            time.setText(String.format("%s  %s", message.getMsgSource(), message.getMsgDate()));
            content.setText(Html.fromHtml(message.getMsgContent()));
        }
    }

    /**
     * On failure the plain-text content set in initContent stays on screen.
     */
    private void showNotice(Notice noticeResult) {
        boolean succeeded = noticeResult.isSucceed();
        if (succeeded) {
            contentTitle.setText(noticeResult.getTitle());
            time.setText(String.format("%s  %s", noticeResult.getAuthor(), noticeResult.getPublicAt()));
            content.setText(Html.fromHtml(noticeResult.getContent()));
        }
    }

    /**
     * Opens the protocol's URL titled with its name; this screen keeps the text from the intent.
     */
    private void openProtocolPage(Notice noticeResult) {
        boolean succeeded = noticeResult.isSucceed();
        if (succeeded) {
            IntentUtils.openWebPage(this, noticeResult.getTitle(), noticeResult.getHtmlUrl());
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_advert_details);
        ButterKnife.bind(this);
        applyStatusBarColor(R.color.main_background);
        title.setTitleWithMenu(context.getResources().getString(R.string.advert_detail), this);
        // Types 0 and 1 need the "notice" extra and type 2 the "msg" extra; each is dereferenced
        // without a null check.
        type = getIntent().getIntExtra("type", -1);
        if (type == 0 || type == 1) {
            notice = (Notice) getIntent().getSerializableExtra("notice");
            contentTitle.setText(notice.getTitle());
            time.setText(String.format("%s  %s", notice.getAuthor(), notice.getCreatedAt()));
            // Plain text for now; for a notice loadDetail replaces it with rendered HTML once the
            // detail arrives.
            content.setText(notice.getContent());
        } else if (type == 2) {
            message = (Message) getIntent().getSerializableExtra("msg");
            contentTitle.setText(message.getMsgTitle());
            time.setText(String.format("%s  %s", message.getMsgSource(), message.getCreateTime()));
            content.setText(message.getMsgContent());
        }
        loadDetail();
    }
}
