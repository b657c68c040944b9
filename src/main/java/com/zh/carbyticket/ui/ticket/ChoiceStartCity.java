/*
 * Lets the user pick a start city and returns it to the caller with result code 1 and the City in
 * the "data" extra. initContent binds the views and calls initViews, which builds the header
 * first, then both lists, then starts the start-city and location requests whose callbacks fill
 * the views. cityList backs the indexed main list, and allCities is its copy used by search and by
 * the side-bar letters. searchResults backs the search list, and historyCities holds the cities
 * saved in the local CityDao. Typing filters allCities into the search list, and the side bar
 * scrolls the main list to a section.
 */
package com.zh.carbyticket.ui.ticket;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.util.DensityUtils;
import app.util.KeyboardUtils;
import app.util.StringUtils;
import app.util.ToastUtils;
import app.util.sort.LetterComparator;

import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.zh.carbyticket.R;
import com.zh.carbyticket.data.bean.DefaultCityResult;
import com.zh.carbyticket.data.dao.City;
import com.zh.carbyticket.data.dao.GreenDaoManager;
import com.zh.carbyticket.data.gen.CityDao;
import com.zh.carbyticket.data.gen.DaoMaster;
import com.zh.carbyticket.data.gen.DaoSession;
import com.zh.carbyticket.service.networks.NetWorks;
import com.zh.carbyticket.ui.BaseActivity;
import com.zh.carbyticket.ui.MyApplication;
import com.zh.carbyticket.ui.adapter.CityAdapter;
import com.zh.carbyticket.ui.adapter.CityAdapter2;
import com.zh.carbyticket.ui.adapter.CityIndexAdapter;
import com.zh.carbyticket.ui.fragment.TabMainNew;
import com.zh.carbyticket.ui.widget.ClearEditText;
import com.zh.carbyticket.ui.widget.SideBar;
import com.zh.carbyticket.ui.widget.Title;
import com.zh.carbyticket.ui.widget.view.NoDataView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;

@SuppressLint("NonConstantResourceId")
public class ChoiceStartCity extends BaseActivity {

    @BindView(R.id.listView)
    RecyclerView listView;
    @BindView(R.id.listView_search)
    RecyclerView searchListView;
    @BindView(R.id.sidebar)
    SideBar sideBar;
    @BindView(R.id.sidebar_letter)
    TextView sideBarView;
    @BindView(R.id.title_layout)
    Title titleView;

    @BindView(R.id.no_layout)
    NoDataView noDataView;
    @BindView(R.id.noSearch_layout)
    NoDataView noSearchLayout;
    @BindView(R.id.listView_layout)
    FrameLayout listDataView;
    @BindView(R.id.input_search)
    ClearEditText inputSearch;

    /**
     * Backing list of cityAdapter; it is refilled in place so the adapter keeps pointing at the
     * same list.
     */
    private final List<City> cityList = new ArrayList<>();
    /**
     * Snapshot of the loaded start cities that filterCities searches and buildSideBarLetters scans
     * for initials.
     */
    private final List<City> allCities = new ArrayList<>();
    /**
     * True when neither start cities nor history exist; showSearchResults reads it to restore the
     * right view when the query is cleared.
     */
    private boolean noCities;
    private final List<City> searchResults = new ArrayList<>();
    /**
     * Not final: loadHistoryCities replaces it with the list returned by cityDao.loadAll().
     */
    private List<City> historyCities = new ArrayList<>();
    private LinearLayoutManager layoutManager;
    private CityIndexAdapter cityAdapter;
    private CityAdapter2 searchAdapter;
    private CityAdapter historyAdapter;
    private LetterComparator pinyinComparator;
    private City locationCity;
    private CityDao cityDao;
    private View headerView;
    private TextView locationView;
    private GridView historyGrid;
    private TextView historyTitleView;
    private TextView locationHintView;
    private LinearLayout locationLayout;
    /**
     * Pixel height set by buildGridLayoutParams; scrollToLetter adds it to the offset when jumping
     * to the history section.
     */
    private int historyGridHeight;
    /**
     * Used by trimQuery as the longest accepted query length, not as a count of history entries.
     */
    private final int maxHistoryCount = 60;
    /**
     * Replaced in initContent by 36dp converted to pixels before any scroll can use it.
     */
    private int headerOffset = 36;
    /**
     * Set only by a manual retry, so the refresh-success toast is not shown for the first
     * automatic location lookup.
     */
    private boolean needToastLocation = false;

