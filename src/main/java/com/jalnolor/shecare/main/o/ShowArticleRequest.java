/*
 * Fetches articles with a GET built from the session's auth token and status, and forwards a 200
 * reply to ShowArticlePresenter.onSuccess. Every other outcome uses BaseCallback's defaults.
 */
package com.jalnolor.shecare.main.o;

import com.jalnolor.shecare.http.client.BaseCallback;
import com.jalnolor.shecare.http.httpmain.DataManager;
import com.jalnolor.shecare.http.model.ShowArticleInfo;
import com.jalnolor.shecare.main.p.ShowArticlePresenter;
import com.jalnolor.shecare.user.AppSession;

public class ShowArticleRequest {

    private ShowArticlePresenter presenter;

    public ShowArticleRequest(ShowArticlePresenter presenter) {
        this.presenter = presenter;
    }

    public void showArticle() {
        // Both values are read from AppSession when the call is made, token first and then status
        // as a string.
        String[] params = new String[]{AppSession.getInstance().getAuthToken(), String.valueOf(AppSession.getInstance().getStatus())};
        DataManager.sendGetHttpRequest("showArticle", params, new BaseCallback<ShowArticleInfo>() {
            @Override
            protected void on200Resp(ShowArticleInfo result) {
                presenter.onSuccess(result);
            }
        });
    }

}
