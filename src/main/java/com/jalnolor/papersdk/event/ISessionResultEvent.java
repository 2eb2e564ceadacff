/*
 * Single callback that hands a Session object to its receiver.
 */
package com.jalnolor.papersdk.event;

import com.jalnolor.papersdk.Session;

public interface ISessionResultEvent {
    void onResult(Session session);
}
