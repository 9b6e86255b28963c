/*
 * Holds the line chart of one list row, found once by id, so an adapter can fill it with data on
 * each bind without searching the row again.
 */
package app.exams.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.velnolio.exams.R;
import com.github.mikephil.charting.charts.LineChart;

public final class ChartViewHolder extends RecyclerView.ViewHolder  {

    public final LineChart chart;

    public ChartViewHolder(View itemView) {
        super(itemView);

        chart = (LineChart) itemView.findViewById(R.id.chart);
    }

}
