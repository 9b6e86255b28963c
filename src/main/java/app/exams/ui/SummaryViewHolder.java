package app.exams.ui;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Caches the child views of one summary row so they are looked up only once.
 */
public final class SummaryViewHolder extends RecyclerView.ViewHolder {
  public final RelativeLayout container;
  public final ProgressBar progressBar;
  public final TextView subtitleText;
  public final TextView titleText;

  public SummaryViewHolder(View view) {
    super(view);
    int titleId = 2131231319;
    this.titleText = (TextView)view.findViewById(titleId);
    int containerId = 2131231003;
    this.container = (RelativeLayout)view.findViewById(containerId);
    int subtitleId = 2131231316;
    this.subtitleText = (TextView)view.findViewById(subtitleId);
    int progressId = 2131231146;
    this.progressBar = (ProgressBar)view.findViewById(progressId);
  }
}
