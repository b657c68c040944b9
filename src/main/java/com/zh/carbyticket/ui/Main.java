/*
 * Hosts the app's three bottom tabs (home, ticket, order) over a non-swiping pager, and on
 * creation loads cached and fresh home icons, checks for an unread message and fetches the
 * advertising config. Tab changes come from three places: the TabLayout listener, the public
 * select…Tab helpers, and result codes returned by child activities to onActivityResult. The
 * upgrade path runs requestVersionInfo, handleVersionResult, checkUpgrade, showUpgradeDialog,
 * checkStoragePermission, then showDownloadDialog with startUpgradeDownload, and progress comes
 * back through downloadHandler messages. configResult and fileSize are set by checkUpgrade and
 * then read by every later download step. mainIcons is the same list the icon adapter displays.
 */
package com.zh.carbyticket.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.common.core.ad.cache.AdvertiseCache;
import com.squareup.picasso.Picasso;
import com.google.android.material.tabs.TabLayout;
import com.zh.carbyticket.R;
import com.zh.carbyticket.data.entity.AdvertiseConfig;
import com.zh.carbyticket.data.entity.ConfigResult;
import com.zh.carbyticket.data.entity.MainIcon;
import com.zh.carbyticket.data.entity.MessageModel;
import com.zh.carbyticket.data.entity.UserInfo;
import com.zh.carbyticket.data.enums.UpgradeType;
import com.zh.carbyticket.service.DownLoadImpl;
import com.zh.carbyticket.service.interfaces.CustomCallBack;
import com.zh.carbyticket.service.networks.NetWorks;
import com.zh.carbyticket.ui.adapter.MainIconAdapter;
import com.zh.carbyticket.ui.adapter.TabPagerAdapter;
import com.zh.carbyticket.ui.auth.Login;
import com.zh.carbyticket.ui.ticket.Web;
import com.zh.carbyticket.ui.widget.Button;
import com.zh.carbyticket.ui.widget.NoScrollViewPager;
import com.zh.carbyticket.ui.widget.popup.DownloadPopup;
import com.zh.carbyticket.ui.widget.popup.UpdatePopup;

import app.util.AppInfo;
import app.util.FileUtils;
import app.util.FormatUtils;
import app.util.GsonUtils;
import app.util.SharedPrefsUtils;
import app.util.StringUtils;
import app.util.ToastUtils;
import app.util.WeakHandler;

import app.permission.request.PermissionRequest;
import app.permission.request.PermissionResult;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("NonConstantResourceId")
public class Main extends FragmentActivity {
    @BindView(R.id.viewPager)
    NoScrollViewPager viewPager;
    @BindView(R.id.tabLayoutView)
    public TabLayout tabLayoutView;
    public TabPagerAdapter pagerAdapter;
    /**
     * These are final ints set from constant expressions, so Java treats them as constants, which
     * lets onTabSelected use them as switch case labels; they must match the order in which
     * initTabs adds the tabs.
     */
    private final int homeTabIndex = 0;
    private final int ticketTabIndex = 1;
    private final int orderTabIndex = 2;
    private final int defaultPage = homeTabIndex;
    private DownloadPopup loadingDialog;
    private AdvertiseCache advertiseCache;
    AdvertiseConfig advertiseConfig;
    private Disposable permissionDisposable;
    private WeakHandler downloadHandler;
    public WeakHandler messageHandler;
    /**
     * Parsed from the version response's size string in checkUpgrade, passed to the downloader and
     * formatted for the download dialog's total size.
     */
    private long fileSize;
    /**
     * Assigned only from a successful version response; the install-permission return,
     * startUpgradeDownload and the download-finished handler all read its URL and file name, so
     * none of them may run before checkUpgrade has passed.
     */
    private ConfigResult configResult;
    private UpdatePopup upgradeDialog;
    /**
     * The adapter holds this same list instance, so updates clear and refill it in place and then
     * notify the adapter, rather than assigning a new list.
     */
    public List<MainIcon> mainIcons = new ArrayList<>();
    public MainIconAdapter iconAdapter;
    /**
     * Request code that marks a return from the unknown-sources settings screen, so
     * onActivityResult can resume the download.
     */
    private final int installRequestCode = 80;

