/*
 * Hosts the app's main screen: a tab strip bound to a pager of six fragments, a menu button that
 * opens a popup list, and the routing of actions between pages. Each fragment is created by
 * reflection from its PageFragmentType and registers this activity as its callback listener.
 * Fragments then report actions through onCallback, and the activity answers by moving the pager
 * or calling refresh on other pages through the adapter. Page changes, tab reselection and menu
 * picks all end in MyFragmentPagerAdapter.updatePageData, which looks pages up by type through
 * checkPosition. Most navigation first checks that some network is connected.
 */
package com.norvodor.app;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.norvodor.app.fragment.BaseFragment;
import com.norvodor.app.fragment.BookListFragment;
import com.norvodor.app.fragment.DictionaryFragment;
import com.norvodor.app.fragment.PageFragmentType;
import com.norvodor.app.fragment.ReaderFragment;
import com.norvodor.app.fragment.ReviewFragment;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements BaseFragment.OnCallbackListener {
    private static final String ERROR_TAG = "error";

    private ViewGroup fragment_container;
    private TextView tv_menu;
    private TabLayout tl_main;
    private ViewPager vp_main;
    private MyFragmentPagerAdapter mAdapter;
    protected Context mContext;

    /**
     * Titles are paired with fragments by index, so this order must match the list built in
     * setupWithViewPager, and its length sets both the page count and the menu button width.
     */
    private String[] mTitles = {"", "阅读", "复习", "书单", "语法", "词典",};
    /**
     * Starts at 0, so the first back press always shows the exit prompt instead of exiting.
     */
    private long lastClickBackKeyTimestamp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragment_container = findViewById(R.id.fragment_container);
        tv_menu = findViewById(R.id.tv_menu);
        tl_main = findViewById(R.id.tl_main);
        vp_main = findViewById(R.id.vp_main);

        tl_main.setTabTextColors(Color.GRAY, Color.BLACK);

        mContext=this;

        registerOnClickListener(tv_menu);

        addTabToTabLayout();
        setupWithViewPager();
        // Resizing the window for the keyboard keeps web or input content above it, and the
        // keyboard stays hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // A resource flag decides whether the screen is locked to portrait, so different resource
        // configurations can differ.
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Recomputed on every resume because the display width may have changed while the activity
        // was away.
        reInitMenu();
    }

    /**
     * Sizes the menu button to one tab's share of the screen width, so it lines up with the tab
     * slots.
     */
    private void reInitMenu() {
        WindowManager wm = getWindowManager();

        Point outSize = new Point();

        wm.getDefaultDisplay().getSize(outSize);

        tv_menu.setTextAppearance(mContext, R.style.TabLayoutTextStyle);


        ViewGroup.LayoutParams layoutParams = tv_menu.getLayoutParams();
        // Division binds tighter than the addition, so the width is (screen width / 6) + 1; a 1080
        // pixel wide screen gives 180 + 1 = 181.
        layoutParams.width = outSize.x / mTitles.length + 1;
        tv_menu.setLayoutParams(layoutParams);
        tv_menu.setGravity(Gravity.CENTER);

        tv_menu.invalidate();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Either orientation triggers a new width, because the display width swaps when the device
        // rotates.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ||newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            reInitMenu();
        }
    }

    @Override
    protected void onInitContentView() {
        setContentView(R.layout.activity_main);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_menu) {
            // The button turns black while the popup is open and goes back to gray in the dismiss
            // listener.
            tv_menu.setTextColor(getResources().getColor(R.color.black));

            final View inflate = View.inflate(mContext, R.layout.layout_menu_list, null);

            // The popup is focusable and as tall as the fragment container, and it is anchored to
            // that container's bottom, so it covers the page area.
            final PopupWindow pWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, fragment_container.getHeight(), true);

            pWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.half_alpha_color)));
            pWindow.showAtLocation(fragment_container, Gravity.BOTTOM, 0, 0);
            pWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    tv_menu.setTextColor(getResources().getColor(R.color.gray));
                }
            });

            // A tap on the popup's root view, outside the list rows, dismisses the popup.
            inflate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pWindow.dismiss();
                }
            });

            ListView menuList = inflate.findViewById(R.id.lvMenuList);
            menuList.setAdapter(new MenuItemAdapter());

            menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The popup closes before the network check, so it also closes when no network
                    // is available and a toast is shown.
                    pWindow.dismiss();

                    if(!isNetworkAvailable()){
                        showToast("网络不可用");
                        return;
                    }

                    Bundle bundle = new Bundle();

                    // Dictionary is the default, so cases 1, 5 and 6 only supply a URL and open it
                    // in the Dictionary page.
                    PageFragmentType type = PageFragmentType.Dictionary;
                    // Positions follow the item order in MenuItemAdapter, so reordering that list
                    // changes which action each row runs.
                    switch (position) {
                        case 0: {
                            bundle.putInt(BookListFragment.ACTION_KEY, BookListFragment.ACTION_LOADURL);
                            bundle.putString(BookListFragment.URL_KEY, "https://www.readerapp.example/iread/wordlistapp.aspx");
                            type = PageFragmentType.BookList;
                            break;
                        }
                        case 1: {
                            bundle.putString(DictionaryFragment.URL_KEY, "https://www.readerapp.example/iread/helplistapp.htm");
                            break;
                        }
                        case 2: {
                            bundle.putInt(ReaderFragment.ACTION_KEY, ReaderFragment.ACTION_PAY);
                            type = PageFragmentType.Reader;
                            break;
                        }
                        case 3: {
                            bundle.putInt(BookListFragment.ACTION_KEY, BookListFragment.ACTION_LOADURL);
                            bundle.putString(BookListFragment.URL_KEY, "https://www.readerapp.example/appusersiread/messagetome.aspx");
                            type = PageFragmentType.BookList;
                            break;
                        }
                        case 4: {
                            bundle.putInt(ReaderFragment.ACTION_KEY, ReaderFragment.ACTION_USERCENTER);
                            type = PageFragmentType.Reader;
                            break;
                        }
                        case 5: {
                            bundle.putString(DictionaryFragment.URL_KEY, "https://www.readerapp.example/appusersiread/contactus.htm");
                            break;
                        }
                        case 6: {
                            bundle.putString(DictionaryFragment.URL_KEY, "https://www.readerapp.example/appusersiread/privacy.htm");
                            break;
                        }
                    }

                    // switchType checks the network again, then selects the page and hands it the
                    // bundle.
                    switchType(type,bundle);
                }
            });
        }
    }

    /**
     * Adds one tab per title and logs selection events; only reselecting a tab triggers work.
     */
    private void addTabToTabLayout() {
        for (String mTitle : mTitles) {
            tl_main.addTab(tl_main.newTab().setText(mTitle));
        }

        tl_main.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Log.e(ERROR_TAG, "onTabSelected " + tab.getPosition() + "   " + tab.getText());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                Log.e(ERROR_TAG, "onTabUnselected " + tab.getPosition() + "   " + tab.getText());
            }

            // Tapping the tab that is already shown refreshes that page: BookList gets a
            // non-forced refresh, Dictionary gets an empty bundle, and Reader returns home.
            // Review, Grammar and the first page do nothing.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                int position = tab.getPosition();

                Log.e(ERROR_TAG, "onTabReselected " + tab.getPosition() + "   " + tab.getText());

                if (mAdapter.checkPosition(PageFragmentType.BookList) == position) {
                    Bundle bundle = new Bundle();
                    bundle.putInt(BookListFragment.ACTION_KEY, BookListFragment.ACTION_REFRESH);
                    bundle.putBoolean(BookListFragment.IS_FORCE_REFRESH, false);

                    mAdapter.updatePageData(position, bundle);
                } else if (mAdapter.checkPosition(PageFragmentType.Dictionary) == position) {
                    mAdapter.updatePageData(position, new Bundle());
                } else if (mAdapter.checkPosition(PageFragmentType.Reader) == position) {
                    Bundle bundle = new Bundle();
                    bundle.putInt(ReaderFragment.ACTION_KEY, ReaderFragment.ACTION_HOME);

                    mAdapter.updatePageData(position, bundle);
                }
            }
        });
    }

    /**
     * Builds the six pages in the same order as mTitles, and passes Reader a start action as its
     * first argument.
     */
    private void setupWithViewPager() {
        List<Fragment> fms = new ArrayList<>();
        fms.add(createFragment(PageFragmentType.Empty, null));
        Bundle bundle = new Bundle();
        bundle.putInt(ReaderFragment.ACTION_KEY, ReaderFragment.ACTION_START);
        fms.add(createFragment(PageFragmentType.Reader, bundle));
        fms.add(createFragment(PageFragmentType.Review, null));
        fms.add(createFragment(PageFragmentType.BookList, null));
        fms.add(createFragment(PageFragmentType.Grammar, null));
        fms.add(createFragment(PageFragmentType.Dictionary, null));

        mAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager());
        mAdapter.addTitlesAndFragments(mTitles, fms);

        // An offscreen limit equal to the page count keeps every page's fragment alive, so refresh
        // calls can reach pages that are not visible.
        vp_main.setOffscreenPageLimit(fms.size());
        vp_main.setAdapter(mAdapter);

        // Ties the tab strip to the pager, so the tabs follow the adapter's page titles and
        // selecting one moves the pager.
        tl_main.setupWithViewPager(vp_main);
        // Starts on the Reader page. The change listener is added afterwards, so this first
        // selection does not trigger onPageSelected.
        vp_main.setCurrentItem(1);

        vp_main.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // True only between a user drag starting and the pager going idle. Pages reached by
            // swiping therefore get login-check actions, while tab taps and code-driven moves get
            // refresh or home actions.
            private boolean isSlide = false;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The first page holds the Empty fragment; landing on it sends the pager straight
                // to Reader with no bundle. If no network is connected, switchType returns early
                // and the pager stays on this page.
                if (position == 0) {
                    switchType(PageFragmentType.Reader, null);
                } else if (mAdapter.checkPosition(PageFragmentType.Review) == position) {
                    Bundle bundle = new Bundle();

                    if (isSlide) {
                        bundle.putInt(ReviewFragment.ACTION_KEY, ReviewFragment.ACTION_CHECKLOGIN);
                    } else {
                        bundle.putInt(ReviewFragment.ACTION_KEY, ReviewFragment.ACTION_REFRESH);
                    }

                    mAdapter.updatePageData(position, bundle);
                } else if (mAdapter.checkPosition(PageFragmentType.BookList) == position) {
                    Bundle bundle = new Bundle();

                    if (isSlide) {
                        bundle.putInt(BookListFragment.ACTION_KEY, BookListFragment.ACTION_CHECKLOGIN);
                    } else {
                        bundle.putInt(BookListFragment.ACTION_KEY, BookListFragment.ACTION_REFRESH);
                        bundle.putBoolean(BookListFragment.IS_FORCE_REFRESH, false);
                    }

                    mAdapter.updatePageData(position, bundle);
                } else if (mAdapter.checkPosition(PageFragmentType.Dictionary) == position) {
                    // Swiping onto the Dictionary or Reader page does not refresh them; only a
                    // non-drag selection does.
                    if (!isSlide)
                        mAdapter.updatePageData(position, new Bundle());
                } else if (mAdapter.checkPosition(PageFragmentType.Reader) == position) {
                    if (!isSlide) {
                        Bundle bundle = new Bundle();
                        bundle.putInt(ReaderFragment.ACTION_KEY, ReaderFragment.ACTION_HOME);

                        mAdapter.updatePageData(position, bundle);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // DRAGGING is reported before onPageSelected during a swipe, so isSlide is already
                // set when the selection is handled.
                if (state == ViewPager.SCROLL_STATE_DRAGGING)
                    isSlide = true;
                if (state == ViewPager.SCROLL_STATE_IDLE)
                    isSlide = false;
            }
        });
    }

    /**
     * Loads the class named after the enum constant plus "Fragment" from BaseFragment's package;
     * for example, Reader resolves to ReaderFragment there. The class needs a public no-argument
     * constructor. On any exception the stack trace is logged and null is returned.
     */
    private BaseFragment createFragment(PageFragmentType type, Bundle args) {
        BaseFragment baseFragment = null;

        try {
            Class classType = Class.forName(BaseFragment.class.getPackage().getName() + "." + type.name() + "Fragment");

            Constructor constructor = classType.getConstructor();
            baseFragment = (BaseFragment) constructor.newInstance();
            baseFragment.setOnCallbackListener(this);

            // A null args leaves the fragment's arguments unset instead of setting an empty
            // Bundle.
            if (args != null)
                baseFragment.setArguments(args);
        } catch (Exception e) {
            e.printStackTrace();
            Log.v(e.toString(), e.toString());
        }

        return baseFragment;
    }

    /**
     * Serves a fixed list of titles and fragments that must be set through addTitlesAndFragments
     * before the pager uses it; getCount, getItem and checkPosition all read those lists.
     */
    class MyFragmentPagerAdapter extends FragmentPagerAdapter {
        private String[] titles;
        private List<Fragment> fragments;

        public MyFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Refreshes the fragment at a page index. A null bundle makes this a no-op, which lets
         * switchType be called with only a page change.
         */
        public void updatePageData(int position, Bundle bundle) {
            BaseFragment baseFragment = (BaseFragment) (fragments.get(position));
            if (bundle != null)
                baseFragment.refresh(bundle);
        }

        /**
         * Returns true if the page handled the back key itself, and onKeyDown then stops there.
         */
        public boolean onBackPress(int position) {
            BaseFragment baseFragment = (BaseFragment) (fragments.get(position));
            return baseFragment.onBackPress();
        }

        /**
         * After a restore the pager shows the fragments the manager kept, so the list and the
         * listener follow the instance that is shown.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            BaseFragment baseFragment = (BaseFragment) super.instantiateItem(container, position);
            baseFragment.setOnCallbackListener(MainActivity.this);
            // Replacing the stored entry makes updatePageData, onBackPress and checkPosition act
            // on the instance that is attached, not on the one created earlier.
            fragments.set(position, baseFragment);
            return baseFragment;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        public void addTitlesAndFragments(String[] mTitles, List<Fragment> fms) {
            titles = mTitles;
            fragments = fms;
        }

        /**
         * Linear search by each fragment's reported type. The first match wins, and if none
         * matches it returns 0.
         */
        public int checkPosition(PageFragmentType type) {
            for (int i = 0; i < fragments.size(); i++) {
                if (((BaseFragment) fragments.get(i)).getType() == type) {
                    return i;
                }
            }

            // use first page as default
            return 0;
        }
    }

    /**
     * Does nothing without a network; otherwise it selects the type's page and passes the bundle
     * to it. Selecting the page also runs onPageSelected, which may refresh that page first.
     */
    private void switchType(PageFragmentType type, @Nullable Bundle bundle) {
        if(!isNetworkAvailable()){
            showToast("网络不可用");
            return;
        }

        int position = mAdapter.checkPosition(type);

        Log.e(ERROR_TAG, "switch:" + type.name() + "  pos=" + position);

        vp_main.setCurrentItem(position);
        mAdapter.updatePageData(position, bundle);
    }

    @Override
    public void onCallback(PageFragmentType type, BaseFragment.CallbackData cbData) {
        switch (type) {
            case Reader: {
                if (cbData != null) {
                    final ReaderFragment.ReaderCbData rcbd = (ReaderFragment.ReaderCbData) cbData;

                    // Reader's start report carries a URL, which is opened in the Dictionary page.
                    if (rcbd.Action == ReaderFragment.ACTION_START) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Bundle bundle = new Bundle();
                                bundle.putString(DictionaryFragment.URL_KEY, rcbd.Url);

                                switchType(PageFragmentType.Dictionary, bundle);
                            }
                        });
                    } else if (rcbd.Action == ReaderFragment.ACTION_HOME) {
                        // Reader returning home sends a start action to both Review and BookList.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Bundle bundle = new Bundle();
                                bundle.putInt(ReviewFragment.ACTION_KEY, ReviewFragment.ACTION_START);
                                mAdapter.updatePageData(mAdapter.checkPosition(PageFragmentType.Review), bundle);

                                Bundle listBundle = new Bundle();
                                listBundle.putInt(BookListFragment.ACTION_KEY, BookListFragment.ACTION_START);
                                mAdapter.updatePageData(mAdapter.checkPosition(PageFragmentType.BookList), listBundle);
                            }
                        });
                    } else if (rcbd.Action == ReaderFragment.ACTION_PAY) {
                        // After a payment action, Review and BookList are refreshed so they show
                        // the new state.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Bundle bundle = new Bundle();
                                bundle.putInt(ReviewFragment.ACTION_KEY, ReviewFragment.ACTION_REFRESH);
                                mAdapter.updatePageData(mAdapter.checkPosition(PageFragmentType.Review), bundle);

                                Bundle listBundle = new Bundle();
                                listBundle.putInt(BookListFragment.ACTION_KEY, BookListFragment.ACTION_REFRESH);
                                mAdapter.updatePageData(mAdapter.checkPosition(PageFragmentType.BookList), listBundle);
                            }
                        });
                    }
                }
                break;
            }
            case BookList: {
                if (cbData != null) {
                    final BookListFragment.BookListCbData dcbd = (BookListFragment.BookListCbData) cbData;

                    if (dcbd.Action == BookListFragment.ACTION_CHECKLOGIN) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The jump only happens when Reader is not already showing.
                                // setCurrentItem also triggers the Reader ACTION_HOME refresh
                                // in onPageSelected, and then ACTION_LOGIN follows.
                                if (mAdapter.checkPosition(PageFragmentType.Reader) != vp_main.getCurrentItem()) {
                                    vp_main.setCurrentItem(mAdapter.checkPosition(PageFragmentType.Reader));

                                    Bundle bundle = new Bundle();
                                    bundle.putInt(ReaderFragment.ACTION_KEY, ReaderFragment.ACTION_LOGIN);

                                    mAdapter.updatePageData(vp_main.getCurrentItem(), bundle);
                                }
                            }
                        });
                    }
                }
                break;
            }
            case Review: {
                if (cbData != null) {
                    final ReviewFragment.ReviewCbData rcbd = (ReviewFragment.ReviewCbData) cbData;

                    if (rcbd.Action == ReviewFragment.ACTION_CHECKLOGIN) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Same as the BookList branch: the jump to Reader and the login
                                // request only happen when Reader is not already showing.
                                if (mAdapter.checkPosition(PageFragmentType.Reader) != vp_main.getCurrentItem()) {
                                    vp_main.setCurrentItem(mAdapter.checkPosition(PageFragmentType.Reader));

                                    Bundle bundle = new Bundle();
                                    bundle.putInt(ReaderFragment.ACTION_KEY, ReaderFragment.ACTION_LOGIN);

                                    mAdapter.updatePageData(vp_main.getCurrentItem(), bundle);
                                }
                            }
                        });
                    }
                }
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back goes first to the current page. If the page doesn't handle it, exiting needs a
        // second press within 2000 ms. For example, a press at 10000 with the last at 0 shows the
        // toast, and a second press at 11500 (a 1500 ms gap) calls exitApp.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mAdapter.onBackPress(vp_main.getCurrentItem())) {
                return true;
            }

            long timestamp = System.currentTimeMillis();
            if (timestamp - lastClickBackKeyTimestamp > 2000) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                lastClickBackKeyTimestamp = timestamp;
                return true;
            }
            else{
                BootActivityUtil.exitApp(mContext);
            }
        }
        // After exitApp, and for every other key, the default key handling still runs.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns true if any network reported by the ConnectivityManager is in the CONNECTED state.
     * It uses the application context, so it doesn't depend on this activity's lifetime.
     */
    private  boolean isNetworkAvailable() {
        Context context = IreadApplication.getContext();
        // 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service or a null info array both count as no network.
        if (connectivity == null) {
            return false;
        } else {
            // 获取网络连接管理的对象
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    // ---------------------------------Internal Adapter----------------------------------------------
    private class MenuItemAdapter extends BaseAdapter {
        /**
         * Filled in an anonymous subclass's initializer block, so the seven labels exist as soon
         * as the adapter is constructed.
         */
        private ArrayList<String> menuItemList = new ArrayList<String>() {{
            add("我的生词库");
            add("使用帮助");
            add("付费");
            add("意见反馈");
            add("个人中心");
            add("联系我们");
            add("隐私条款");
        }};

        @Override
        public int getCount() {
            return menuItemList.size();
        }

        @Override
        public Object getItem(int position) {
            return menuItemList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused and only new rows are inflated. The cast below requires the
            // item layout's root view to be a TextView.
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.layout_menu_item, null);
            }
            TextView tv_item = (TextView) convertView;
            tv_item.setText(menuItemList.get(position));

            return convertView;
        }
    }
}
