/*
 * Robolectric tests that drive MainActivity as a user would: tapping tabs, choosing menu entries,
 * following links in the pages' WebViews, pressing back, rotating, and calling the JsCbApp bridge
 * on page 1. Each test starts from a freshly set-up activity and idles the main looper after every
 * action, so work posted to the UI thread has run before the asserts. The helpers reach a page's
 * WebView through the pager adapter and check its current URL. In the pay tests, PayTask answers
 * cancel unless setPaid(true) was called, and the @After method resets it.
 */
package com.norvodor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.norvodor.app.fragment.ReaderFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String SITE = "https://www.reader-service.example/";
    private static final String READER_HOME = SITE + "iread/app.htm";
    private static final String REVIEW_HOME = SITE + "iread/bdc/defaultapp.aspx";
    private static final String BOOKLIST_HOME = SITE + "iread/booklistapp.aspx";
    private static final String OTHER = SITE + "iread/other.aspx";

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private ViewPager pager;
    private TabLayout tabs;

    @Before
    public void start() {
        // setup takes the activity through create, start and resume and makes it visible, so the
        // pages and tabs exist before any lookup.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        pager = activity.findViewById(R.id.vp_main);
        tabs = activity.findViewById(R.id.tl_main);
        idle();
    }

    @After
    public void unpay() {
        // paid is static, so without this reset a paying test would make later tests see status
        // 9000.
        PayTask.setPaid(false);
    }

    private static void idle() {
        // Runs the work queued on the main looper, so whatever the activity posted has happened
        // before a test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private WebView web(int page) {
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView().findViewById(R.id.webView);
    }

    private String url(int page) {
        return web(page).getUrl();
    }

    private void link(int page, String url) {
        // Calls the client's shouldOverrideUrlLoading directly, as a tapped link would, which
        // loads the URL and runs the page's hook.
        shadowOf(web(page)).getWebViewClient().shouldOverrideUrlLoading(web(page), url);
        idle();
    }

    /** Calls the bridge the way a page does: on a thread of its own, not the UI thread. */
    private void js(String name, String... args) throws Exception {
        Object bridge = shadowOf(web(1)).getJavascriptInterface("JsCbApp");
        Class<?>[] types = new Class<?>[args.length];
        Arrays.fill(types, String.class);
        // getMethod matches by the number of String parameters, so play is found with one argument
        // and pay with four.
        Method method = bridge.getClass().getMethod(name, types);
        method.setAccessible(true);
        // An array slot carries the thread's failure out of the lambda, which can only capture
        // effectively final locals.
        Throwable[] error = new Throwable[1];
        Thread bridgeThread = new Thread(() -> {
            try {
                method.invoke(bridge, (Object[]) args);
            } catch (Throwable e) {
                error[0] = e;
            }
        });
        bridgeThread.start();
        // join waits until the bridge call returns, so whatever it posted is queued before idle
        // runs it.
        bridgeThread.join();
        if (error[0] != null) {
            // Rethrows on the test thread, because an exception left on the bridge thread would
            // not fail the test.
            throw new AssertionError(error[0]);
        }
        idle();
    }

    private void tap(int tab) {
        tabs.getTabAt(tab).select();
        idle();
    }

    private PopupWindow openMenu() {
        activity.findViewById(R.id.tv_menu).performClick();
        // The popup opened by the menu label is the latest one recorded for the application.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private void chooseMenuEntry(int position) {
        ListView list = openMenu().getContentView().findViewById(R.id.lvMenuList);
        // Clicks the row at position with a null view and an id equal to the position.
        list.performItemClick(null, position, position);
        idle();
    }

    private void back() {
        // Calls the activity's onKeyDown directly, so the outcome depends only on its own back
        // handling.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void startShowsTabsAndReaderChecksLogin() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof IreadApplication);
        String[] titles = {"", "阅读", "复习", "书单", "语法", "词典"};
        assertEquals(titles.length, tabs.getTabCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText());
        }
        assertEquals("菜单", ((TextView) activity.findViewById(R.id.tv_menu)).getText().toString());
        assertEquals(1, pager.getCurrentItem());
        assertEquals(SITE + "appusersiread/logincheck.aspx", url(1));
        assertEquals(SITE + "iread/grammarapp.aspx", url(4));
        assertEquals(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE,
                activity.getWindow().getAttributes().softInputMode & WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
    }

    @Test
    public void recreatedScreenDrivesTheRestoredPages() {
        controller.recreate();
        activity = controller.get();
        pager = activity.findViewById(R.id.vp_main);
        tabs = activity.findViewById(R.id.tl_main);
        idle();
        // Menu entry 2 opens the pay-notes URL on page 1.
        chooseMenuEntry(2);
        assertEquals(SITE + "appusersiread/payusernote.aspx", url(1));
        tap(2);
        link(2, SITE + "AppUsersIread/Login.aspx");
        assertEquals(1, pager.getCurrentItem());
        assertEquals(SITE + "AppUsersIread/Login.aspx", url(1));
    }

    @Test
    public void readerOpenedOnHomeLoadsHome() {
        ReaderFragment reader = new ReaderFragment();
        Bundle args = new Bundle();
        args.putInt(ReaderFragment.ACTION_KEY, ReaderFragment.ACTION_HOME);
        reader.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, reader).commitNow();
        // Here the fragment sits alone in fragment_container, so its view is the WebView itself,
        // unlike the pager pages, where the WebView is found by id.
        assertEquals(READER_HOME, ((WebView) reader.getView()).getUrl());
    }

    @Test
    public void tabsRefreshTheirPages() {
        // Moving page 2 off its home first shows that tapping its tab brings the home back.
        link(2, OTHER);
        tap(2);
        assertEquals(REVIEW_HOME, url(2));

        // Menu entry 0 opens a word-list URL on another host in page 3; tapping tab 3 then returns
        // page 3 to the book-list home.
        chooseMenuEntry(0);
        assertEquals(3, pager.getCurrentItem());
        assertEquals("https://www.readerapp.example/iread/wordlistapp.aspx", url(3));
        tap(3);
        assertEquals(BOOKLIST_HOME, url(3));

        link(5, OTHER);
        tap(5);
        assertEquals(SITE + "iread/dictapp.aspx", url(5));

        // Tab 0 is the blank page; tapping it leaves the pager on page 1.
        tap(0);
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void menuEntriesOpenTheirPages() {
        PopupWindow popup = openMenu();
        ListView list = popup.getContentView().findViewById(R.id.lvMenuList);
        // Seven entries; a tap on the popup's content view closes it.
        assertEquals(7, list.getAdapter().getCount());
        assertEquals("使用帮助", ((TextView) list.getAdapter().getView(1, null, list)).getText().toString());
        popup.getContentView().performClick();
        assertFalse(popup.isShowing());

        // Each row gives the page index and the URL expected after choosing the entry at the row's
        // position; several of these URLs are on another host.
        Object[][] entries = {
                {3, "https://www.readerapp.example/iread/wordlistapp.aspx"},
                {5, "https://www.readerapp.example/iread/helplistapp.htm"},
                {1, SITE + "appusersiread/payusernote.aspx"},
                {3, "https://www.readerapp.example/appusersiread/messagetome.aspx"},
                {1, SITE + "appusersiread/personalsetting.aspx"},
                {5, "https://www.readerapp.example/appusersiread/contactus.htm"},
                {5, "https://www.readerapp.example/appusersiread/privacy.htm"},
        };
        for (int i = 0; i < entries.length; i++) {
            chooseMenuEntry(i);
            assertEquals(entries[i][0], pager.getCurrentItem());
            assertEquals(entries[i][1], url((Integer) entries[i][0]));
        }
    }

    @Test
    public void offlineMenuEntryOnlyToasts() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(false);
        chooseMenuEntry(1);
        assertEquals("网络不可用", ShadowToast.getTextOfLatestToast());
        assertEquals(1, pager.getCurrentItem());
        assertEquals(SITE + "iread/dictapp.aspx", url(5));
    }

    @Test
    public void readerBridgeSwitchesLogsInAndPlays() throws Exception {
        // switchPage moves the pager to the dictionary page 5 and loads the given URL there.
        js("switchPage", SITE + "dict/word.aspx?w=read");
        assertEquals(5, pager.getCurrentItem());
        assertEquals(SITE + "dict/word.aspx?w=read", url(5));

        link(2, OTHER);
        link(3, OTHER);
        // onLoginSuccess sends pages 2 and 3 back to their homes after both were moved to OTHER.
        js("onLoginSuccess");
        assertEquals(REVIEW_HOME, url(2));
        assertEquals(BOOKLIST_HOME, url(3));

        // play takes Base64 text of a JavaScript function and runs it on page 1 as
        // javascript:(function)(), as the URL assert shows.
        js("play", Base64.encodeToString("function(){go()}".getBytes(), Base64.DEFAULT));
        assertEquals("javascript:(function(){go()})()", url(1));
    }

    @Test
    public void switchPageLogsOut() {
        CookieManager.getInstance().setCookie(SITE, "sid=1");
        link(2, OTHER);
        link(3, OTHER);
        link(1, SITE + "AppUsersIread/SenSwitch.aspx");
        assertNull(CookieManager.getInstance().getCookie(SITE));
        assertTrue(shadowOf(web(1)).wasClearCacheCalled());
        assertEquals(REVIEW_HOME, url(2));
        assertEquals(BOOKLIST_HOME, url(3));
    }

    @Test
    public void loginPagesOpenReadersLogin() {
        // logins[page - 2] pairs page 2 with Login.aspx?from=review and page 3 with LoginSSL.aspx;
        // each one must end on page 1 at Login.aspx.
        String[] logins = {SITE + "AppUsersIread/Login.aspx?from=review", SITE + "AppUsersIread/LoginSSL.aspx"};
        for (int page = 2; page <= 3; page++) {
            tap(page);
            link(page, logins[page - 2]);
            assertEquals(1, pager.getCurrentItem());
            assertEquals(SITE + "AppUsersIread/Login.aspx", url(1));
        }
    }

    @Test
    public void backKeyGoesBackThenAsksThenExits() {
        tap(2);
        // Two history entries make canGoBack true, so the first back goes back once in page 2 and
        // shows no toast.
        shadowOf(web(2)).pushEntryToHistory(REVIEW_HOME);
        shadowOf(web(2)).pushEntryToHistory(OTHER);
        back();
        assertEquals(1, shadowOf(web(2)).getGoBackInvocations());
        assertNull(ShadowToast.getTextOfLatestToast());

        tap(1);
        // Selecting tab 1 and then tapping it again leaves page 1 on its home. From there back
        // reaches the activity: the first press only shows a toast, and the second finishes the
        // activity.
        tap(1);
        assertEquals(READER_HOME, url(1));
        back();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        back();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rotationKeepsMenuLabelOneTabWide() {
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        Point size = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(size);
        assertTrue(size.x > size.y);
        // The expected width is a sixth of the landscape width plus one; e.g. 1920 gives 1920 / 6
        // + 1 = 321.
        assertEquals(size.x / 6 + 1, activity.findViewById(R.id.tv_menu).getLayoutParams().width);
    }

    /**
     * Calls the bridge's pay with four arguments. While the latest dialog is showing, it then
     * polls up to 500 times, 10 ms apart, about five seconds, so AliPay's thread can finish and
     * its result reach the UI.
     */
    private Dialog payAndWait(String payType) throws Exception {
        js("pay", "ext", "vip_year", payType, "user1");
        Dialog dialog = ShadowDialog.getLatestDialog();
        for (int i = 0; i < 500 && dialog != null && dialog.isShowing(); i++) {
            Thread.sleep(10);
            idle();
        }
        return dialog;
    }

    @Test
    public void payThroughAliPay() throws Exception {
        // paid is false, so PayTask answers 6001: the progress dialog is dismissed and a cancel
        // toast is shown.
        Dialog dialog = payAndWait("1");
        assertEquals("正在支付...", shadowOf((ProgressDialog) dialog).getMessage().toString());
        assertFalse(dialog.isShowing());
        assertEquals("您取消了支付", ShadowToast.getTextOfLatestToast());

        // With paid true the status is 9000, and page 1 moves to the pay-success page.
        PayTask.setPaid(true);
        payAndWait("1");
        assertEquals(SITE + "appusersiread/paysucceed.aspx", url(1));
    }

    @Test
    public void otherPayTypeIsRefused() throws Exception {
        // Pay type 2 opens no dialog, so payAndWait returns null and only a toast appears.
        assertNull(payAndWait("2"));
        assertEquals("不支持这种支付方式", ShadowToast.getTextOfLatestToast());
    }
}
