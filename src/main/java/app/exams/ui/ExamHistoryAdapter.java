/*
 * Feeds a RecyclerView that shows exam history. Its first row is a line chart of scores, built
 * from a fresh query of every CustomExam in the shared static Realm. All later rows are summary
 * cards bound from the exams list. getItemViewType marks position 0 as type 0 and every other
 * position as type 1, and onCreateViewHolder uses that type to choose the layout and holder that
 * onBindViewHolder later casts back. Scores are integer percentages of correct answers, and the
 * same percentage colours each card and plots each chart point.
 */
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

public final class ExamHistoryAdapter extends RecyclerView.Adapter {
  public Activity activity;
  public RealmList exams;

  @Override
  public final int getItemCount() {
    // The count equals the exams list size, and the chart occupies position 0.
    return exams.size();
  }

  @Override
  public final int getItemViewType(int position) {
    return position == 0 ? 0 : 1;
  }

  @Override
  public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    int viewType = holder.getItemViewType();
    Context context = this.activity;
    // Type 1 is a summary card; any other non-zero type binds nothing.
    if (viewType != 0) {
      if (viewType == 1) {
        ExamSummaryViewHolder summaryHolder = (ExamSummaryViewHolder) holder;
        int questions = ((CustomExam) this.exams.get(position)).getQuestions().size();
        // Html.fromHtml lets the label resource carry markup, with the plain count appended after
        // it.
        Spanned html = Html.fromHtml(context.getString(R.string.label_questions) + questions);
        summaryHolder.questionCountView.setText(html);
        // Strips the brackets from the stored list text, so "[a, b]" becomes "a, b".
        String topics = ((CustomExam) this.exams.get(position)).getTopics().replace("[", "").replace("]", "");
        Spanned html2 = Html.fromHtml(context.getString(R.string.label_topics) + AssetUtil.formatTitle(topics));
        summaryHolder.topicsView.setText(html2);
        String filters = ((CustomExam) this.exams.get(position)).getFilters().replace("[", "").replace("]", "");
        Spanned html3 = Html.fromHtml(context.getString(R.string.label_filters) + filters);
        summaryHolder.filtersView.setText(html3);
        Spanned html4 = Html.fromHtml(context.getString(R.string.label_time_taken) + ((CustomExam) this.exams.get(position)).getTimeTaken());
        summaryHolder.timeTakenView.setText(html4);
        String dateLabel = context.getString(R.string.label_date);
        Date date = ((CustomExam) this.exams.get(position)).getDate();
        // Uses a 12-hour clock with an AM/PM marker, in the default locale.
        String formattedDate = new SimpleDateFormat("MM/dd/yyyy hh:mm a").format(date);
        Spanned html5 = Html.fromHtml(dateLabel + formattedDate);
        summaryHolder.dateView.setText(html5);
        summaryHolder.correctProgress.setMax(100);
        summaryHolder.wrongProgress.setMax(100);
        summaryHolder.unattemptedProgress.setMax(100);
        int correctCount = ((CustomExam) this.exams.get(position)).getCorrectCount();
        summaryHolder.correctCountView.setText(String.valueOf(correctCount));
        // Integer division truncates the result; for example, 7 correct out of 9 gives 700 / 9 =
        // 77. A question list of size zero makes this division throw ArithmeticException.
        int percent = correctCount * 100 / questions;
        summaryHolder.correctProgress.setProgress(percent);
        int wrongCount = ((CustomExam) this.exams.get(position)).getWrongCount();
        summaryHolder.wrongCountView.setText(String.valueOf(wrongCount));
        summaryHolder.wrongProgress.setProgress(wrongCount * 100 / questions);
        int unAttemptedCount = ((CustomExam) this.exams.get(position)).getUnAttemptedCount();
        summaryHolder.unattemptedCountView.setText(String.valueOf(unAttemptedCount));
        summaryHolder.unattemptedProgress.setProgress(unAttemptedCount * 100 / questions);
        StringBuilder builder = new StringBuilder();
        builder.append(percent);
        builder.append("%");
        summaryHolder.percentView.setText(builder.toString());
        View badge = summaryHolder.badgeView;
        View details = summaryHolder.detailsLayout;
        int colorRes;
        // Below 35 uses the low colour and above 75 uses the high colour, so 35 through 75
        // inclusive is medium; 75 is medium and 77 is high.
        if (percent < 35) {
          colorRes = R.color.score_low;
          details.setBackgroundColor(AssetUtil.getColor(context, colorRes));
          badge.setBackgroundColor(AssetUtil.getColor(context, colorRes));
        } else {
          if (percent > 75) {
            colorRes = R.color.score_high;
            details.setBackgroundColor(AssetUtil.getColor(context, colorRes));
            badge.setBackgroundColor(AssetUtil.getColor(context, colorRes));
          } else {
            colorRes = R.color.score_medium;
            details.setBackgroundColor(AssetUtil.getColor(context, colorRes));
            badge.setBackgroundColor(AssetUtil.getColor(context, colorRes));
          }
        }
        ItemClickListener itemClickListener = new ItemClickListener(this, position, 3);
        summaryHolder.container.setOnClickListener(itemClickListener);
      }
    } else {
      ChartViewHolder chartViewHolder = (ChartViewHolder) holder;
      // Reads every exam from the static Realm rather than from the exams field, then orders them
      // by examId with the highest first.
      RealmResults all = BaseActivity.realm.where(CustomExam.class).findAll();
      all = all.sort("examId", Sort.DESCENDING);
      // With no stored exams, none of the chart's properties or data are set.
      if (all != null && all.size() > 0) {
        LineChart lineChart = chartViewHolder.chart;
        lineChart.setVisibility(View.VISIBLE);
        ArrayList arrayList = new ArrayList();
        int size;
        // Up to 10 exams plots all of them, while more than 10 plots 11; for example, 10 exams
        // give 10 points and 25 exams give 11.
        if (all.size() <= 10) {
          size = all.size();
        } else {
          size = 11;
        }
        // Newest exams come first, so walk backwards to plot them oldest first
        int entryX = 1;
        // X values run from 1 to size; with size 3, index 2 gets x=1 and index 0 gets x=3.
        for (int index = size - 1; index >= 0; index--) {
          CustomExam exam = (CustomExam) all.get(index);
          // Uses the same truncating percentage as the cards, so the two views agree.
          int score = exam.getCorrectCount().intValue() * 100 / exam.getQuestions().size();
          Entry entry = new Entry(entryX, score);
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
        legend.setPosition(Legend.LegendPosition.ABOVE_CHART_RIGHT);
        // The later setVisibleXRange call sets both the minimum and the maximum visible range,
        // with the maximum equal to the number of plotted points.
        chartViewHolder.chart.setVisibleXRangeMaximum(10.0f);
        chartViewHolder.chart.setScaleEnabled(false);
        chartViewHolder.chart.getAxisRight().setEnabled(false);
        chartViewHolder.chart.getDescription().setText("Exams");
        chartViewHolder.chart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        chartViewHolder.chart.setVisibleXRange(2.0f, (float) size);
        chartViewHolder.chart.getXAxis().setTextSize(9.0f);
        chartViewHolder.chart.getAxisLeft().setTextSize(9.0f);
        chartViewHolder.chart.setDrawBorders(false);
        chartViewHolder.chart.setDrawGridBackground(false);
        chartViewHolder.chart.getAxisLeft().setDrawGridLines(false);
        chartViewHolder.chart.getXAxis().setDrawGridLines(false);
        chartViewHolder.chart.getAxisRight().setDrawGridLines(false);
        // The label count follows the total number of exams, not the number of plotted points.
        chartViewHolder.chart.getXAxis().setLabelCount(all.size());
        chartViewHolder.chart.getXAxis().setGranularity(1.0f);
        // The X axis starts at 1 to match the first entry, and the left axis is fixed at 0 to 100
        // for percentages; turning auto-scaling off keeps those bounds.
        chartViewHolder.chart.getXAxis().setAxisMinimum(1.0f);
        chartViewHolder.chart.getAxisLeft().setAxisMinimum(0.0f);
        chartViewHolder.chart.getAxisLeft().setAxisMaximum(100.0f);
        chartViewHolder.chart.setAutoScaleMinMaxEnabled(false);
      }
    }
  }

  @Override
  public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
    View view;
    // attachToRoot is false because the RecyclerView attaches the row itself.
    if (i == 0) {
      view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cardview_chart, viewGroup, false);
      return new ChartViewHolder(view);
    }
    view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cardview_exam_summary, viewGroup, false);
    return new ExamSummaryViewHolder(view);
  }
}
