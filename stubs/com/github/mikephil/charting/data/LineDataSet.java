// Stand-in for MPAndroidChart's LineDataSet: holds its entries and styling.
package com.github.mikephil.charting.data;

import java.util.List;

public class LineDataSet {
    public final List<Entry> entries;
    public String label;
    public float lineWidth;
    public int circleColor;
    public float circleRadius;
    public float valueTextSize;
    public int color;

    public LineDataSet(List<Entry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public void setLineWidth(float width) {
        lineWidth = width;
    }

    public void setCircleColor(int color) {
        circleColor = color;
    }

    public void setCircleRadius(float radius) {
        circleRadius = radius;
    }

    /**
     * Stored as given; MPAndroidChart converts this size from dp to pixels.
     */
    public void setValueTextSize(float size) {
        valueTextSize = size;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
