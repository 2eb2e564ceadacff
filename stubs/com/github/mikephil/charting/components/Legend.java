// Stand-in for MPAndroidChart: the chart legend; the app only switches it off, so this stand-in never draws one.
package com.github.mikephil.charting.components;

/**
 * Legend has no members of its own here, unlike MPAndroidChart's.
 */
public class Legend extends ComponentBase {
}
