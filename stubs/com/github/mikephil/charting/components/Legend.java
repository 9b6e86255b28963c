// Stand-in for MPAndroidChart's Legend: holds its position.
package com.github.mikephil.charting.components;

public class Legend {
    public enum LegendPosition { ABOVE_CHART_RIGHT }

    public LegendPosition position;

    public void setPosition(LegendPosition position) {
        this.position = position;
    }
}
