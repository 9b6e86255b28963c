// Stand-in for MPAndroidChart's LineChart: holds what it is given, draws nothing.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.LineData;

public class LineChart extends View {
    public LineData data;
    public final Legend legend = new Legend();
    public final Description description = new Description();
    public final XAxis xAxis = new XAxis();
    public final YAxis axisLeft = new YAxis();
    public final YAxis axisRight = new YAxis();
    public float visibleXRangeMinimum;
    public float visibleXRangeMaximum;
    public boolean scaleEnabled = true;
    public boolean drawBorders;
    public boolean drawGridBackground;
    public boolean autoScaleMinMaxEnabled;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only stores the data; MPAndroidChart's setData also recomputes axis ranges and notifies the
     * chart, and nothing here draws.
     */
    public void setData(LineData data) {
        this.data = data;
    }

    public Legend getLegend() {
        return legend;
    }

    public Description getDescription() {
        return description;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    /**
     * Stored as given; the library turns it into a minimum horizontal zoom of the viewport.
     */
    public void setVisibleXRangeMaximum(float maximum) {
        visibleXRangeMaximum = maximum;
    }

    public void setVisibleXRange(float minimum, float maximum) {
        visibleXRangeMinimum = minimum;
        visibleXRangeMaximum = maximum;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public void setDrawBorders(boolean enabled) {
        drawBorders = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setAutoScaleMinMaxEnabled(boolean enabled) {
        autoScaleMinMaxEnabled = enabled;
    }
}
