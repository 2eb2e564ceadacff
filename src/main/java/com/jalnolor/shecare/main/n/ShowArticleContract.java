/*
 * Declares the callbacks for loading articles. onShowArticle takes no arguments because
 * ShowArticleRequest builds its parameters from the session.
 */
package com.jalnolor.shecare.main.n;

import com.jalnolor.shecare.http.model.ShowArticleInfo;

public interface ShowArticleContract {

    interface View2 {

        void showArticleError();

        void showArticleError(int errorCode);

        void onArticleSuccess(ShowArticleInfo showArticleInfo);

    }

    interface Presenter {

        void onShowArticle();

        void onFaliure();

        void onFaliure(int errorCode);

        void onSuccess(ShowArticleInfo showArticleInfo);

    }

}
