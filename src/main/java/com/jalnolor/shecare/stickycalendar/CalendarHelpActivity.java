/*
 * Reuses the test strip help screen for the calendar by setting its type extra before the parent
 * builds the page.
 */
package com.jalnolor.shecare.stickycalendar;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jalnolor.shecare.personal.TestPaperHelpActivity;

/**
 * Help of the calendar tab: the help page screen showing its calendar page ("CalendarHelper").
 */
@Route(path = "/app/calendar/help")
public class CalendarHelpActivity extends TestPaperHelpActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This runs before super.onCreate so that the parent's setup already sees the calendar
        // type; it overwrites any type the caller passed.
        getIntent().putExtra("testPaperType", "CalendarHelper");
        super.onCreate(savedInstanceState);
    }
}
