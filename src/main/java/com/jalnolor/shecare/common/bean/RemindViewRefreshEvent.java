package com.jalnolor.shecare.common.bean;

/**
 * The test-strip remind switch may have changed; the remind view is drawn again.
 */
public class RemindViewRefreshEvent {
}
