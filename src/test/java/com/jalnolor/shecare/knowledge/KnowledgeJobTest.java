/*
 * Follows the knowledge tab from the main screen to its WebView page, then to an article list and
 * to two articles. Each step is taken by calling the JavaScript interface that the previous page
 * registered on its WebView, and each loaded URL is checked against UrlConstants. Connectivity is
 * switched off through the ConnectivityManager shadow before the second article opens. Refresh
 * then keeps the WebView hidden until the saved network info is put back. The helpers find the
 * real WebView inside the possibly wrapped view, so the same assertions work for either WebView
 * kind.
 */
package com.jalnolor.shecare.knowledge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.jalnolor.shecare.R;
import com.jalnolor.shecare.Screens;
import com.jalnolor.shecare.base.event.TabItem;
import com.jalnolor.shecare.curve.OnChartClickListener;
import com.jalnolor.shecare.helper.UrlConstants;
import com.jalnolor.shecare.main.MainActivity;
import com.jalnolor.shecare.personal.X5WebPageActivity;
import com.jalnolor.shecare.personal.login.SignedIn;
import com.jalnolor.shecare.stubserver.StubServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The knowledge tab's page, an article list and two articles load in their WebViews from the
 * server stand-in's pages, each link followed through the page's JavaScript bridge; without a
 * network the article shows the offline view until it is back and refreshed.
 */
@RunWith(RobolectricTestRunner.class)
public class KnowledgeJobTest {

    @Test
    public void knowledgePagesListAndArticlesLoadFromServer() throws Exception {
        SignedIn.as("knowledge@example.com", "secret12");
        Application app = RuntimeEnvironment.getApplication();

        // The main screen's knowledge tab opens the main knowledge page with the session's token.
        Screens.open(MainActivity.class, null);
        // Posting a TabItem on the default bus switches the main screen to the knowledge tab. That
        // tab starts the page activity.
        EventBus.getDefault().post(new TabItem("knowledge"));
        X5WebPageActivity main = Screens.started(X5WebPageActivity.class).get();
        String mainUrl = loaded(main.findViewById(R.id.webview));
        assertTrue(mainUrl, mainUrl.startsWith(StubServer.baseUrl() + "h5/knowledge/index.html?authToken="));

        // The page's link to the "contraception" list, then to an article in it.
        ((OnChartClickListener) shadowOf(inner(main.findViewById(R.id.webview))).getJavascriptInterface("openShopClickListener"))
                .openArticleListActivity("1");
        ArticleListActivity list = Screens.started(ArticleListActivity.class).get();
        String listUrl = loaded(list.findViewById(R.id.webview));
        assertEquals(UrlConstants.knowledgeListUrl + "1", listUrl);
        ((OnChartClickListener) shadowOf(inner(list.findViewById(R.id.webview))).getJavascriptInterface("ArticleListClickListener"))
                .openArticleActivity("1_12");
        ArticleActivity article = Screens.started(ArticleActivity.class).get();
        assertEquals(UrlConstants.bbsContentApiUrl + "1_12", loaded(article.findViewById(R.id.webview)));

        // Offline, the next article shows the offline view; back online, its refresh loads it.
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        // Saved before going offline, then restored below. A null active network makes the app
        // treat itself as offline.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ((OnChartClickListener) shadowOf(inner(list.findViewById(R.id.webview))).getJavascriptInterface("ArticleListClickListener"))
                .openArticleActivity("1_15");
        ArticleActivity offline = Screens.started(ArticleActivity.class).get();
        assertEquals(View.GONE, offline.findViewById(R.id.webview).getVisibility());
        // A refresh while still offline keeps the WebView hidden.
        offline.findViewById(R.id.refresh_btn).performClick();
        assertEquals(View.GONE, offline.findViewById(R.id.webview).getVisibility());
        shadowOf(connectivity).setActiveNetworkInfo(online);
        // Once the network is back, the same refresh button shows the WebView and loads the
        // article.
        offline.findViewById(R.id.refresh_btn).performClick();
        assertEquals(View.VISIBLE, offline.findViewById(R.id.webview).getVisibility());
        assertEquals(UrlConstants.bbsContentApiUrl + "1_15", loaded(offline.findViewById(R.id.webview)));
    }

    /** The last URL the (system or X5) WebView inside the view was asked to load. */
    private static String loaded(View view) {
        // Relies on inner finding a WebView inside the given view.
        return shadowOf(inner(view)).getLastLoadedUrl();
    }

    /**
     * Depth-first search that checks the view itself first, then each child subtree in child
     * order, and returns the first WebView found. For a layout whose first child is a plain view
     * and whose second child wraps a WebView, the first child is searched to its end before the
     * second. It returns null when no WebView exists anywhere below the view.
     */
    private static WebView inner(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = inner(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
