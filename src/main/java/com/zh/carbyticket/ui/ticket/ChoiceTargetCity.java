/*
 * Lets the user pick a destination city for the origin city passed in the "city" intent extra, and
 * returns it to the caller with result code 2. initContent binds the views and calls initLists,
 * which builds a header grid of recent cities from the local TargetCity table. initLists also
 * wires the indexed main list, the side bar and the search list, then requests destinations from
 * the server. The server callback fills allCities, sortedCities and searchSourceCities and
 * rebuilds the side bar letters, and typed text filters searchSourceCities into searchResults.
 * Each visibility switch shows exactly one of the four content views: no-data, main list, no-match
 * or search list.
 */
package com.zh.carbyticket.ui.ticket;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.util.DensityUtils;
import app.util.KeyboardUtils;
import app.util.StringUtils;
import app.util.sort.LetterComparator;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.zh.carbyticket.R;
import com.zh.carbyticket.data.dao.City;
import com.zh.carbyticket.data.dao.GreenDaoManager;
import com.zh.carbyticket.data.dao.TargetCity;
import com.zh.carbyticket.data.gen.DaoMaster;
import com.zh.carbyticket.data.gen.DaoSession;
import com.zh.carbyticket.data.gen.TargetCityDao;
import com.zh.carbyticket.service.networks.CallBack;
import com.zh.carbyticket.service.networks.NetWorks;
import com.zh.carbyticket.ui.BaseActivity;
import com.zh.carbyticket.ui.fragment.TabMainNew;
import com.zh.carbyticket.ui.adapter.TargetCityAdapter;
import com.zh.carbyticket.ui.adapter.TargetCityAdapter2;
import com.zh.carbyticket.ui.adapter.TargetCityIndexAdapter;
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
import rx.functions.Action1;
import rx.functions.Func1;

public class ChoiceTargetCity extends BaseActivity {

    @BindView(R.id.title_view)
    Title titleView;
    @BindView(R.id.no_data_view)
    NoDataView noDataView;
    @BindView(R.id.no_search_layout)
    NoDataView noSearchLayout;
    @BindView(R.id.side_bar)
    SideBar sideBar;
    @BindView(R.id.tv_sideBar)
    TextView sideBarView;
    @BindView(R.id.input_search)
    ClearEditText inputSearch;
    @BindView(R.id.fl_list_data)
    FrameLayout listDataView;
    @BindView(R.id.list_view)
    RecyclerView listView;
    @BindView(R.id.search_list_view)
    RecyclerView searchListView;

    /**
     * Created in initLists after the side bar listener is registered; the listener only reads it
     * when a letter is touched.
     */
    private LinearLayoutManager layoutManager;

    private LetterComparator pinyinComparator;
    /**
     * Read from the "city" parcelable extra; its id and name are the request parameters and its
     * alias appears in the no-match message.
     */
    private City originCity;

    private View headerView;
    private GridView gridView;
    private TextView gridTitleView;
    /**
     * Pixel height of the recent-city grid, set by calcGridParams and used in the scroll offset
     * for the recent-visit side bar entry.
     */
    private int gridHeight;
    private TargetCityAdapter hotCityAdapter;
    /**
     * Filled by refreshHotCities from the local TargetCity table; the field is reassigned to the
     * loaded list, and the grid adapter keeps the list from the first non-empty load.
     */
    private List<TargetCity> recentCities = new ArrayList<>();
    /**
     * Kept from refreshHotCities so that a search-result click can delete and insert recent
     * cities.
     */
    private TargetCityDao targetCityDao;

    /**
     * Backing list of the main adapter, sorted by TargetCity's natural order; the header view
     * takes adapter position 0, so city i sits at adapter position i + 1.
     */
    private List<TargetCity> allCities = new ArrayList<>();
    /**
     * Set on each server reply; when true, clearing the search box brings back the no-data view
     * instead of the list.
     */
    private boolean noCities;
    private TargetCityIndexAdapter cityAdapter;

