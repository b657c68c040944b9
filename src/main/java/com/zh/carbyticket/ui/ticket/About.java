/*
 * Shows the app's about screen: the installed version name, links to the user agreement and an
 * about-us web page, and an in-app update flow. On creation it asks the server for the latest
 * version, and when the remote version code is higher it keeps the notes, download URL, file name
 * and size in fields and marks the version row as having an update. Tapping that row asks for
 * storage permission, shows the update popup, and on confirm shows the progress popup and starts
 * the download, sometimes after a detour to the unknown-sources settings screen. Download progress
 * comes back as handler messages, which update the progress popup and open the finished file.
 */
package com.zh.carbyticket.ui.ticket;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.util.AppInfo;
import app.util.FileUtils;
import app.util.FormatUtils;
import app.util.IntentUtils;
import app.util.StringUtils;
import app.util.ToastUtils;
import app.util.WeakHandler;

import app.permission.request.PermissionRequest;
import app.permission.request.PermissionResult;

import com.zh.carbyticket.R;
import com.zh.carbyticket.data.entity.ConfigResult;
import com.zh.carbyticket.data.entity.Notice;
import com.zh.carbyticket.service.DownLoadImpl;
import com.zh.carbyticket.service.networks.NetWorks;
import com.zh.carbyticket.ui.BaseActivity;
import com.zh.carbyticket.ui.widget.ChoiceText;
import com.zh.carbyticket.ui.widget.Title;
import com.zh.carbyticket.ui.widget.popup.DownloadPopup;
import com.zh.carbyticket.ui.widget.popup.UpdatePopup;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("NonConstantResourceId")
public class About extends BaseActivity {

    @BindView(R.id.title_about)
    Title title;

    @BindView(R.id.about_version)
    ChoiceText aboutVersion;

    @BindView(R.id.version_text)
    TextView version;

    /**
     * Update details copied from the server reply in onVersionLoaded; downloadUrl stays blank
     * until a newer version is found, and onClick checks it before offering the update.
     */
    private String remark = "";
    private String downloadUrl = "";
    private String fileName = "";
    private long fileSize = 0L;
    private String remoteVersionNo;
    private WeakHandler handler;
    private UpdatePopup updateDialog;
    private DownloadPopup downloadDialog;

    private boolean forceUpdate = false;//是否需要强制更新
    /**
     * Request code that lets onActivityResult recognise the return from the unknown-sources
     * settings screen.
     */
    private final int installRequestCode = 0x50;

