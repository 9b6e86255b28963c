/*
 * Holds the views of one level-detail card (title, summary text, progress bar, and lock and done
 * icons), found once by id when the row is created.
 */
package app.exams.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velnolio.exams.R;

public final class LevelDetailViewHolder extends RecyclerView.ViewHolder {

    public final TextView titleView;
    public final RelativeLayout container;
    public final TextView summaryView;
    public final ProgressBar progressBar;
    public final ImageView lockIcon;
    public final ImageView doneIcon;

    public LevelDetailViewHolder(View itemView) {
        super(itemView);

        // The ids for title, container, summary and lock icon are the same ones LevelViewHolder
        // reads, so both card layouts share them.
        titleView = (TextView) itemView.findViewById(R.id.textView);
        container = (RelativeLayout) itemView.findViewById(R.id.levelHolder);
        summaryView = (TextView) itemView.findViewById(R.id.summary);
        progressBar = (ProgressBar) itemView.findViewById(R.id.levelProgress);
        lockIcon = (ImageView) itemView.findViewById(R.id.levelDetailIcon);
        doneIcon = (ImageView) itemView.findViewById(R.id.levelDoneIcon);
    }

}
