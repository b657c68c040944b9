/*
 * Drives the home ticket-search tab. It binds its layout, asks NetWorks for the located start
 * city, the presale day count and the index content, and fills the banner, advert strip and notice
 * from those callbacks. The start city, target city, selected date and travelDates list are shared
 * state. The pickers update them through onActivityResult and updateCities, and searchTickets
 * checks all four before handing them to the shift list screen. The host activity is cast to Main
 * for its icon adapter, icon list and home-tab selection, so the fragment must run inside Main.
 */
package com.zh.carbyticket.ui.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding.view.RxView;

import app.util.ActivityStack;
import app.util.AppInfo;
import app.util.CalendarUtils;
import app.util.DensityUtils;
import app.util.ImageLoader;
import app.util.IntentUtils;
import app.util.SharedPrefsUtils;
import app.util.StringUtils;
import app.util.ToastUtils;

import com.zh.carbyticket.R;
import com.zh.carbyticket.data.bean.Date;
import com.zh.carbyticket.data.bean.DefaultCityResult;
import com.zh.carbyticket.data.bean.Language;
import com.zh.carbyticket.data.bean.SaleDate;
import com.zh.carbyticket.data.dao.City;
import com.zh.carbyticket.data.dao.TargetCity;
import com.zh.carbyticket.data.entity.IndexResult;
import com.zh.carbyticket.data.entity.MainIcon;
import com.zh.carbyticket.service.interfaces.ChoiceCallBack;
import com.zh.carbyticket.service.networks.NetWorks;
import com.zh.carbyticket.ui.Main;
import com.zh.carbyticket.ui.MyApplication;
import com.zh.carbyticket.ui.auth.Login;
import com.zh.carbyticket.ui.ticket.ChoiceDate;
import com.zh.carbyticket.ui.ticket.ChoiceStartCity;
import com.zh.carbyticket.ui.ticket.ChoiceTargetCity;
import com.zh.carbyticket.ui.ticket.TicketNoticeActivity;
import com.zh.carbyticket.ui.ticket.TicketShiftList;
import com.zh.carbyticket.ui.ticket.Web;
import com.zh.carbyticket.ui.widget.HeadScrollView;
import com.zh.carbyticket.ui.widget.IconTextDrawRight;
import com.zh.carbyticket.ui.widget.MostGridView;
import com.zh.carbyticket.ui.widget.headmain.PictureClickListener;
import com.zh.carbyticket.ui.widget.popup.ChoicePopup;
import com.zh.carbyticket.ui.widget.view.MainHeadImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Implements RefreshListener so pull-to-refresh on the head scroll view reloads the index.
 * Implements OnClickListener for the language header view.
 */
@SuppressLint("NonConstantResourceId")
public class TabMainNew extends BaseFragment implements HeadScrollView.RefreshListener, View.OnClickListener {

