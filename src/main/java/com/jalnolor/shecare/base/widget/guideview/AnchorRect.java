/*
 * A plain holder of four public ints with no checks; each is 0 until it is set.
 */
package com.jalnolor.shecare.base.widget.guideview;

/**
 * Position (x, y of the top-left corner) and size of the highlighted view, in the coordinates of
 * the guide's container.
 */
public class AnchorRect {
    public int x;
    public int y;
    public int width;
    public int height;
}
