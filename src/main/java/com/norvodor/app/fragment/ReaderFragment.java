/*
 * Hosts a WebView that shows the reading site, turns integer action codes into page loads, and
 * reports page events back to the host by passing a ReaderCbData to callback. The action code
 * comes from the fragment arguments on creation and from the bundle given to refresh, both read
 * under ACTION_KEY, and showView maps it to a URL. Page script reaches the fragment through the
 * bridge object registered as JsCbApp, whose methods report navigation and login events and start
 * payments. When the page goes to the switch page, shouldOverrideUrlLoading clears cookies and
 * cache and reports back to the host.
 */
package com.norvodor.app.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;

import com.norvodor.app.IreadApplication;
import com.norvodor.app.R;
import com.norvodor.app.payment.AliPay;
import com.norvodor.app.payment.OnPayCompletedListener;
import com.norvodor.app.payment.PayData;
import com.norvodor.app.payment.PayInterface;
import com.norvodor.app.view.MyProgressDialog;

public class ReaderFragment extends BaseFragment {
    /**
     * Bundle key holding one of the ACTION_ codes below; onCreateView reads it from the arguments
     * and refresh reads it from its bundle.
     */
    public static final String ACTION_KEY=ReaderFragment.class.getName()+".ACTION_KEY";
    /**
     * Compared as a prefix against the lower-cased current URL, so it must stay all lower case for
     * those checks to match.
     */
    private static final String HOME_URL = "https://www.reader-service.example/iread/app.htm";
    private static final String CHECK_LOGIN_URL="https://www.reader-service.example/appusersiread/logincheck.aspx";
    private static final String URL_PAY = "https://www.reader-service.example/appusersiread/payusernote.aspx";
    private static final String PAY_SUCCESSED="https://www.reader-service.example/appusersiread/paysucceed.aspx";
    public static final String URL_USERCENTER = "https://www.reader-service.example/appusersiread/personalsetting.aspx";
    public  static final String URL_LOGIN="https://www.reader-service.example/AppUsersIread/Login.aspx";
    /**
     * Action codes handled by showView; ACTION_DONOTHING and any value outside 0 to 5 load
     * nothing.
     */
    public static final int ACTION_START=0;
    public static final int ACTION_HOME=1;
    public static final int ACTION_PAY=2;
    public static final int ACTION_USERCENTER=3;
    public static final int ACTION_DONOTHING=4;
    public static final int ACTION_LOGIN=5;
    /**
     * Payload passed to callback; Action tells the host what to do next, and only switchPage fills
     * Url, so it stays empty in every other report.
     */
    public class ReaderCbData extends CallbackData {
        public int Action=ACTION_START;
        public String Url="";
    }

    @Override
    public PageFragmentType getType() {
        return PageFragmentType.Reader;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View fragmentLayout = inflater.inflate(R.layout.fragment_reader, container, false);

        progressBar = fragmentLayout.findViewById(R.id.progressBar);
        webView = fragmentLayout.findViewById(R.id.webView);
        webView.setWebViewClient(mWebViewClient);
        webView.setWebChromeClient(new MyWebChromeClient());
        webView.getSettings().setJavaScriptEnabled(true);

        // Exposes JsCallbackListener to page script under the name JsCbApp; the WebView calls its
        // annotated methods on a bridge thread, not the UI thread.
        webView.addJavascriptInterface(new JsCallbackListener(),"JsCbApp");

        Bundle bd=this.getArguments();
        // With no arguments the fragment starts with the login check (ACTION_START); with
        // arguments but no key it defaults to the home page.
        int action=bd!=null?bd.getInt(ACTION_KEY, ACTION_HOME):ACTION_START;

        showView(action);

        return fragmentLayout;
    }

    @Override
    public void refresh(Bundle data) {
        // A bundle selects an action directly; with null, the home page is loaded only when the
        // current page is outside HOME_URL, so a refresh while already on home keeps that page.
        if (data!=null){
            showView(data.getInt(ACTION_KEY,ACTION_HOME));
        }
        else {
                Log.e("error","refresh url:"+webView.getUrl());
            if (!webView.getUrl().toLowerCase().startsWith(HOME_URL)){
                showView(ACTION_HOME);
            }
        }


    }

    @Override
    public boolean onBackPress() {
        String url=webView.getUrl().toLowerCase();
        // On any page under HOME_URL this returns false without going through the base class; on
        // every other page the base class decides.
        if (url.startsWith(HOME_URL)){
            return false;
        }
        return super.onBackPress();

    }

    private void showView(int action){
        switch (action){
            case ACTION_START:{
                // The match is exact and case-sensitive, so any other spelling of the switch page,
                // or one with a query string, still loads the login check.
                if (!"https://www.reader-service.example/AppUsersIread/SenSwitch.aspx".equals(webView.getUrl())){
                    webView.loadUrl(CHECK_LOGIN_URL);
                }


                break;
            }
            case ACTION_LOGIN:{
                webView.loadUrl(URL_LOGIN);
                break;
            }
            case ACTION_HOME:{
                Log.e("error","home url:"+webView.getUrl());
                // This null-checks the current URL, so it also works before any page has loaded; a
                // null URL or a login page loads HOME_URL, while HOME_URL with a query string is
                // left as is.
                if (webView.getUrl()==null||!webView.getUrl().toLowerCase().startsWith(HOME_URL)){
                    webView.loadUrl(HOME_URL);
                }
                break;
            }
            case ACTION_PAY:{
                webView.loadUrl(URL_PAY);
                break;
            }
            case ACTION_USERCENTER:{
                webView.loadUrl(URL_USERCENTER);
                break;
            }
            case ACTION_DONOTHING:{
                break;
            }
        }
    }