    @SuppressLint("SetTextI18n")
    @Override
    protected void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_about);
        ButterKnife.bind(this);
        initHandler();

        applyStatusBarColor(R.color.white);

        findViewById(R.id.user_protocol).setOnClickListener(this);
        findViewById(R.id.abort_set).setOnClickListener(this);
        aboutVersion.setOnClickListener(this);

        version.setText(getResources().getString(R.string.version_code) + AppInfo.getVersionName(this));
        // The check runs on each creation, and the version row offers no update until the reply
        // arrives.
        checkVersion();
    }

    private void initHandler() {
        // Routes the download messages sent by DownLoadImpl back into handleMessage.
        handler = new WeakHandler(this, msg -> handleMessage(msg));
    }

    private void checkVersion() {
        Map<String, String> params = new HashMap<>();
        params.put("type", "android");
        params.put("versionCode", "" + AppInfo.getVersionCode(this));
        params.put("projectCode", "01");
        params.put("versionNo", AppInfo.getVersionName(this));
        NetWorks.getVersionInfo(false, params, result -> onVersionLoaded(result));
    }

    private void onVersionLoaded(ConfigResult result) {
        if (result.isSucceed()) {
            // Compares integer version codes: with server 12 and installed 11 the update details
            // are stored, while an equal or lower code makes the row unclickable. A version code
            // or size that is not numeric throws from these parse calls.
            if (Integer.parseInt(result.getVersionCode()) > AppInfo.getVersionCode(this)) {
                remark = result.getRemark();
                downloadUrl = result.getUrl();
                fileName = baseName(result.getFileName());
                fileSize = Long.parseLong(result.getSize());
                aboutVersion.setClickable(true);
                aboutVersion.setHintText(context.getResources().getString(R.string.find_new_version));
                remoteVersionNo = result.getVersionNo();
            } else {
                aboutVersion.setClickable(false);
            }
        }
    }

    /**
     * Keeps only the last path component so the file is saved directly in the files directory,
     * e.g. "apk/app.apk" becomes "app.apk"; null is returned unchanged.
     */
    private static String baseName(String name) {
        return name == null ? null : new File(name).getName();
    }

    private boolean handleMessage(Message message) {
        // Message codes: 0 means the download finished, 2 carries progress with the percentage in
        // arg1 and the formatted current size in obj, and 1 reports that storage is full.
        switch (message.what) {
            case 0:
                downloadDialog.dismiss();
                // Opens the file from the same directory and name the download wrote to.
                DownLoadImpl.openFile(this, new File(FileUtils.getFilesDirPath(), fileName));
                break;
            case 2:
                downloadDialog.setProgress(message.arg1);//下载进度
                downloadDialog.setCurrentSize((String) message.obj);//下载进度
                // Reaching 100 percent queues message 0, so completion is handled after this
                // progress update is drawn.
                if (message.arg1 == 100) {
                    handler.sendEmptyMessage(0);
                }
                break;
            case 1:
                ToastUtils.showToast(this, context.getResources().getString(R.string.storage_full));
                break;
        }
        return false;
    }

    private void checkStoragePermission() {
        // Before API 23 storage permission is granted at install time, so the popup is shown
        // without asking.
        if (android.os.Build.VERSION.SDK_INT < 23) {
            showUpdateDialog(forceUpdate);
        } else {
            PermissionRequest permission = new PermissionRequest(this);
            permission.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(result -> onStoragePermission(result));
        }
    }

    private void onStoragePermission(PermissionResult result) throws Exception {
        if (result.granted) {
            showUpdateDialog(forceUpdate);
        } else {
            ToastUtils.showToast(this, R.string.please_allow_storage);
        }
    }

    private void requestAboutUs() {
        NetWorks.getAboutUsInfo(true, notice -> onAboutLoaded(notice));
    }

    private void onAboutLoaded(Notice notice) {
        if (notice.isSucceed()) {
            // A blank page URL from the server leaves the user on this screen with nothing opened.
            if (!StringUtils.isBlank(notice.getHtmlUrl())) {
                IntentUtils.openWebPage(this, getString(R.string.about_us), notice.getHtmlUrl());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Starts the download when the settings screen returns, whatever result code it gives.
        if (requestCode == installRequestCode) {
            DownLoadImpl.downLoadFile(downloadUrl, fileName, fileSize, handler);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.abort_set:
                requestAboutUs();
                break;
            case R.id.about_version:
                // Does nothing until onVersionLoaded has found a newer version and stored its URL.
                if (!StringUtils.isBlank(downloadUrl)) {
                    checkStoragePermission();
                }
                break;
            case R.id.user_protocol:
                startActivity(new Intent(this, Agreements.class));
                break;
        }
    }

    private void showUpdateDialog(boolean isForce) {
        LayoutInflater inflater = LayoutInflater.from(About.this);
        View updateView = inflater.inflate(R.layout.dialog_update, null);
        // The popup and its listeners are built only once; later calls reuse it, so the notes,
        // title and force flag come from the first call.
        if (updateDialog == null) {
            updateDialog = new UpdatePopup(this, updateView,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            // Puts each semicolon-separated note on its own line, e.g. "fix A;fix B" shows as "fix
            // A;" and "fix B" on two lines.
            remark = remark.replace(";", ";\n");
            updateDialog.setMessage(remark);
            updateDialog.setTitle("V " + remoteVersionNo);
            updateDialog.setConfirmListener(new UpdatePopup.ConfirmListener() {
                @Override
                public void onConfirm() {
                    // The progress popup must exist before startDownload, because the handler
                    // writes progress into it.
                    updateDialog.dismiss();
                    showDownloadDialog(isForce);
                    startDownload();
                }

                @Override
                public void cancel() {
                    updateDialog.dismiss();
                }
            });
            updateDialog.setForceUpdate(isForce);
        }

        // A call made while the popup is visible closes it instead of showing it again.
        if (updateDialog.isShowing()) {
            updateDialog.dismiss();
        } else {
            updateDialog.showAtLocation(updateView, Gravity.CENTER_VERTICAL, 0, 0);
        }
    }

    private void startDownload() {
        int build = Build.VERSION.SDK_INT;
        // From API 26 the user must allow this app to install packages; on API 26 to 29 without
        // that permission the user is sent to the settings screen and the download waits for
        // onActivityResult.
        if (build >= 26 && !getPackageManager().canRequestPackageInstalls() && build < 30) {//适配8.0手机权限（还没有解决30上面的）
            Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
            startActivityForResult(intent, installRequestCode);
        } else {
            DownLoadImpl.downLoadFile(downloadUrl, fileName, fileSize, handler);
        }
    }

    private void showDownloadDialog(boolean isForce) {
        LayoutInflater inflater = LayoutInflater.from(About.this);
        View downloadView = inflater.inflate(R.layout.dialog_download, null);
        if (downloadDialog == null) {
            downloadDialog = new DownloadPopup(
                    this,
                    downloadView,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    isForce);
            downloadDialog.setCancelListener(() -> cancelDownload());
        }
        
        // The total size is refreshed on each call, while the popup itself is created only once.
        downloadDialog.setTotalSize(FormatUtils.formatFileSize(fileSize));
        if (downloadDialog.isShowing()) {
            downloadDialog.dismiss();
        } else {
            downloadDialog.showAtLocation(downloadView, Gravity.CENTER_VERTICAL, 0, 0);
        }
    }

    private void cancelDownload() {
        // Stops the transfer first, then hides the progress popup.
        DownLoadImpl.stopDownLoadFile();
        downloadDialog.dismiss();
    }
}
