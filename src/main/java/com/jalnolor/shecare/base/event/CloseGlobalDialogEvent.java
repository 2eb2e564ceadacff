package com.jalnolor.shecare.base.event;

/**
 * Asks the main screen to close its global dialogs (algorithm loading, ovulation change).
 */
public class CloseGlobalDialogEvent {
}
