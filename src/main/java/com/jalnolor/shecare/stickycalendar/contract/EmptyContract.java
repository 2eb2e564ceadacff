/*
 * Declares two marker callback interfaces with no methods, so implementers have nothing to write.
 */
package com.jalnolor.shecare.stickycalendar.contract;

public interface EmptyContract {

    interface OnFinishCallback {

    }

    interface OnErrorCallback {

    }
}