    private void onLocationRetry(Void aVoid) {
        needToastLocation = true;
        requestLocation();
    }

    /**
     * On failure, anything already shown is kept, and the no-data view appears only when there are
     * neither cities nor history. If a successful result has no city group, cityList keeps its
     * previous contents.
     */
    private void onStartCitiesLoaded(City.CityResult cityResult) {
        if (cityResult.isSucceed()) {
            List<City.CityList> cityLists = cityResult.getStartCity();
            if (cityLists != null && cityLists.size() > 0) {
                cityList.clear();
                // Only the first group of start cities is used, and it is sorted by City's own
                // ordering.
                cityList.addAll(cityLists.get(0).getCity());
                Collections.sort(cityList);
            }
            // The list is still shown with no start cities if history exists, because the header
            // carries the history grid.
            if ((cityList != null && cityList.size() > 0) || (historyCities != null && historyCities.size() > 0)) {
                allCities.clear();
                allCities.addAll(cityList);
                cityAdapter.setNewData(cityList);
                cityAdapter.notifyDataSetChanged();
                noCities = false;
                noDataView.setVisibility(View.GONE);
                listDataView.setVisibility(View.VISIBLE);
                noSearchLayout.setVisibility(View.GONE);
                searchListView.setVisibility(View.GONE);
                // Rebuilt after allCities is refilled, since the letters are derived from it and
                // from historyCities.
                sideBar.setBar(buildSideBarLetters());
            } else {
                noCities = true;
                noDataView.setVisibility(View.VISIBLE);
                listDataView.setVisibility(View.GONE);
                noSearchLayout.setVisibility(View.GONE);
                searchListView.setVisibility(View.GONE);
            }
        } else {
            if ((cityList == null || cityList.size() <= 0) && (historyCities == null || historyCities.size() <= 0)) {
                noCities = true;
                noDataView.setVisibility(View.VISIBLE);
                listDataView.setVisibility(View.GONE);
                noSearchLayout.setVisibility(View.GONE);
                searchListView.setVisibility(View.GONE);
            }
        }
    }

    private void onLocationResult(DefaultCityResult.CityResult cityResult) {
        if (cityResult.isSucceedWithOutMsg()) {
            locationCity = new City();
            // Integer.parseInt throws NumberFormatException if the returned id is not numeric.
            locationCity.setCityId(Integer.parseInt(cityResult.getData().getCity_id()));
            locationCity.setAliasName(cityResult.getData().getAlias_name());
            locationCity.setCityName(cityResult.getData().getCity_name());
            if (locationCity != null) {
                // Stored app-wide as well as shown in the header, so onLocationClick can return it
                // later.
                MyApplication.getInstance().setCity(locationCity);
                locationView.setText(locationCity.getAliasName());
            }
            if (needToastLocation) {
                ToastUtils.showToast(context, context.getResources().getString(R.string.refresh_success));
                needToastLocation = false;
            }
        } else if ("2047".equals(cityResult.getHead().getStatusCode())) {
            locationLayout.setVisibility(View.GONE);
            locationHintView.setVisibility(View.GONE);
            if (listView != null && cityAdapter != null) {
                sideBar.setBar(buildSideBarLetters());
            }
        } else {
            ToastUtils.showToast(this, cityResult.getStatusMessage());
        }
    }

