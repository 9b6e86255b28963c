package app.exams.ui;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.velnolio.exams.R;
import com.velnolio.exams.activities.BaseActivity;
import com.velnolio.exams.domain.CustomExam;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import io.realm.RealmList;
import io.realm.RealmResults;
import io.realm.Sort;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import util.AssetUtil;

/**
 * Binds a list where position 0 is always a score chart and every later position is one exam
 * summary; the chart row reuses the exam at index 0 only for the item count, not for its data.
 */
public final class ExamHistoryAdapter extends RecyclerView.Adapter {
  public Activity activity;
  public RealmList exams;

  @Override
  public final int getItemCount() {
    return exams.size();
  }

  @Override
  public final int getItemViewType(int position) {
    // Only position 0 gets view type 0 (chart); every other position is type 1 (summary), matching
    // the two layouts inflated in onCreateViewHolder.
    return position == 0 ? 0 : 1;
  }

  @Override
  public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    int viewType = holder.getItemViewType();
    Context context = this.activity;
    if (viewType != 0) {
      if (viewType == 1) {
        ExamSummaryViewHolder examSummaryViewHolder2 = (ExamSummaryViewHolder) holder;
        // The question count is the divisor for all three percentages below, so an exam with no
        // questions throws ArithmeticException here.
        int questions = ((CustomExam) this.exams.get(position)).getQuestions().size();
        Spanned html = Html.fromHtml(context.getString(R.string.label_questions) + questions);
        examSummaryViewHolder2.scoreView.setText(html);
        RealmList realmList = this.exams;
        // Topics and filters are stored with square brackets, which are stripped before display.
        String str1 = ((CustomExam) realmList.get(position)).getTopics().replace("[", "").replace("]", "");
        Spanned html2 = Html.fromHtml(context.getString(R.string.label_topics) + AssetUtil.formatTitle(str1));
        examSummaryViewHolder2.timeView.setText(html2);
        RealmList realmList2 = this.exams;
        String filters = ((CustomExam) realmList2.get(position)).getFilters().replace("[", "").replace("]", "");
        Spanned html3 = Html.fromHtml(context.getString(R.string.label_filters) + filters);
        examSummaryViewHolder2.countView.setText(html3);
        RealmList realmList3 = this.exams;
        Spanned html4 = Html.fromHtml(context.getString(R.string.label_time_taken) + ((CustomExam) realmList3.get(position)).getTimeTaken());
        examSummaryViewHolder2.percentView.setText(html4);
        String string = context.getString(R.string.label_date);
        RealmList realmList4 = this.exams;
        Date date = ((CustomExam) realmList4.get(position)).getDate();
        // Uses a 12-hour clock with AM/PM in the default locale, for example 03/07/2024 02:05 PM.
        String formattedDate = new SimpleDateFormat("MM/dd/yyyy hh:mm a").format(date);
        Spanned html5 = Html.fromHtml(string + formattedDate);
        examSummaryViewHolder2.passView.setText(html5);
        examSummaryViewHolder2.progressOne.setMax(100);
        examSummaryViewHolder2.progressTwo.setMax(100);
        examSummaryViewHolder2.progressThree.setMax(100);
        int correctCount = ((CustomExam) this.exams.get(position)).getCorrectCount();
        examSummaryViewHolder2.failView.setText(String.valueOf(correctCount));
        // Integer division truncates: 7 correct out of 9 gives 700 / 9 = 77, not 78.
        int percent = correctCount * 100 / questions;
        examSummaryViewHolder2.progressOne.setProgress(percent);
        int wrongCount = ((CustomExam) this.exams.get(position)).getWrongCount();
        examSummaryViewHolder2.accuracyView.setText(String.valueOf(wrongCount));
        examSummaryViewHolder2.progressTwo.setProgress(wrongCount * 100 / questions);
        int unAttemptedCount = ((CustomExam) this.exams.get(position)).getUnAttemptedCount();
        examSummaryViewHolder2.rankView.setText(String.valueOf(unAttemptedCount));
        examSummaryViewHolder2.progressThree.setProgress(unAttemptedCount * 100 / questions);
        StringBuilder builder = new StringBuilder();
        builder.append(percent);
        builder.append("%");
        String string1 = builder.toString();
        examSummaryViewHolder2.dateView.setText(string1);
        View view2 = examSummaryViewHolder2.badgeView;
        View view = examSummaryViewHolder2.detailsLayout;
        int colorRes;
        // Under 35 percent uses one color, over 75 another, and 35 to 75 inclusive a third; the
        // panel and the badge always get the same color.
        if (percent < 35) {
          colorRes = R.color.score_low;
          view.setBackgroundColor(AssetUtil.getColor(context, colorRes));
          colorRes = R.color.score_low;
          view2.setBackgroundColor(AssetUtil.getColor(context, colorRes));
        } else {
          if (percent > 75) {
            colorRes = R.color.score_high;
            view.setBackgroundColor(AssetUtil.getColor(context, colorRes));
            colorRes = R.color.score_high;
            view2.setBackgroundColor(AssetUtil.getColor(context, colorRes));
          } else {
            colorRes = R.color.score_medium;
            view.setBackgroundColor(AssetUtil.getColor(context, colorRes));
            colorRes = R.color.score_medium;
            view2.setBackgroundColor(AssetUtil.getColor(context, colorRes));
          }
        }
        ItemClickListener itemClickListener = new ItemClickListener(this, position, 3);
        examSummaryViewHolder2.container.setOnClickListener(itemClickListener);
      }
    } else {
      ChartViewHolder chartViewHolder = (ChartViewHolder) holder;
      // Reads every CustomExam straight from the shared Realm, not from the adapter's list, so the
      // chart can show exams that the rows below do not.
      RealmResults all = BaseActivity.realm.where(CustomExam.class).findAll();
      Sort descending = Sort.DESCENDING;
      all = all.sort("examId", descending);
      if (all != null && all.size() > 0) {
        LineChart lineChart = chartViewHolder.chart;
        lineChart.setVisibility(View.VISIBLE);
        ArrayList arrayList = new ArrayList();
        int size;
        // Up to 10 exams are all plotted; beyond that the 11 newest are taken, so the cap is 11
        // rather than 10.
        if (all.size() <= 10) {
          size = all.size();
        } else {
          size = 11;
        }
        // Newest exams come first, so walk backwards to plot them oldest first
        int entryX = 1;
        // With 11 exams, indices 10 down to 0 become x = 1 to 11, so the newest exam always ends
        // up at the right edge.
        for (int index = size - 1; index >= 0; index--) {
          CustomExam exam = (CustomExam) all.get(index);
          int intValue = exam.getCorrectCount().intValue() * 100 / exam.getQuestions().size();
          Entry entry = new Entry(entryX, intValue);
          arrayList.add(entry);
          entryX++;
        }
        LineDataSet lineDataSet = new LineDataSet(arrayList, "Exams Statistics");
        lineDataSet.setLineWidth(2.0f);
        lineDataSet.setCircleColor(context.getResources().getColor(R.color.chart_circle));
        lineDataSet.setCircleRadius(6.0f);
        lineDataSet.setValueTextSize(12.0f);
        lineDataSet.setLabel("Score (%)");
        lineDataSet.setColor(context.getResources().getColor(R.color.chart_line));
        LineData lineData = new LineData(lineDataSet);
        chartViewHolder.chart.setData(lineData);
        Legend legend = chartViewHolder.chart.getLegend();
        Legend.LegendPosition legendPosition = Legend.LegendPosition.ABOVE_CHART_RIGHT;
        legend.setPosition(legendPosition);
        chartViewHolder.chart.setVisibleXRangeMaximum(10.0f);
        chartViewHolder.chart.setScaleEnabled(false);
        chartViewHolder.chart.getAxisRight().setEnabled(false);
        chartViewHolder.chart.getDescription().setText("Exams");
        XAxis.XAxisPosition xAxisPosition = XAxis.XAxisPosition.BOTTOM;
        chartViewHolder.chart.getXAxis().setPosition(xAxisPosition);
        // The visible range runs from 2 up to the plotted count; this follows the earlier maximum
        // of 10, which it replaces.
        chartViewHolder.chart.setVisibleXRange(2.0f, (float) size);
        chartViewHolder.chart.getXAxis().setTextSize(9.0f);
        chartViewHolder.chart.getAxisLeft().setTextSize(9.0f);
        chartViewHolder.chart.setDrawBorders(false);
        chartViewHolder.chart.setDrawGridBackground(false);
        chartViewHolder.chart.getAxisLeft().setDrawGridLines(false);
        chartViewHolder.chart.getXAxis().setDrawGridLines(false);
        chartViewHolder.chart.getAxisRight().setDrawGridLines(false);
        // Counts every stored exam, not just the plotted ones, so the label count can exceed the
        // number of points.
        chartViewHolder.chart.getXAxis().setLabelCount(all.size());
        chartViewHolder.chart.getXAxis().setGranularity(1.0f);
        // X starts at 1 because entry numbering starts at 1, and Y is fixed to 0 to 100 because
        // the values are percentages.
        chartViewHolder.chart.getXAxis().setAxisMinimum(1.0f);
        chartViewHolder.chart.getAxisLeft().setAxisMinimum(0.0f);
        chartViewHolder.chart.getAxisLeft().setAxisMaximum(100.0f);
        chartViewHolder.chart.setAutoScaleMinMaxEnabled(false);
      }
    }
  }

  @Override
  public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
    // View type 0 inflates the chart layout; every other type inflates the exam summary layout.
    View view;
    if (i == 0) {
      view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cardview_chart, viewGroup, false);
      return new ChartViewHolder(view);
    }
    view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cardview_exam_summary, viewGroup, false);
    return new ExamSummaryViewHolder(view);
  }
}