    /**
     * Starts the package download, or first sends the user to the unknown-sources setting. That
     * detour happens only on API 26 to 29 when installs are not yet allowed, for example API 28
     * without the permission; the download then resumes from onActivityResult. On API 30 and
     * above, and below 26, the download starts right away.
     */
    private void startUpgradeDownload() {
        int sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion >= Build.VERSION_CODES.O) {
            boolean canInstall = getPackageManager().canRequestPackageInstalls();
            if (!canInstall && sdkVersion < 30) {
                // installing the downloaded package needs the unknown-sources permission first
                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                startActivityForResult(intent, installRequestCode);
                return;
            }
        }
        // downloadHandler receives the progress and finish messages handled in
        // handleDownloadMessage.
        DownLoadImpl.downLoadFile(configResult.getUrl(), configResult.getFileName(), fileSize, downloadHandler);
    }

    /**
     * Returns the tab's custom view, or null when the index has no tab or the tab has no custom
     * view; callers cast the result to the app's Button widget.
     */
    private View getTabView(int tabIndex) {
        TabLayout.Tab tab = tabLayoutView.getTabAt(tabIndex);
        if (tab != null) {
            return tab.getCustomView();
        }
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The handlers and the icon adapter must exist before loadHomeData, which notifies the
        // adapter. ButterKnife.bind must run before initTabs, which uses the bound pager and tab
        // layout.
        initHandlers();
        ButterKnife.bind(this);
        // Registers this activity as the application-wide current activity.
        MyApplication.getInstance().setCurrentActivity(this);
        advertiseCache = new AdvertiseCache(this);
        initTabs();
        loadHomeData();
        checkNewMessage();
        requestAdvertiseConfig();
    }

    private void requestAdvertiseConfig() {
        Map<String, String> params = new HashMap<>();
        params.put("scene", "APP");
        // The response is handled by handleAdvertiseConfig.
        NetWorks.getAdvertiseConfig(params, this::handleAdvertiseConfig);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            if (intent.hasExtra("page")) {
                int page = bundle.getInt("page");
                if (page == 3 || page == 8) {
                    viewPager.setCurrentItem(ticketTabIndex, false);
                } else if (page == 1) {
                    viewPager.setCurrentItem(homeTabIndex, false);
                } else if (page == 5 || page == 6 || page == 7) {
                    viewPager.setCurrentItem(homeTabIndex, false);
                    if (page != 5) {
                        if (intent.getBundleExtra("bundle") != null) {
                            Bundle stationsBundle = intent.getBundleExtra("bundle");
                            pagerAdapter.getMainTab().restoreStations(stationsBundle);
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The download starts whatever result code the settings screen returns.
        if (requestCode == installRequestCode) {
            DownLoadImpl.downLoadFile(configResult.getUrl(), configResult.getFileName(), fileSize, downloadHandler);
            return;
        }
        // Codes 1, 2, 3 and 22 belong to the main tab and are forwarded to it; 22 also refreshes
        // the extra tab's user state. The early return skips the tab switching and the final
        // refresh below.
        if (resultCode == 1 || resultCode == 2 || resultCode == 3 || resultCode == 22) {
            pagerAdapter.getMainTab().onActivityResult(requestCode, resultCode, data);
            if (resultCode == 22) {
                if (pagerAdapter != null) {
                    if (pagerAdapter.getExtraTab() != null) {
                        pagerAdapter.getExtraTab().updateUserState();
                    }
                }
            }
            return;
        }
        // The remaining codes switch tabs. 10 and 14 go to tickets. 11, 12 and 13 go to orders,
        // where 11 also hides the badge and 13 refreshes user state. 15 goes to orders through
        // selectOrderTab. 16 goes to tickets only when logged in with an openId. 20 goes home. 21
        // opens the web screen with the returned title and URL when logged in.
        if (resultCode == 10) {
            selectTicketTab();
        } else if (resultCode == 11) {
            viewPager.setCurrentItem(orderTabIndex, false);
            View view = getTabView(orderTabIndex);
            if (view != null) {
                Button tabView = (Button) view;
                tabView.setResource(R.drawable.ddfw2, R.color.main_tab_font_color);
            }
            pagerAdapter.getExtraTab().setBadgeVisibility(View.GONE);
        } else if (resultCode == 12) {
            viewPager.setCurrentItem(orderTabIndex, false);
            View view = getTabView(orderTabIndex);
            if (view != null) {
                Button tabView = (Button) view;
                tabView.setResource(R.drawable.ddfw2, R.color.main_tab_font_color);
            }
        } else if (resultCode == 13) {
            viewPager.setCurrentItem(orderTabIndex, false);
            View view = getTabView(orderTabIndex);
            if (view != null) {
                Button tabView = (Button) view;
                tabView.setResource(R.drawable.ddfw2, R.color.main_tab_font_color);
            }
            pagerAdapter.getExtraTab().updateUserState();
        } else if (resultCode == 14) {
            selectTicketTab();
        } else if (resultCode == 15) {
            selectOrderTab();
        } else if (resultCode == 16) {
            UserInfo userInfo = MyApplication.getInstance().getUserInfo();
            if (userInfo.isLogin() && !StringUtils.isBlank(userInfo.getOpenId())) {
                selectTicketTab();
            }
        } else if (resultCode == 20) {
            selectHomeTab();
        } else if (resultCode == 21) {
            UserInfo userInfo = MyApplication.getInstance().getUserInfo();
            if (userInfo.isLogin()) {
                Intent intent = new Intent(this, Web.class);
                intent.putExtra("title", data.getStringExtra("title"));
                intent.putExtra("url", data.getStringExtra("url"));
                intent.putExtra("type", 1);
                startActivityForResult(intent, 0);
                overridePendingTransition(0, 0);
            }
        }
        // Reached for every code not handled above, including codes that matched no branch, so the
        // extra tab's user state is refreshed after any such return.
        if (pagerAdapter != null) {
            if (pagerAdapter.getExtraTab() != null) {
                pagerAdapter.getExtraTab().updateUserState();
            }
        }
    }

    /**
     * All icons are reset before this tab is highlighted; in the reverse order the reset would
     * overwrite the highlight.
     */
    public void selectHomeTab() {
        resetTabIcons();
        View view = getTabView(homeTabIndex);
        if (view != null) {
            Button tabView = (Button) view;
            tabView.setResource(R.drawable.shouye, R.color.main_tab_font_color);
        }
        viewPager.setCurrentItem(homeTabIndex, false);
    }

    /**
     * Shows the icon list cached under "main_icon" at once, then requests a fresh one. A blank
     * cache, a result that parses to null, or an empty cached list leaves the current icons
     * unchanged.
     */
    public void loadHomeData() {
        MyApplication.getInstance().setMainIcon(null);
        String iconString = SharedPrefsUtils.getString(this, "main_icon");
        if (!StringUtils.isBlank(iconString)) {
            MainIcon.MainIconResult result = GsonUtils.fromJson2(iconString, MainIcon.MainIconResult.class);
            if (result != null) {
                if (result.getConfigList() != null) {
                    if (result.getConfigList().size() > 0) {
                        mainIcons.clear();
                        mainIcons.addAll(result.getConfigList());
                        iconAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
        NetWorks.getHomepageImageConfig(this::handleIconResult);
    }

    /**
     * The installed version code is sent as a string, for example 12 becomes "12", together with
     * the version name; the response goes to handleVersionResult.
     */
    public void requestVersionInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("type", "android");
        params.put("versionCode", "" + AppInfo.getVersionCode(this));
        params.put("projectCode", "01");
        params.put("versionNo", AppInfo.getVersionName(this));
        NetWorks.getVersionInfo(false, params, this::handleVersionResult);
    }

    /**
     * Same reset-then-highlight order as selectHomeTab, followed by a refresh of the extra tab's
     * user state.
     */
    public void selectOrderTab() {
        resetTabIcons();
        viewPager.setCurrentItem(orderTabIndex, false);
        View view = getTabView(orderTabIndex);
        if (view != null) {
            Button tabView = (Button) view;
            tabView.setResource(R.drawable.ddfw2, R.color.main_tab_font_color);
        }
        pagerAdapter.getExtraTab().updateUserState();
    }

    /**
     * Besides switching tab and icon, this reloads the ticket tab's content.
     */
    public void selectTicketTab() {
        resetTabIcons();
        viewPager.setCurrentItem(ticketTabIndex, false);
        View view = getTabView(ticketTabIndex);
        if (view != null) {
            Button tabView = (Button) view;
            tabView.setResource(R.drawable.gzf, R.color.main_tab_font_color);
        }
        pagerAdapter.getTicketTab().reload();
    }

    private void handleVersionResult(ConfigResult result) {
        // A failed response leaves any earlier configResult in place and shows no dialog.
        if (result.isSucceedWithOutMsg()) {
            configResult = result;
            checkUpgrade();
        }
    }

    private void handleAdvertiseConfig(AdvertiseConfig config) {
        if (config.isSucceedWithOutMsg()) {
            showAdvertise(config);
        } else {
            // A failed response clears the cached ad config.
            advertiseCache.clearConfig();
        }
    }

    /**
     * A successful response with a non-null list replaces the icons, even when the list is empty,
     * and stores the whole result as JSON for loadHomeData to show on the next start.
     */
    private void handleIconResult(MainIcon.MainIconResult result) {
        if (result.isSucceedWithOutMsg()) {
            if (result.getConfigList() != null) {
                mainIcons.clear();
                mainIcons.addAll(result.getConfigList());
                iconAdapter.notifyDataSetChanged();
                SharedPrefsUtils.putString(this, "main_icon", GsonUtils.toJson2(result));
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    class ImageLoadTask extends AsyncTask<String, Void, Bitmap> {

        private final Context context;

        public ImageLoadTask(Context context) {
            this.context = context;
        }

        @Override
        protected Bitmap doInBackground(String... urls) {
            String imageUrl = urls[0];
            Bitmap bitmap = null;
            try {
                bitmap = Picasso.with(context).load(imageUrl).get();
            } catch (Exception e) {
                // a failed load leaves the bitmap null, so nothing is cached
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if (bitmap != null) {
                advertiseCache.saveConfig(advertiseConfig);
            }
        }
    }

    /**
     * Skips the refetch when the cached config has the same image URL, show seconds and click URL
     * as the new one. Otherwise it clears the cache and prefetches the new image; for example, the
     * same URL with a different show-seconds value still triggers a fetch.
     */
    private void showAdvertise(AdvertiseConfig config) {
        AdvertiseConfig cacheConfig = advertiseCache.getConfig();
        this.advertiseConfig = cacheConfig;
        if (cacheConfig != null) {
            if (cacheConfig.getUrl().equals(config.getUrl())) {
                if (cacheConfig.getShowSecond().equals(config.getShowSecond())) {
                    if (cacheConfig.getClickUrl().equals(config.getClickUrl())) {
                        return;
                    }
                }
            }
        }
        advertiseCache.clearConfig();
        this.advertiseConfig = config;
        new ImageLoadTask(this).execute(config.getUrl());
    }

    /**
     * Shows the upgrade dialog only when every check passes: a config exists, its version code is
     * non-blank and greater than the installed one (server 13 over installed 12 passes, 12 over 12
     * stops), the file name is plain, and the upgrade type is DIRECT (forced) or CHOICE
     * (optional). Any other type returns silently.
     */
    private void checkUpgrade() {
        if (configResult == null) {
            return;
        }
        if (StringUtils.isBlank(configResult.getVersionCode())) {
            return;
        }
        // A non-numeric version code makes parseInt throw a NumberFormatException.
        int versionCode = Integer.parseInt(configResult.getVersionCode());
        int installedCode = AppInfo.getVersionCode(this);
        if (versionCode <= installedCode) {
            return;
        }
        // The file name is later joined to the files directory to open the download, so names with
        // a directory part are rejected here.
        if (!isPlainFileName(configResult.getFileName())) {
            return;
        }
        fileSize = Long.parseLong(configResult.getSize());
        boolean forceUpdate;
        if (configResult.getUpgradeType() == UpgradeType.UPGRADE_DIRECT) {
            forceUpdate = true;
        } else {
            if (configResult.getUpgradeType() == UpgradeType.UPGRADE_CHOICE) {
                forceUpdate = false;
            } else {
                return;
            }
        }
        showUpgradeDialog(forceUpdate);
    }

    /**
     * Accepts only a non-blank name with no path part. "app.apk" passes; "../app.apk" fails
     * because File.getName returns "app.apk", which differs from the input. "." and ".." are
     * rejected separately because getName returns them unchanged.
     */
    private static boolean isPlainFileName(String name) {
        return !StringUtils.isBlank(name)
                && !".".equals(name) && !"..".equals(name)
                && new File(name).getName().equals(name);
    }

    /**
     * Opened when messageHandler receives what 4, with login type 5 and request code 0.
     */
    private void gotoLogin() {
        Intent intent = new Intent(this, Login.class);
        intent.putExtra("type", 5);
        startActivityForResult(intent, 0);
        overridePendingTransition(0, 0);
    }

    /**
     * The popup is built once and reused, so the view inflated on later calls serves only as the
     * anchor for showAtLocation. Semicolons in the remark become line breaks, for example "a;b"
     * shows on two lines. A call made while the popup is already showing dismisses it instead of
     * showing it.
     */
    private void showUpgradeDialog(boolean forceUpdate) {
        View v = LayoutInflater.from(this).inflate(R.layout.popup_update, null);
        if (upgradeDialog == null) {
            upgradeDialog = new UpdatePopup(this, v,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
        String remark = configResult.getRemark();
        remark = remark.replace(";", "\n");
        upgradeDialog.setMessage(remark);
        upgradeDialog.setTitle("V " + configResult.getVersionNo());
        upgradeDialog.setConfirmListener(new UpdatePopup.ConfirmListener() {
            @Override
            public void onConfirm() {
                upgradeDialog.dismiss();
                // Confirming leads to the storage-permission check, which starts the download.
                checkStoragePermission(forceUpdate);
            }

            @Override
            public void cancel() {
                upgradeDialog.dismiss();
            }
        });
        upgradeDialog.setForceUpdate(forceUpdate);
        if (upgradeDialog.isShowing()) {
            upgradeDialog.dismiss();
        } else {
            upgradeDialog.showAtLocation(v, Gravity.CENTER_VERTICAL, 0, 0);
        }
    }

    /**
     * The popup is built once, so the forceUpdate flag and the cancel listener from the first call
     * stay fixed; later calls only update the total size and toggle visibility.
     */
    private void showDownloadDialog(boolean forceUpdate) {
        View v = LayoutInflater.from(this).inflate(R.layout.popup_loading, null);
        if (loadingDialog == null) {
            loadingDialog = new DownloadPopup(this, v,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, forceUpdate);
            loadingDialog.setCancelListener(this::cancelDownload);
        }
        String size = FormatUtils.formatFileSize(fileSize);
        loadingDialog.setTotalSize(size);
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        } else {
            loadingDialog.showAtLocation(v, Gravity.CENTER_VERTICAL, 0, 0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the pending permission subscription so its callback cannot run after the activity
        // is gone.
        if (permissionDisposable != null) {
            permissionDisposable.dispose();
        }
    }

    /**
     * Both handlers wrap this activity in a WeakHandler. messageHandler is given to the icon
     * adapter and is public; its messages go to handleUpdateMessage.
     */
    private void initHandlers() {
        downloadHandler = new WeakHandler(this, this::handleDownloadMessage);
        messageHandler = new WeakHandler(this, this::handleUpdateMessage);
        iconAdapter = new MainIconAdapter(this, mainIcons, messageHandler);
    }

    private void checkStoragePermission(boolean forceUpdate) {
        // Below API 23 there are no runtime permissions, so the download dialog and the download
        // start at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            showDownloadDialog(forceUpdate);
            startUpgradeDownload();
            return;
        }
        permissionDisposable = new PermissionRequest(this)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(permissionResult -> onPermissionResult(forceUpdate, permissionResult));
    }

    /**
     * A denied permission only shows a toast; no dialog is shown and no download starts.
     */
    private void onPermissionResult(boolean forceUpdate, PermissionResult permissionResult) throws Exception {
        if (permissionResult.granted) {
            showDownloadDialog(forceUpdate);
            startUpgradeDownload();
        } else {
            ToastUtils.showToast(this, "权限拒绝");
        }
    }

    // 0: download finished, 1: download failed, 2: progress update
    private boolean handleDownloadMessage(Message msg) {
        // In a progress message, arg1 carries the percent and obj the current size text. Reaching
        // 100 posts the finish message, which opens the file using the same file name given to the
        // downloader.
        switch (msg.what) {
            case 0:
                loadingDialog.dismiss();
                DownLoadImpl.openFile(this, new File(FileUtils.getFilesDirPath(), configResult.getFileName()));
                break;
            case 1:
                loadingDialog.dismiss();
                ToastUtils.showToast(this, getResources().getString(R.string.file_down_error));
                break;
            case 2:
                loadingDialog.setProgress(msg.arg1);
                loadingDialog.setCurrentSize((String) msg.obj);
                if (msg.arg1 == 100) {
                    downloadHandler.sendEmptyMessage(0);
                }
                break;
        }
        return false;
    }

    /**
     * what 3 shows the message's obj as a toast text, what 4 opens login, and any other value is
     * ignored.
     */
    private boolean handleUpdateMessage(Message msg) {
        switch (msg.what) {
            case 3:
                ToastUtils.showToast(this, (String) msg.obj);
                break;
            case 4:
                gotoLogin();
                break;
        }
        return false;
    }

    /**
     * Stops the transfer and closes the progress popup; it is wired as the popup's cancel
     * listener.
     */
    private void cancelDownload() {
        DownLoadImpl.stopDownLoadFile();
        loadingDialog.dismiss();
    }

    /**
     * Adds the three tabs in index order, with only the first highlighted. An offscreen limit of 3
     * keeps all pages alive. The page-change listener moves the tab selection with the pager, and
     * onTabSelected moves the pager with the tab.
     */
    private void initTabs() {
        pagerAdapter = new TabPagerAdapter(this, getSupportFragmentManager(), 3);
        tabLayoutView.addTab(tabLayoutView.newTab()
                .setCustomView(pagerAdapter.createStyledButton(R.string.footerMainPage, R.drawable.shouye, R.color.main_tab_font_color)));
        tabLayoutView.addTab(tabLayoutView.newTab()
                .setCustomView(pagerAdapter.createButton(R.string.footerTrip, R.drawable.gzf1)));
        tabLayoutView.addTab(tabLayoutView.newTab()
                .setCustomView(pagerAdapter.createButton(R.string.footerMyTrip, R.drawable.ddfw1)));
        tabLayoutView.setTabGravity(TabLayout.GRAVITY_FILL);
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayoutView));
        tabLayoutView.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                switch (tab.getPosition()) {
                    case homeTabIndex: {
                        resetTabIcons();
                        View tabView1 = tab.getCustomView();
                        if (tabView1 != null) {
                            Button tabView = (Button) tabView1;
                            tabView.setResource(R.drawable.shouye, R.string.footerMainPage, R.color.main_tab_font_color);
                        }
                        break;
                    }
                    // Without a login and an openId, the tab for the pager's current page is
                    // selected again so the highlight stays put, Login opens with type 2 and
                    // request code 1, and the method returns before moving the pager.
                    case ticketTabIndex: {
                        UserInfo loginState = MyApplication.getInstance().getUserInfo();
                        if (!loginState.isLogin() || StringUtils.isBlank(loginState.getOpenId())) {
                            // keep the current tab selected and ask for a login first
                            TabLayout.Tab selectedTab = tabLayoutView.getTabAt(viewPager.getCurrentItem());
                            if (selectedTab != null) selectedTab.select();
                            Intent intent = new Intent(Main.this, Login.class);
                            intent.putExtra("type", 2);
                            startActivityForResult(intent, 1);
                            overridePendingTransition(0, 0);
                            return;
                        } else {
                            resetTabIcons();
                            View tabView1 = tab.getCustomView();
                            if (tabView1 != null) {
                                Button tabView = (Button) tabView1;
                                tabView.setResource(R.drawable.gzf, R.string.footerTrip, R.color.main_tab_font_color);
                            }
                        }
                        break;
                    }
                    case orderTabIndex: {
                        resetTabIcons();
                        View tabView1 = tab.getCustomView();
                        if (tabView1 != null) {
                            Button tabView = (Button) tabView1;
                            tabView.setResource(R.drawable.ddfw2, R.string.footerMyTrip, R.color.main_tab_font_color);
                        }
                        break;
                    }
                    // Unknown positions neither restyle the tabs nor move the pager.
                    default:
                        return;
                }
                viewPager.setCurrentItem(tab.getPosition(), false);
            }
        });
    }

    /**
     * Puts all three tabs back to their inactive drawable and tab_font_color, ready for one caller
     * to highlight a single tab.
     */
    private void resetTabIcons() {
        View tabView1 = getTabView(homeTabIndex);
        if (tabView1 != null) {
            Button tabView = (Button) tabView1;
            tabView.setResource(R.drawable.shouye1, R.string.footerMainPage, R.color.tab_font_color);
        }
        View tabView2 = getTabView(ticketTabIndex);
        if (tabView2 != null) {
            Button tabView = (Button) tabView2;
            tabView.setResource(R.drawable.gzf1, R.string.footerTrip, R.color.tab_font_color);
        }
        View tabView3 = getTabView(orderTabIndex);
        if (tabView3 != null) {
            Button tabView = (Button) tabView3;
            tabView.setResource(R.drawable.ddfw1, R.string.footerMyTrip, R.color.tab_font_color);
        }
    }

    /**
     * Runs only for a logged-in user with an openId. Page 1 with page size 1 fetches just the
     * newest message, whose numeric id is compared with the one stored under "<openId>_msgId";
     * request errors are ignored.
     */
    private void checkNewMessage() {
        UserInfo userInfo = MyApplication.getInstance().getUserInfo();
        if (!userInfo.isLogin()) {
            return;
        }
        if (StringUtils.isBlank(userInfo.getOpenId())) {
            return;
        }
        Map<String, String> param = new HashMap<>();
        param.put("openId", userInfo.getOpenId());
        param.put("pageNo", "1");
        param.put("pageSize", "1");
        NetWorks.queryMessageInfo(false, param, new CustomCallBack<MessageModel.MessageResult>() {
            @Override
            public void onResult(MessageModel.MessageResult messageResult) {
                String openId = MyApplication.getInstance().getUserInfo().getOpenId();
                List<MessageModel> messages = messageResult.getMessages();
                if (messages == null || messages.size() <= 0) return;
                MessageModel message = messages.get(0);
                String msgId = message.getMsgId();
                String lastMsgId = SharedPrefsUtils.getString(Main.this, openId + "_msgId");
                // On the first check for this user, the id is stored and the new-message flag set
                // to 1, but the badge is not changed.
                if (StringUtils.isBlank(lastMsgId)) {
                    SharedPrefsUtils.putString(Main.this, openId + "_msgId", msgId);
                    SharedPrefsUtils.putInt(Main.this, openId + "_newMsgId", 1);
                } else {
                    // Both ids are compared as integers. For example, stored "40" and newest "42"
                    // store 42, set the flag to 1 and show the badge; newest "40" sets the flag to
                    // 0 and hides it.
                    if (Integer.parseInt(msgId) > Integer.parseInt(lastMsgId)) {
                        // 有一条新消息
                        SharedPrefsUtils.putString(Main.this, openId + "_msgId", msgId);
                        SharedPrefsUtils.putInt(Main.this, openId + "_newMsgId", 1);
                        if (pagerAdapter.getExtraTab() != null) {
                            pagerAdapter.getExtraTab().setBadgeVisibility(View.VISIBLE);
                        }
                    } else {
                        // 没有新消息
                        SharedPrefsUtils.putInt(Main.this, openId + "_newMsgId", 0);

                        if (pagerAdapter.getExtraTab() != null) {
                            pagerAdapter.getExtraTab().setBadgeVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onError(String msg) {

            }
        });
    }
}