    @BindView(R.id.head_scroll_view)
    HeadScrollView headScrollView;
    @BindView(R.id.head_refresh_view)
    TextView refreshHeadView;
    @BindView(R.id.advert)
    LinearLayout advertLayout;
    @BindView(R.id.main_head_view)
    MainHeadImageView mainHeadView;
    @BindView(R.id.layout_startpoint)
    LinearLayout startLayout;
    @BindView(R.id.layout_endpoint)
    LinearLayout endLayout;
    @BindView(R.id.text_endpoint)
    TextView endAddressView;
    @BindView(R.id.startpoint)
    TextView startAddressView;
    @BindView(R.id.text_day)
    IconTextDrawRight dayView;
    @BindView(R.id.click_search)
    TextView clickSearch;
    @BindView(R.id.other_icon)
    public MostGridView otherIcons;
    @BindView(R.id.pushbrushnews)
    TextView publishAdvert;
    /**
     * Set in createView from getActivity(), or from the application's current activity when that
     * is null. Almost every handler uses it, so nothing may run before createView.
     */
    private Activity activity;
    /**
     * Banner views rebuilt from scratch on each showPictures call.
     */
    private final List<ImageView> advertImages = new ArrayList<>();
    /**
     * Stays null until a destination is chosen; onDayClick and searchTickets refuse to go on while
     * it is null.
     */
    public TargetCity targetCity;
    private City startCity;
    /**
     * Reset to today by initViews and updateCities; replaced by the date picker's result in
     * onActivityResult.
     */
    private Date selectedDate;
    /**
     * Replaced as a whole by the presale result, the 15-day fallback or the picker's list.
     * initViews and updateCities only add today when it is empty.
     */
    public List<Date> travelDates = new ArrayList<>();
    /**
     * One listener instance passed to every MainHeadImageView.setData call.
     */
    private final PictureClickListener pictureClickListener = (picture, position, view) -> onPictureClick(picture, position, view);
    /**
     * Created on the first showLanguagePopup call and reused afterwards.
     */
    private ChoicePopup languagePopup;
    /**
     * The selected entry is found here by indexOf with a probe Language, so matching depends on
     * Language.equals.
     */
    private final List<Language> languages = new ArrayList<>();

    private void onSearchClick(Void unused) {
        searchTickets();
    }

    private void onPublishAdvertClick(Void unused) {
        startActivity(new Intent(activity, TicketNoticeActivity.class));
        activity.overridePendingTransition(0, 0);
    }

    /**
     * The tag set in showAdverts carries the IndexHtml. A title equal to the fixed literal gets
     * request code 1; every other title gets -1.
     */
    private void onHtmlAdvertClick(View view) {
        IndexResult.IndexHtml html = (IndexResult.IndexHtml) view.getTag();
        if ("旅游".equals(html.getTitle())) {
            IntentUtils.openWebPageForResult(getActivity(), html.getTitle(), html.getUrl(), 1);
        } else {
            IntentUtils.openWebPageForResult(getActivity(), html.getTitle(), html.getUrl(), -1);
        }
    }

    /**
     * Acts only on success. It caches the result in MyApplication, then rebuilds the banner and
     * the advert strip, and shows only the first notice. On failure nothing is touched, so the
     * earlier content stays on screen.
     */
    private void handleIndexResult(IndexResult result) {
        if (result.isSucceedWithOutMsg()) {
            MyApplication.getInstance().setIndexResult(result);
            showPictures(result.getPictures());
            showAdverts(result.getHtmls());
            if (result.getNotices() != null && result.getNotices().size() > 0) {
                showNotice(result.getNotices().get(0));
            }
        }
    }

    /**
     * On success the date list is built for the server's presale day count; on any failure a
     * 15-day list is built. For example, a presaleDay of 30 gives buildDateList(activity, 30).
     */
    private void handleSaleDateResult(SaleDate.SaleDateResult result) {
        if (result.isSucceedWithOutMsg()) {
            travelDates = CalendarUtils.buildDateList(activity, result.getPreSaleDay());
        } else {
            travelDates = CalendarUtils.buildDateList(activity, 15);
        }
    }

    /**
     * On success it builds a City from the response and stores it app-wide. The id goes through
     * Integer.parseInt, so a non-numeric city_id throws NumberFormatException. On failure, status
     * "2047" clears the start city and its label. Any other status only shows the server message
     * and keeps the current start city.
     */
    private void handleLocationCityResult(DefaultCityResult.CityResult result) {
        if (result.isSucceedWithOutMsg()) {
            startCity = new City();
            startCity.setCityId(Integer.parseInt(result.getData().getCity_id()));
            startCity.setAliasName(result.getData().getAlias_name());
            startCity.setCityName(result.getData().getCity_name());
            if (startCity == null) {
                return;
            }
            MyApplication.getInstance().setCity(startCity);
            this.startAddressView.setText(startCity.getAliasName());
        } else {
            if (!"2047".equals(result.getHead().getStatusCode())) {
                ToastUtils.showToast(activity, result.getStatusMessage());
                return;
            }
            startCity = null;
            this.startAddressView.setText("");
        }
    }