    //搜索时的数据集
    private List<TargetCity> searchSourceCities = new ArrayList<>();
    /**
     * Holds the same sorted contents as allCities; buildSideBarLetters reads only this list.
     */
    private List<TargetCity> sortedCities = new ArrayList<>();

    /**
     * Backing list of searchAdapter, refilled in place for each non-empty match.
     */
    private List<TargetCity> searchResults = new ArrayList<>();
    private TargetCityAdapter2 searchAdapter;
    /**
     * Queries longer than this are turned into an empty key, which restores the unfiltered view.
     */
    private int maxSearchLength = 60;

    /**
     * A dp figure until initContent replaces it with the pixel value of 36dp, before any side bar
     * touch can read it.
     */
    private int titleHeight = 36;


    /**
     * Must run after view binding and after pinyinComparator is set, because it ends by starting
     * the request whose callback builds the side bar letters.
     */
    private void initLists() {
        originCity = getIntent().getParcelableExtra("city");

        // Builds headerView and loads recentCities; both are needed below, when the header is
        // added to cityAdapter.
        initHeader();


        sideBar.setTextView(sideBarView);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnLetterChangedListener() {

            @Override
            public void onLetterChanged(String s) {
                // Ignores touches that arrive before the main adapter is attached.
                if (listView.getAdapter() == null)
                    return;
                // The two label entries are tested before letters; the company label scrolls back
                // to the header at position 0.
                if(s.contains(getResources().getString(R.string.company_bus))){
                    layoutManager.scrollToPositionWithOffset(0, 0);

                }else if(s.contains(getResources().getString(R.string.recent_visit))){
                    // Puts the first city row gridHeight + titleHeight pixels below the top, so
                    // the header above it, with the recent-city title and grid, comes into view.
                    layoutManager.scrollToPositionWithOffset(1, gridHeight + titleHeight);
                }else {

                    // Only the first character of the side bar entry is used. "#" matches
                    // cities whose short name is blank or starts with a non-letter.
                    int position = findPositionByLetter(s.charAt(0));
                    // A letter with no matching city leaves the scroll position unchanged.
                    if (position == -1) {
                        return;
                    }

                    // Adds one to turn the allCities index into an adapter position past the
                    // header.
                    layoutManager.scrollToPositionWithOffset(position + 1, 0);
                }
                // Keeps items laid out from the top after the jump.
                layoutManager.setStackFromEnd(false);
            }
        });