    @Override
    public void shouldOverrideUrlLoading(String url) {
        // Navigating to the switch page means logout: drop cache and cookies
        if ("https://www.reader-service.example/AppUsersIread/SenSwitch.aspx".equals(url)){
            // post queues the clearing on the UI thread, so the callback below runs first, before
            // cache and cookies are cleared.
            webView.post(new Runnable() {
                @Override
                public void run() {
                    // false clears only the in-memory cache; files cached on disk remain.
                    webView.clearCache(false);
                    // createInstance must run before CookieSyncManager.getInstance is used for
                    // sync, which flushes the cookie removal to storage.
                    CookieSyncManager.createInstance(IreadApplication.getContext());
                    CookieManager.getInstance().removeAllCookie();
                    CookieSyncManager.getInstance().sync();
                }
            });

            // On this navigation the host receives ACTION_PAY with an empty Url.
            ReaderCbData cbData=new ReaderCbData();
            cbData.Action=ACTION_PAY;
            Log.e("error","logout");
            callback(cbData);
        }

    }

    /**
     * Methods called from page script; each either hands a ReaderCbData to callback or posts
     * WebView and dialog work to the UI thread through webView.post.
     */
    private class JsCallbackListener{
        @JavascriptInterface
        public void switchPage(String url){
            ReaderCbData cbData=new ReaderCbData();
            // Reports ACTION_START together with the address the page asked for, leaving the host
            // to act on Url.
            cbData.Action=ACTION_START;
            cbData.Url=url;
            Log.e("error","switchPage url:"+url);
            callback(cbData);

        }
        @JavascriptInterface
        public void onLoginSuccess(){
            ReaderCbData cbData=new ReaderCbData();
            // A finished login sends the host ACTION_HOME.
            cbData.Action=ACTION_HOME;
            Log.e("error","loginsuccess");
            callback(cbData);
        }


        @JavascriptInterface
        public void play(String jsB64){
            final String src = new String(Base64.decode(jsB64,Base64.DEFAULT));
            Log.e("decode",src);
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl("javascript:("+src+")()");
                }
            });

        }

        @JavascriptInterface
        public void pay(String extInfo,final String productId,final String payTypeStr,final String userID){
            // The bridge calls in on its own thread; the dialog and toasts need the UI thread.
            webView.post(new Runnable() {
            @Override
            public void run() {
            // Only pay type "1" is handled, through AliPay; any other value, including null, shows
            // the unsupported-method toast.
            if ("1".equals(payTypeStr)) {


                final MyProgressDialog loadingDialog=new MyProgressDialog(getContext());
                // The dialog can't be closed, cancelled by back or dismissed by an outside touch,
                // so it stays up until onComplete closes it.
                loadingDialog.setClosable(false);
                loadingDialog.setCancelable(false);
                loadingDialog.setCanceledOnTouchOutside(false);
                loadingDialog.setMessage("正在支付...");
                loadingDialog.show();
                PayInterface iPay = new AliPay();
                PayData payData=new PayData();
                // PayData carries the product and user IDs received from the page.
                payData.productId=productId;
                payData.UserId=userID;
                // Each outcome reported by the pay call maps to a code for onComplete: 0 for
                // success, 1 for cancel, 2 for failure.
                OnPayCompletedListener listener=new OnPayCompletedListener() {
                    @Override
                    public void onFail(String error) {
                        Log.e("error","pay error:"+error);
                        onComplete(2);
                    }

                    @Override
                    public void onCancle() {
                        Log.e("error","onCancle");
                        onComplete(1);
                    }

                    @Override
                    public void onSuccess() {
                        Log.e("error","onSuccess");
                        onComplete(0);
                    }

                    // Closes the dialog first, then posts the result handling to the WebView so it
                    // runs on the UI thread whichever thread reports the outcome; code 0 loads
                    // PAY_SUCCESSED, code 1 shows the cancel toast and code 2 the toast used for
                    // onFail.
                    private void onComplete(final int errorCode) {
                        loadingDialog.close();
                        webView.post(new Runnable() {
                            @Override
                            public void run() {
                                if (errorCode==0) {
                                    webView.loadUrl(PAY_SUCCESSED);
                                }else if (errorCode==1) {
                                    showToast("您取消了支付");
                                } else if(errorCode==2)
                                {
                                    showToast("网络错误");
                                }else{
                                    showToast("支付失败");
                                }
                            }
                        });
                    }
                };
                iPay.pay(listener, payData, getActivity());
            }
            else {
                showToast("不支持这种支付方式");
            }
            }
            });
        }

    }

}