    /**
     * Sizes the history grid for three columns: rows = ceil(count / 3), height = rows × 32dp +
     * (rows − 1) × 6dp gaps + 16dp. For example, 4 cities give 2 rows and 64 + 6 + 16 = 86dp. It
     * also stores that height in historyGridHeight as a side effect, and is only called with a
     * count above zero.
     */
    private LinearLayout.LayoutParams buildGridLayoutParams(int count) {
        int rows = count / 3 + ((count % 3 > 0) ? 1 : 0);
        historyGridHeight = rows * DensityUtils.dp2px(this, 32.0F)
                + (rows - 1) * DensityUtils.dp2px(this, 6.0F) + DensityUtils.dp2px(this, 16.0F);
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, historyGridHeight);
    }

    /**
     * Two passes, so cities matched by first() come before those matched by search(), each in
     * allData order. A city that matches both appears twice, and an empty allData gives an empty
     * result.
     */
    private List<City> filterCities(String keyword, List<City> allData) {
        List<City> result = new ArrayList<>();
        for (int i = 0; i < allData.size(); i++) {
            if (allData.get(i).first(keyword)) {
                result.add(allData.get(i));
            }
        }
        for (int i = 0; i < allData.size(); i++) {
            if (allData.get(i).search(keyword)) {
                result.add(allData.get(i));
            }
        }
        return result;
    }

    @SuppressLint("NotifyDataSetChanged")
    private void showSearchResults(String keyword) {
        // A blank query returns to whichever base view applies, using noCities.
        if (StringUtils.isBlank(keyword)) {
            noDataView.setVisibility(noCities ? View.VISIBLE : View.GONE);
            listDataView.setVisibility(noCities ? View.GONE : View.VISIBLE);
            noSearchLayout.setVisibility(View.GONE);
            searchListView.setVisibility(View.GONE);
        } else {
            List<City> filtered = filterCities(keyword, allCities);
            if (filtered.size() <= 0) {
                noDataView.setVisibility(View.GONE);
                listDataView.setVisibility(View.GONE);
                noSearchLayout.setVisibility(View.VISIBLE);
                searchListView.setVisibility(View.GONE);
                String hint = context.getResources().getString(R.string.cant_find_city);
                // The keyword is shown in curly quotes between two string resources.
                noSearchLayout.setText(hint + "“" + keyword + "”" + context.getResources().getString(R.string.star_change_city_2));
            } else {
                searchResults.clear();
                searchResults.addAll(filtered);
                searchAdapter.setNewData(searchResults);
                searchAdapter.notifyDataSetChanged();
                noDataView.setVisibility(View.GONE);
                listDataView.setVisibility(View.GONE);
                noSearchLayout.setVisibility(View.GONE);
                searchListView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Sends the chosen city back to the caller under result code 1 with the "data" extra, then
     * closes the screen.
     */
    private void finishWithCity(City city) {
        KeyboardUtils.toggleSoftInput(this, inputSearch);
        Intent intent = new Intent(this, TabMainNew.class);
        intent.putExtra("data", city);
        setResult(1, intent);
        finish();
    }

    /**
     * Order is: the locating title, then the history title only when history exists, then distinct
     * uppercased initials of allCities short names sorted by pinyinComparator, then "#" if any
     * short name is blank or starts with a non-letter. For example, "bj", "sh", "bd" and "1x" give
     * [locating, B, S, #]. The HashMap removes duplicate initials, and the final order comes from
     * the sort, not from the reversed key walk.
     */
    private String[] buildSideBarLetters() {
        List<String> letters = new ArrayList<>();
        letters.add(getResources().getString(R.string.locatingTitle));
        if (historyCities != null && historyCities.size() > 0) {
            letters.add(getResources().getString(R.string.historyCities));
        }
        Map<String, String> letterMap = new HashMap<>();
        List<String> sortedLetters = new ArrayList<>();
        boolean hasOtherLetter = false;
        for (City city : allCities) {
            if (!StringUtils.isBlank(city.getShortName())
                    && StringUtils.isAllLetters(String.valueOf(city.getShortName().charAt(0)))) {
                letterMap.put(String.valueOf(city.getShortName().toUpperCase().charAt(0)), "0");
            } else {
                hasOtherLetter = true;
            }
        }
        Object[] keys = letterMap.keySet().toArray();
        for (int i = keys.length - 1; i >= 0; i--) {
            sortedLetters.add((String) keys[i]);
        }
        Collections.sort(sortedLetters, pinyinComparator);
        letters.addAll(sortedLetters);
        if (hasOtherLetter) {
            letters.add("#");
        }
        return letters.toArray(new String[0]);
    }

    private void initViews() {
        // The header must be inflated before setHeaderView below uses headerView.
        initHeader();
        sideBar.setTextView(sideBarView);
        sideBar.setOnTouchingLetterChangedListener(this::scrollToLetter);

        layoutManager = new LinearLayoutManager(this);
        listView.setLayoutManager(layoutManager);
        listView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Positions past the end of cityList are ignored.
                if (position < cityList.size()) {
                    City cityInfo = cityList.get(position);
                    finishWithCity(cityInfo);
                }
            }
        });
        cityAdapter = new CityIndexAdapter(cityList);
        cityAdapter.setEnableLoadMore(false);
        cityAdapter.removeAllHeaderView();
        cityAdapter.setHeaderView(headerView);
        listView.setAdapter(cityAdapter);

        searchListView.setLayoutManager(new LinearLayoutManager(this));
        searchListView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (position < searchResults.size()) {
                    City cityInfo = searchResults.get(position);
                    // History duplicates are detected by alias name.
                    boolean isNew = true;
                    for (int i = 0; i < historyCities.size(); i++) {
                        if (historyCities.get(i).getAlias_name().equals(cityInfo.getAlias_name())) {
                            isNew = false;
                            break;
                        }
                    }
                    if (isNew) {
                        // Keep at most three history cities: drop the oldest before adding
                        if (historyCities.size() >= 3) {
                            // historyCities.get(0) is the first row returned by loadAll.
                            cityDao.delete(historyCities.get(0));
                        }
                        cityDao.insertInTx(cityInfo);
                    }
                    // The activity finishes right away, so the in-memory historyCities is not
                    // updated after the insert.
                    finishWithCity(cityInfo);
                }
            }
        });
        searchAdapter = new CityAdapter2(searchResults);
        searchAdapter.setEnableLoadMore(false);
        searchListView.setAdapter(searchAdapter);

        // Requests start only after both adapters exist, because their callbacks call setNewData
        // and read cityAdapter.
        requestStartCities();
        requestLocation();
    }

    @SuppressLint("InflateParams")
    private void initHeader() {
        headerView = getLayoutInflater().inflate(R.layout.item_start_city_header, null);
        historyGrid = headerView.findViewById(R.id.history_gridview);
        locationView = headerView.findViewById(R.id.tv_location);
        historyTitleView = headerView.findViewById(R.id.history_cities_title);
        ImageView locationIcon = headerView.findViewById(R.id.icon_location);
        locationHintView = headerView.findViewById(R.id.tv_location_hint);
        locationLayout = headerView.findViewById(R.id.location_layout);
        loadHistoryCities();
        // throttleFirst lets through one tap per two seconds.
        RxView.clicks(locationIcon).throttleFirst(2, TimeUnit.SECONDS).subscribe(this::onLocationRetry);
    }

    /**
     * Opens a writable database session and keeps cityDao for the insert and delete done on search
     * selection. It then shows the history grid, sized by row count, or hides the grid and its
     * title when there is no history.
     */
    private void loadHistoryCities() {
        GreenDaoManager manager = GreenDaoManager.getInstance(context);
        DaoMaster daoMaster = new DaoMaster(manager.getWritableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        cityDao = daoSession.getCityDao();
        historyCities.clear();
        historyCities = cityDao.loadAll();
        if (historyCities.size() > 0) {
            historyGrid.setVisibility(View.VISIBLE);
            historyTitleView.setVisibility(View.VISIBLE);
            if (historyAdapter == null) {
                historyAdapter = new CityAdapter(this, historyCities);
                historyAdapter.setResultCode(1);
                historyGrid.setAdapter(historyAdapter);
            } else {
                historyAdapter.notifyDataSetChanged();
            }
            historyGrid.setLayoutParams(buildGridLayoutParams(historyCities.size()));
            historyGrid.setPadding(
                    DensityUtils.dp2px(this, 10.0F),
                    DensityUtils.dp2px(this, 8.0F),
                    DensityUtils.dp2px(this, 30.0F),
                    DensityUtils.dp2px(this, 8.0F)
            );
        } else {
            historyGrid.setVisibility(View.GONE);
            historyTitleView.setVisibility(View.GONE);
        }
    }

    private void requestStartCities() {
        NetWorks.queryAllConnStartPlace(true, this::onStartCitiesLoaded);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_choice_city);
        // Binding must come before anything below touches the annotated view fields.
        ButterKnife.bind(this);
        applyStatusBarColor(R.color.theme_bg_color);
        headerOffset = DensityUtils.dp2px(this, 36.0F);
        pinyinComparator = new LetterComparator();
        initViews();
        inputSearch.setOnEditorActionListener(this::onSearchEditorAction);
        // Keystrokes are debounced by 50ms. Queries over 60 characters become "", which acts like
        // a blank query. debounce emits off the main thread, so results are moved back with
        // observeOn before touching views.
        RxTextView.textChanges(inputSearch)
                .debounce(50, TimeUnit.MILLISECONDS)
                .map(this::trimQuery)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onQueryChanged);
        RxView.clicks(titleView.getBackView())
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(this::onBackClick);
        RxView.clicks(locationView)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(this::onLocationClick);
    }

    private boolean onSearchEditorAction(TextView v, int actionId, KeyEvent event) {
        // Reacts only to the Done action or an Enter key event; returning false leaves other
        // actions to default handling.
        if (actionId != EditorInfo.IME_ACTION_DONE && (event == null || event.getKeyCode() != KeyEvent.KEYCODE_ENTER)) {
            return false;
        }
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
        // Consumes the event after hiding the keyboard, so no search is triggered here; filtering
        // happens through textChanges.
        return true;
    }

    private String trimQuery(CharSequence value) {
        String raw = value.toString();
        // For example, a 61-character query yields "", so showSearchResults shows the base list
        // instead of filtering.
        return raw.length() > maxHistoryCount ? "" : raw;
    }

    private void onQueryChanged(String value) {
        showSearchResults(value);
    }

    @Override
    public void finish() {
        KeyboardUtils.toggleSoftInput(this, inputSearch);
        super.finish();
    }

    private void onBackClick(Void aVoid) {
        KeyboardUtils.toggleSoftInput(this, inputSearch);
        finish();
    }

    private void onLocationClick(Void aVoid) {
        // Does nothing until a location has been resolved; once it has, a fresh copy of the
        // located city is stored app-wide and returned.
        if (locationCity != null) {
            City city = new City();
            city.setCityId(locationCity.getCity_id());
            city.setAliasName(locationCity.getAlias_name());
            city.setCityName(locationCity.getCity_name());
            MyApplication.getInstance().setCity(city);
            finishWithCity(city);
        }
    }

    /**
     * The header sits at adapter position 0. The locating entry scrolls to the top. The history
     * entry scrolls to position 1, shifted by the grid height plus headerOffset. A letter maps a
     * cityList index to index + 1; for example, the first "B" city at index 5 scrolls to position
     * 6. Letters with no city are ignored.
     */
    private void scrollToLetter(String letter) {
        if (listView.getAdapter() == null) {
            return;
        }
        if (letter.contains(getResources().getString(R.string.locatingTitle))) {
            layoutManager.scrollToPositionWithOffset(0, 0);
        } else if (letter.contains(getResources().getString(R.string.historyCities))) {
            layoutManager.scrollToPositionWithOffset(1, historyGridHeight + headerOffset);
        } else {
            int position = findLetterPosition(letter.charAt(0));
            if (position == -1) {
                return;
            }
            // Position 0 is the header view
            layoutManager.scrollToPositionWithOffset(position + 1, 0);
        }
        layoutManager.setStackFromEnd(false);
    }

    /**
     * Returns the index in cityList, not the adapter position, or -1 if no city starts with
     * letter. A blank short name or a non-letter initial counts as "#".
     */
    public int findLetterPosition(char letter) {
        // For example, with short names "", "bj" and letter '#', index 0 is returned; with 'B',
        // index 1. The comparison is against the uppercased initial, so side-bar letters must be
        // uppercase.
        for (int i = 0; i < cityList.size(); i++) {
            String sortKey = cityList.get(i).getShortName();
            if (TextUtils.isEmpty(sortKey) || !StringUtils.isAllLetters(String.valueOf(sortKey.charAt(0)))) {
                sortKey = "#";
            }
            if (sortKey.toUpperCase().charAt(0) == letter) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onClick(View v) {
        // Closing goes through the overridden finish so the keyboard is toggled too.
        if (v.getId() == R.id.title_back) {
            finish();
        }
    }

    public void requestLocation() {
        NetWorks.getLocationCity(this::onLocationResult);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and routed through the overridden finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