    /**
     * Returns early for a null picture or a blank image URL. Request code 3 goes with the fixed
     * title and -2 with every other title.
     */
    private void onPictureClick(IndexResult.IndexPicture picture, int position, View clickView) {
        if (picture == null || StringUtils.isBlank(picture.getImageAccessUrl())) {
            return;
        }
        if ("旅游".equals(picture.getTitle())) {
            IntentUtils.openWebPageForResult(getActivity(), picture.getTitle(), picture.getUrl(), 3);
        } else {
            IntentUtils.openWebPageForResult(getActivity(), picture.getTitle(), picture.getUrl(), -2);
        }
    }

    /**
     * Used after a language change. It finishes every activity held by ActivityStack and the host,
     * then launches Main again.
     */
    private void restartMain() {
        ActivityStack.finishAll();
        activity.finish();
        startActivity(new Intent(activity, Main.class));
    }

    /**
     * Reached through message 4 in onHandleMessage; passes type 5 and request code 0.
     */
    private void openLogin() {
        Intent intent = new Intent(activity, Login.class);
        intent.putExtra("type", 5);
        startActivityForResult(intent, 0);
    }

    /**
     * Checks start city, then target city, then date, and stops at the first missing one with its
     * own toast. An empty travelDates also counts as no date.
     */
    private void searchTickets() {
        if (startCity == null) {
            ToastUtils.showToast(activity, R.string.ticket_not_selecet_startpoint);
            return;
        }
        if (targetCity == null) {
            ToastUtils.showToast(activity, R.string.ticket_not_selecet_endpoint);
            return;
        }
        if (selectedDate == null || travelDates.size() < 1) {
            ToastUtils.showToast(activity, R.string.ticket_not_selecet_day);
            return;
        }
        Intent intent = new Intent(activity, TicketShiftList.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("startCity", startCity);
        bundle.putParcelable("endCity", targetCity);
        bundle.putSerializable("time", selectedDate);
        // The cast needs the current list object to be Serializable. The ArrayList assigned at
        // construction is.
        bundle.putSerializable("dates", (Serializable) travelDates);
        intent.putExtra("data", bundle);
        startActivityForResult(intent, 0);
        activity.overridePendingTransition(0, 0);
    }

    /**
     * Builds a probe Language from the stored code, so selectedPos is -1 when no entry matches.
     * Each call refreshes the items and the selection, then toggles the popup: a showing popup is
     * dismissed, a hidden one is shown at the top.
     */
    private void showLanguagePopup() {
        String languageCode = SharedPrefsUtils.getString(activity, "language");
        Language selected = new Language("", languageCode);
        int selectedPos = languages.indexOf(selected);
        View contentView = getLayoutInflater().inflate(R.layout.popup_choice, null);
        if (languagePopup == null) {
            languagePopup = new ChoicePopup<>(activity, contentView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
            // Picking an item saves that language's id and restarts Main. Its position indexes the
            // languages list as it stands at click time.
            languagePopup.setChoiceCallback(new ChoiceCallBack() {
                @Override
                public void choiceItem(int position) {
                    AppInfo.setLanguage(activity, languages.get(position).getId());
                    restartMain();
                }
            });
        }
        languagePopup.setItemsWithSelection(languages, selectedPos);
        if (languagePopup.isShowing()) {
            languagePopup.dismiss();
        } else {
            languagePopup.showAtLocation(contentView, Gravity.TOP, 0, 0);
        }
    }

    /**
     * A null item gives the default banner with no tag. Otherwise the URL loads with the same
     * banner as placeholder, and the picture is tagged on the view.
     */
    private ImageView createPictureView(IndexResult.IndexPicture item) {
        ImageView imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (item == null) {
            imageView.setImageResource(R.mipmap.pic_banner);
        } else {
            ImageLoader.loadImage(activity, item.getImageAccessUrl(), R.mipmap.pic_banner, imageView);
            imageView.setTag(item);
        }
        return imageView;
    }

    /**
     * Needs the ButterKnife-bound views, so it runs after bind in createView. Today is seeded into
     * travelDates so a search can pass its date check before the presale result arrives. The start
     * city comes from the app cache, and the location callback may replace it later.
     */
    private void initViews() {
        headScrollView.setImageView(refreshHeadView);
        headScrollView.setOnRefreshListener(this);
        otherIcons.setAdapter(((Main) activity).iconAdapter);
        otherIcons.setOnItemClickListener((parent, view, position, id) -> onIconClick(parent, view, position, id));
        loadIndex();
        ((Main) activity).requestVersionInfo();
        selectedDate = CalendarUtils.getToday(activity);
        if (travelDates.size() == 0) {
            travelDates.add(selectedDate);
        }
        dayView.setText(selectedDate.getDateText(activity));
        startCity = MyApplication.getInstance().getCity();
        if (startCity != null) {
            this.startAddressView.setText(startCity.getAliasName());
        }
        if (targetCity != null) {
            this.endAddressView.setText(targetCity.getCity());
        }
        bindClicks();
    }

    /**
     * throttleFirst lets the first click through and drops further clicks in the next 2 seconds,
     * so one burst of taps launches one screen.
     */
    private void bindClicks() {
        RxView.clicks(startLayout).throttleFirst(2L, TimeUnit.SECONDS).subscribe(ignore -> onStartCityClick(ignore));
        RxView.clicks(endLayout).throttleFirst(2L, TimeUnit.SECONDS).subscribe(ignore -> onTargetCityClick(ignore));
        RxView.clicks(dayView).throttleFirst(2L, TimeUnit.SECONDS).subscribe(ignore -> onDayClick(ignore));
        RxView.clicks(clickSearch).throttleFirst(2L, TimeUnit.SECONDS).subscribe(ignore -> onSearchClick(ignore));
        RxView.clicks(publishAdvert).throttleFirst(2L, TimeUnit.SECONDS).subscribe(ignore -> onPublishAdvertClick(ignore));
    }

    /**
     * For pictures [A,B,C] the views become [C,A,B,C,A], with cycling and auto-wheel at
     * setTime(3000). An empty or null list gives one placeholder view and null data.
     */
    private void showPictures(List<IndexResult.IndexPicture> list) {
        advertImages.clear();
        if (list == null || list.size() <= 0) {
            advertImages.add(createPictureView(null));
            mainHeadView.setCycle(false);
            mainHeadView.setData(advertImages, null, pictureClickListener);
        } else {
            // The last and first pictures are added at both ends so the banner can loop.
            advertImages.add(createPictureView(list.get(list.size() - 1)));
            // A single picture [A] adds only the copy of the last item, giving the view list [A].
            // It then shows position 1 with cycling and wheel turned off.
            if (list.size() > 1) {
                for (IndexResult.IndexPicture item : list) {
                    advertImages.add(createPictureView(item));
                }
                advertImages.add(createPictureView(list.get(0)));
                mainHeadView.setCycle(true);
                mainHeadView.setData(advertImages, list, pictureClickListener);
                mainHeadView.setWheel(true);
                mainHeadView.setTime(3000);
                return;
            }
            mainHeadView.setCurrentPosition(1);
            mainHeadView.setCycle(false);
            mainHeadView.setData(advertImages, list, pictureClickListener);
            mainHeadView.setWheel(false);
        }
    }

    /**
     * Called on create and again whenever a new target city comes back from the picker.
     */
    private void loadPreSaleDay() {
        NetWorks.getPreSaleDay(false, result -> handleSaleDateResult(result));
    }

    private void loadLocationCity() {
        NetWorks.getLocationCity(result -> handleLocationCityResult(result));
    }

    /**
     * position indexes Main's mainIcons, so that list must follow the order of the adapter set in
     * initViews. Type 2 opens Web only when the target URL is not blank. It is started from the
     * activity, so its result goes to the activity, not this fragment. Type 3 shows a fixed toast,
     * and any other type does nothing.
     */
    private void onIconClick(AdapterView parent, View view, int position, long id) {
        MainIcon icon = ((Main) activity).mainIcons.get(position);
        if (icon.getRedirectType() == 2) {
            if (!StringUtils.isBlank(icon.getRedirectTypeContent())) {
                Intent in = new Intent(activity, Web.class);
                in.putExtra("title", icon.getEntryName());
                in.putExtra("url", icon.getRedirectTypeContent());
                in.putExtra("type", 1);
                activity.startActivityForResult(in, 0);
            }
        } else if (icon.getRedirectType() == 3) {
            Toast.makeText(activity, "敬请期待", Toast.LENGTH_SHORT).show();
        }
    }

    private void onStartCityClick(Void v) {
        Intent intent = new Intent(activity, ChoiceStartCity.class);
        // Request code 1; the chosen city comes back with resultCode 1.
        startActivityForResult(intent, 1);
        activity.overridePendingTransition(0, 0);
    }

    /**
     * A start city is required first because it is passed to the target-city picker.
     */
    private void onTargetCityClick(Void v) {
        if (startCity == null) {
            ToastUtils.showToast(activity, activity.getResources().getString(R.string.ticket_not_selecet_startpoint_text));
            return;
        }
        Intent intent = new Intent(activity, ChoiceTargetCity.class);
        intent.putExtra("city", (Parcelable) startCity);
        startActivityForResult(intent, 2);
        activity.overridePendingTransition(0, 0);
    }

    /**
     * Needs both cities because they, the current date and startType 0 go to the date picker with
     * request code 3.
     */
    private void onDayClick(Void v) {
        if (startCity == null) {
            ToastUtils.showToast(activity, activity.getResources().getString(R.string.ticket_not_selecet_startpoint_text));
        } else if (targetCity == null) {
            ToastUtils.showToast(activity, activity.getResources().getString(R.string.ticket_not_selecet_endpoint_text));
        } else {
            Intent intent = new Intent(getActivity(), ChoiceDate.class);
            intent.putExtra("start", (Parcelable) startCity);
            intent.putExtra("end", (Parcelable) targetCity);
            intent.putExtra("time", (Serializable) selectedDate);
            intent.putExtra("startType", 0);
            startActivityForResult(intent, 3);
            activity.overridePendingTransition(0, 0);
        }
    }

    /**
     * Restores only when both keys exist. The values are read as Serializable and go through
     * updateCities, which also runs a search.
     */
    public void restoreStations(Bundle savedInstanceState) {
        if (savedInstanceState.containsKey("startStation") && savedInstanceState.containsKey("endStation")) {
            updateCities((City) savedInstanceState.getSerializable("startStation"), (TargetCity) savedInstanceState.getSerializable("endStation"));
        }
    }

    /**
     * TargetApi 21 covers FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS. ButterKnife.bind must come before the
     * network calls and initViews, because both touch bound views.
     */
    @Override
    @TargetApi(21)
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_tab_main_new, container, false);
        activity = getActivity();
        if (activity == null) {
            activity = MyApplication.getInstance().getCurrentActivity();
        }
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        ButterKnife.bind(this, rootView);
        loadLocationCity();
        loadPreSaleDay();
        initViews();
        return rootView;
    }

