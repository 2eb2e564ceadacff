/*
 * Holds four boolean status flags, each read through an is-prefixed getter.
 */
package com.jalnolor.shecare.http.postreq;

public class PrenancyCoachBean {
    /**
     * All four are primitives, so an object that was never filled reads false on every flag rather
     * than missing.
     */
    private boolean error;
    private boolean allowChat;
    private boolean bindWechat;
    private boolean freeCountUseUp;

    public boolean isAllowChat() {
        return allowChat;
    }

    public boolean isBindWechat() {
        return bindWechat;
    }

    public boolean isError() {
        return error;
    }

    public boolean isFreeCountUseUp() {
        return freeCountUseUp;
    }

    public void setAllowChat(boolean allowChat) {
        this.allowChat = allowChat;
    }

    public void setBindWechat(boolean bindWechat) {
        this.bindWechat = bindWechat;
    }

    public void setError(boolean error) {
        this.error = error;
    }

    public void setFreeCountUseUp(boolean freeCountUseUp) {
        this.freeCountUseUp = freeCountUseUp;
    }
}
