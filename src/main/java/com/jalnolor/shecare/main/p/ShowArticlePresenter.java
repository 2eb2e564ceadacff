/*
 * Connects a ShowArticleContract.View2 to ShowArticleRequest. onShowArticle starts the GET, and
 * onSuccess passes the returned ShowArticleInfo to view.onArticleSuccess.
 */
package com.jalnolor.shecare.main.p;

import com.jalnolor.shecare.http.model.ShowArticleInfo;
import com.jalnolor.shecare.main.n.ShowArticleContract;
import com.jalnolor.shecare.main.o.ShowArticleRequest;

public class ShowArticlePresenter implements ShowArticleContract.Presenter {

    private ShowArticleRequest request;
    private ShowArticleContract.View2 view;

    public ShowArticlePresenter(ShowArticleContract.View2 view) {
        this.view = view;
        request = new ShowArticleRequest(this);
    }

    @Override
    public void onShowArticle() {
        request.showArticle();
    }

    @Override
    public void onFaliure() {

    }

    @Override
    public void onFaliure(int errorCode) {

    }

    @Override
    public void onSuccess(ShowArticleInfo showArticleInfo) {
        // This is reached from the request's 200 handler.
        view.onArticleSuccess(showArticleInfo);
    }
}