    /**
     * Pull-to-refresh reloads only the index content; cities and dates stay as they are.
     */
    @Override
    public void onRefresh() {
        loadIndex();
    }

    /**
     * Message 3 casts its payload to String, so it must be one. Message -1 uses toString. Message
     * -2 rebuilds the 15-day fallback list.
     */
    @Override
    protected void onHandleMessage(int what, Object msg) {
        if (what == 3) {
            ToastUtils.showToast(activity, (String) msg);
        } else if (what == 4) {
            openLogin();
        } else if (what == -1) {
            ToastUtils.showToast(activity, msg.toString());
        } else if (what == -2) {
            travelDates = CalendarUtils.buildDateList(activity, 15);
        }
    }

    /**
     * A null argument keeps the current city on that side. The date always resets to today, and
     * searchTickets then runs, toasting if any part is still missing.
     */
    public void updateCities(City start, TargetCity stop) {
        if (start != null) {
            startCity = start;
            MyApplication.getInstance().setCity(startCity);
            this.startAddressView.setText(startCity.getAliasName());
        }
        if (stop != null) {
            targetCity = stop;
            this.endAddressView.setText(targetCity.getCity());
        }
        selectedDate = CalendarUtils.getToday(activity);
        if (travelDates.size() == 0) {
            travelDates.add(selectedDate);
        }
        dayView.setText(selectedDate.getDateText(activity));
        searchTickets();
    }

