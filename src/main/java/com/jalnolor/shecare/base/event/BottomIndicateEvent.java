package com.jalnolor.shecare.base.event;

/**
 * The message hint state changed: the bottom tab's red dot is shown again from HintHelper.
 */
public class BottomIndicateEvent {
}