        layoutManager = new LinearLayoutManager(this);
        listView.setLayoutManager(layoutManager);
        listView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A position with no entry in allCities is dropped rather than indexed.
                if (position >= allCities.size()) {
                    return;
                }
                TargetCity targetCity = allCities.get(position);
                selectCity(targetCity);
            }
        });
        // The adapter is given the allCities list itself, and the server callback passes that same
        // list to setNewData.
        cityAdapter = new TargetCityIndexAdapter(allCities);
        cityAdapter.setEnableLoadMore(false);
        // Clears any headers first, so headerView is the only one and city i maps to position i +
        // 1.
        cityAdapter.removeAllHeaderView();

        cityAdapter.addHeaderView(headerView);

        listView.setAdapter(cityAdapter);

        searchListView.setLayoutManager(new LinearLayoutManager(this));
        searchListView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (position >= searchResults.size()) {
                    return;
                }
                TargetCity targetCity = searchResults.get(position);
                // A city already among recentCities, compared by stop name, is not stored again;
                // the selection still goes through.
                boolean isAddHotCity = true;
                for(int i = 0; i < recentCities.size(); i++){
                    if(recentCities.get(i).getStop_name().equals(targetCity.getStop_name())){
                        isAddHotCity = false;
                        break;
                    }
                }
                if(isAddHotCity){
                    // 最近访问最多保留3个，满了先删最早的
                    if(recentCities.size() >= 3){
                        targetCityDao.delete(recentCities.get(0));
                    }
                    // Only the database is written; recentCities in memory is not reloaded, since
                    // selectCity closes the screen next.
                    targetCityDao.insertInTx(new TargetCity[]{targetCity});
                }
                selectCity(targetCity);

            }
        });
        searchAdapter = new TargetCityAdapter2(searchResults);
        searchAdapter.setEnableLoadMore(false);
        searchListView.setAdapter(searchAdapter);


        requestTargetCities();
    }



    /**
     * Toggles the soft keyboard, hands the city back under the "data" extra with result code 2,
     * and finishes the activity.
     */
    private void selectCity(TargetCity city) {
        KeyboardUtils.toggleSoftInput(this, inputSearch);
        Intent intent = new Intent(this, TabMainNew.class);
        intent.putExtra("data", city);
        setResult(2, intent);
        finish();
    }

    /**
     * Builds the side bar entries: the recent-visit label when any recent city exists, then the
     * distinct uppercased first letters of sortedCities in LetterComparator order, then "#" if any
     * short name is blank or starts with a non-letter. For example, the short names "beijing",
     * "Anshan" and "3rd" give A and B, then "#".
     */
    private String[] buildSideBarLetters() {
        List<String> barList = new ArrayList<>();
        if (recentCities != null && recentCities.size() > 0) {
            barList.add(getResources().getString(R.string.recent_visit));
        }

        boolean hasNonLetter = false;
        // Used only as a set of letters; the stored values are never read.
        Map<String, String> map = new HashMap<>();
        for (TargetCity city : sortedCities) {
            if (StringUtils.isBlank(city.getShortName()) ||
                    !StringUtils.isAllLetters(String.valueOf(city.getShortName().charAt(0)))) {
                hasNonLetter = true;
                continue;
            }
            String letter = String.valueOf(city.getShortName().toUpperCase().charAt(0));
            map.put(letter, "0");
        }
        Object[] obj = map.keySet().toArray();
        List<String> letterList = new ArrayList<>();
        for (int i = obj.length - 1; i >= 0; i--) {
            letterList.add(String.valueOf(obj[i]));
        }
        Collections.sort(letterList, pinyinComparator);
        barList.addAll(letterList);
        if (hasNonLetter)
            barList.add("#");
        return barList.toArray(new String[0]);
    }


    /**
     * Asks the server for destinations from originCity and shows the main list when the reply
     * succeeds and either the server list or recentCities is non-empty. When there are recent
     * cities but no server cities, allCities is empty and only the header grid shows.
     */
    private void requestTargetCities() {

        Map<String, String> params = new HashMap<>();
        params.put("cityId", String.valueOf(originCity.getCityId()));
        params.put("cityName", String.valueOf(originCity.getCityName()));

        NetWorks.queryTargetPlace(true, params, new CallBack<TargetCity.TargetCityResult>() {
            @Override
            public void onResult(TargetCity.TargetCityResult result) {
                if (result.isSucceed()) {
                    List<TargetCity> targetCities = result.getTargetCity();
                    if ((targetCities != null && targetCities.size() > 0) ||
                            (recentCities != null && recentCities.size() > 0)) {
                        allCities.clear();
                        if (targetCities != null)
                            allCities.addAll(targetCities);
                        // Uses TargetCity's compareTo, so the first city found for a letter is
                        // where that letter's group starts.
                        Collections.sort(allCities);
                        sortedCities.clear();
                        sortedCities.addAll(allCities);

                        // A separate copy, so searches always read the full sorted list.
                        searchSourceCities.clear();
                        searchSourceCities.addAll(allCities);

                        noDataView.setVisibility(View.GONE);
                        listDataView.setVisibility(View.VISIBLE);
                        noSearchLayout.setVisibility(View.GONE);
                        searchListView.setVisibility(View.GONE);

                        cityAdapter.setNewData(allCities);
                        cityAdapter.notifyDataSetChanged();
                        // Rebuilt after recentCities and sortedCities are current, since both feed
                        // the letters.
                        sideBar.setBar(buildSideBarLetters());
                        noCities = false;
                        return;
                    }
                }

                // Reached on a failed reply, or on a successful one with no server cities and no
                // recent cities.
                noCities = true;
                noDataView.setVisibility(View.VISIBLE);
                listDataView.setVisibility(View.GONE);
                noSearchLayout.setVisibility(View.GONE);
                searchListView.setVisibility(View.GONE);
            }
        });

    }


    private void initHeader() {

        // Inflated without a parent; cityAdapter attaches it as the list header.
        headerView = getLayoutInflater().inflate(R.layout.list_header_target_city, null);

        gridView = headerView.findViewById(R.id.gv_cities);
        gridTitleView = headerView.findViewById(R.id.tv_title);

        refreshHotCities();
    }

    /**
     * Reloads recentCities from the database and shows the header title and grid only when there
     * is at least one row. The grid adapter is created on the first non-empty load; later calls
     * only notify it.
     */
    private void refreshHotCities(){
        recentCities.clear();

        // Opens a new session on the writable database on every call.
        DaoSession daoSession = new DaoMaster(GreenDaoManager.getInstance(context).getWritableDatabase()).newSession();
        targetCityDao = daoSession.getTargetCityDao();
        recentCities = targetCityDao.loadAll();

        if(recentCities.size() > 0){

            gridView.setVisibility(View.VISIBLE);
            gridTitleView.setVisibility(View.VISIBLE);


            if(hotCityAdapter == null){
                hotCityAdapter = new TargetCityAdapter(this, recentCities);
                hotCityAdapter.setMode(2);
                gridView.setAdapter(hotCityAdapter);
            }else {
                hotCityAdapter.notifyDataSetChanged();
            }

            // Sizes the grid to its rows and, through calcGridParams, records gridHeight for the
            // side bar scroll.
            LinearLayout.LayoutParams params = calcGridParams(recentCities.size());
            gridView.setLayoutParams(params);
            gridView.setPadding(DensityUtils.dp2px(this, 10), DensityUtils.dp2px(this, 8), DensityUtils.dp2px(this, 30), DensityUtils.dp2px(this, 8));
        }else {
            gridView.setVisibility(View.GONE);
            gridTitleView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns full-width params sized for pCount cells in rows of three: 32dp per row, 6dp between
     * rows, plus 16dp. It also stores the height in gridHeight. For 4 cities that is 2 rows, 2*32
     * + 6 + 16 = 86dp, converted to pixels. It is called only with pCount above zero.
     */
    private LinearLayout.LayoutParams calcGridParams(int pCount) {
        int lines = pCount / 3;
        if (pCount % 3 > 0)
            lines++;

        gridHeight = lines * DensityUtils.dp2px(this, 32) + (lines - 1) * DensityUtils.dp2px(this, 6) + DensityUtils.dp2px(this, 16);
        return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, gridHeight);
    }

    /**
     * Collects matches in two passes over pSource: first every city whose first test accepts pKey,
     * then every city whose search test accepts it, so first-test matches lead the result.
     */
    private List<TargetCity> filterCities(String pKey, List<TargetCity> pSource) {
        List<TargetCity> results = new ArrayList<>();

        for (int i = 0; i < pSource.size(); i++)
            if (pSource.get(i).first(pKey))
                results.add(pSource.get(i));

        for (int i = 0; i < pSource.size(); i++)
            if (pSource.get(i).search(pKey))
                results.add(pSource.get(i));

        return results;
    }


    @Override
    protected void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_choice_target_city);
        ButterKnife.bind(this);
        applyStatusBarColor(R.color.ffffff);
        titleView.setTitleResWithBackListener(R.string.choice_select_destination, this);

        // Converted to pixels before initLists, because the side bar listener uses it in scroll
        // offsets.
        titleHeight = DensityUtils.dp2px(this, 36);
        // Must exist before the server reply builds the side bar letters.
        pinyinComparator = new LetterComparator();
        initLists();

        //软键盘完成键或回车键收起键盘
        inputSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Handles both the IME done action and a hardware Enter key; event may be null,
                // hence the check. Returning true consumes the action.
                if (actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(ChoiceTargetCity.this.getCurrentFocus().getApplicationWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    return true;
                }
                return false;
            }
        });

        // RxTextView emits the current text on subscribe, so showSearchResult also runs once at
        // start. Debounce waits 50ms after the last change and emits on a background scheduler,
        // hence the observeOn before any view is touched.
        com.jakewharton.rxbinding.widget.RxTextView.textChanges(inputSearch)
                .debounce(50, TimeUnit.MILLISECONDS)
                .map(new Func1<CharSequence, String>() {

                    @Override
                    public String call(CharSequence pCharSequence) {
                        String key = pCharSequence.toString();
                        // For example, a 61-character key becomes "", which shows the unfiltered
                        // view instead of searching.
                        if (key.length() <= maxSearchLength)
                            return key;
                        else
                            return "";
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String key) {
                        showSearchResult(key);
                    }
                });

        com.jakewharton.rxbinding.view.RxView
                .clicks(titleView.getBackView())
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        KeyboardUtils.toggleSoftInput(ChoiceTargetCity.this, inputSearch);
                        ChoiceTargetCity.this.finish();
                    }
                });
    }

    /**
     * A blank key restores the list or the no-data view according to noCities. Otherwise matches
     * fill the search list, and no matches show the no-match message.
     */
    private void showSearchResult(String pKey) {
        if (StringUtils.isBlank(pKey)) {
            noDataView.setVisibility(noCities ? View.VISIBLE : View.GONE);
            listDataView.setVisibility(noCities ? View.GONE : View.VISIBLE);
            noSearchLayout.setVisibility(View.GONE);
            searchListView.setVisibility(View.GONE);
        } else {
            List<TargetCity> result = filterCities(pKey, this.searchSourceCities);
            if (result != null && result.size() > 0) {
                searchResults.clear();
                searchResults.addAll(result);
                searchAdapter.setNewData(searchResults);
                searchAdapter.notifyDataSetChanged();

                noDataView.setVisibility(View.GONE);
                listDataView.setVisibility(View.GONE);
                noSearchLayout.setVisibility(View.GONE);
                searchListView.setVisibility(View.VISIBLE);
            } else {
                noDataView.setVisibility(View.GONE);
                listDataView.setVisibility(View.GONE);
                noSearchLayout.setVisibility(View.VISIBLE);
                searchListView.setVisibility(View.GONE);
                // The origin alias and the key are joined with a dash inside quotes; alias A and
                // key ab give "A-ab" between the two resource strings.
                noSearchLayout.setText(getResources().getString(R.string.noTargetCity_1) +
                        "\"" + originCity.getAlias_name() + "-" + pKey + "\"" + getResources().getString(R.string.noTargetCity_2));
            }
        }
    }


    /**
     * Returns the index in allCities, not the adapter position, of the first city whose uppercased
     * short name starts with pLetter. A blank name or one starting with a non-letter counts as
     * "#". Returns -1 when nothing matches.
     */
    public int findPositionByLetter(char pLetter) {
        for (int i = 0; i < allCities.size(); i++) {
            String name = allCities.get(i).getShortName();
            if (StringUtils.isBlank(name) || !StringUtils.isAllLetters(String.valueOf(name.charAt(0)))) {
                name = "#";
            }
            // Uppercasing lets lowercase short names match the uppercase bar letters, and "#" is
            // unchanged by it.
            if (name.toUpperCase().charAt(0) == pLetter)
                return i;
        }
        return -1;
    }
}