    public void showNotice(String newsTitle) {
        publishAdvert.setText(newsTitle);
    }

    /**
     * A null or empty list returns before removeAllViews, so the previous adverts stay. Each image
     * is 120x80 dp with 8 dp margins, converted to pixels for the layout params.
     */
    public void showAdverts(List<IndexResult.IndexHtml> adverts) {
        if (adverts == null || adverts.size() <= 0) {
            return;
        }
        advertLayout.removeAllViews();
        ImageView adImageView;
        int imageWidth = DensityUtils.dpToPx(activity, 120.0f);
        int imageHeight = DensityUtils.dpToPx(activity, 80.0f);
        int imageMargin = DensityUtils.dpToPx(activity, 8.0f);
        for (IndexResult.IndexHtml ad : adverts) {
            adImageView = new ImageView(activity);
            LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(imageWidth, imageHeight);
            imageParams.setMargins(imageMargin, imageMargin, imageMargin, imageMargin);
            adImageView.setLayoutParams(imageParams);
            adImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            ImageLoader.loadImage(activity, ad.getImageAccessUrl(), R.mipmap.pic_index_ad_default, adImageView);
            adImageView.setTag(ad);
            adImageView.setOnClickListener(v -> onHtmlAdvertClick(v));
            advertLayout.addView(adImageView);
        }
    }

