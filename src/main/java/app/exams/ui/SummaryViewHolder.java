/*
 * Holds the title, subtitle, progress bar and clickable container views of one summary row.
 */
package app.exams.ui;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import com.velnolio.exams.R;

public final class SummaryViewHolder extends RecyclerView.ViewHolder {
  public final RelativeLayout container;
  public final ProgressBar progressBar;
  public final TextView subtitleText;
  public final TextView titleText;

  /**
   * Looks up each view once, when the holder is created, so that binding can reuse the references
   * without searching the row again.
   */
  public SummaryViewHolder(View view) {
    super(view);
    this.titleText = (TextView)view.findViewById(R.id.title);
    this.container = (RelativeLayout)view.findViewById(R.id.container);
    this.subtitleText = (TextView)view.findViewById(R.id.subtitle);
    this.progressBar = (ProgressBar)view.findViewById(R.id.progress_bar);
  }
}
