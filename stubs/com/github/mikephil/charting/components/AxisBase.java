// Stand-in for MPAndroidChart's axis settings: holds what it is given.
package com.github.mikephil.charting.components;

public abstract class AxisBase {
    public boolean enabled = true;
    public float textSize;
    public boolean drawGridLines = true;
    public float axisMinimum;
    public float axisMaximum;
    public int labelCount;
    public float granularity;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setTextSize(float size) {
        textSize = size;
    }

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public void setAxisMinimum(float min) {
        axisMinimum = min;
    }

    public void setAxisMaximum(float max) {
        axisMaximum = max;
    }

    /**
     * Stored unclamped; MPAndroidChart keeps a label count between 2 and 25.
     */
    public void setLabelCount(int count) {
        labelCount = count;
    }

    public void setGranularity(float granularity) {
        this.granularity = granularity;
    }
}