    /**
     * Branches on resultCode, not requestCode, and assumes data is present for codes 1 to 3. The
     * host's home tab is selected first whenever an activity is attached.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (getActivity() != null) {
            ((Main) getActivity()).selectHomeTab();
        }
        if (resultCode == 1) {
            City city = data.getParcelableExtra("data");
            if (city != null) {
                startCity = city;
                MyApplication.getInstance().setCity(startCity);
                TextView textView = this.startAddressView;
                if (textView != null) {
                    textView.setText(startCity.getAliasName());
                }
            }
        } else if (resultCode == 2) {
            TargetCity stop = data.getParcelableExtra("data");
            if (stop != null) {
                targetCity = stop;
                this.endAddressView.setText(stop.getCity());
                // A new destination triggers a fresh presale request, so travelDates is rebuilt
                // once it answers.
                loadPreSaleDay();
            }
        } else if (resultCode == 3) {
            selectedDate = (Date) data.getSerializableExtra("data");
            // Replaces the whole date list with the one the date picker returned.
            travelDates = (List) data.getSerializableExtra("travelData");
            dayView.setText(selectedDate.getDateText(activity));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.head_language_view) {
            showLanguagePopup();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Shared by initViews and onRefresh; the result is handled in handleIndexResult.
     */
    public void loadIndex() {
        NetWorks.index(result -> handleIndexResult(result));
    }
}
