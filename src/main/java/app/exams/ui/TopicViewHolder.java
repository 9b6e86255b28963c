/*
 * Holds the views of one topic card (title, clickable container and summary line), found once by
 * id; the ids match those the level card holders read.
 */
package app.exams.ui;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velnolio.exams.R;

public final class TopicViewHolder extends RecyclerView.ViewHolder  {

    public final TextView titleView;
    public final RelativeLayout container;
    public final TextView summaryView;

    public TopicViewHolder(View itemView) {
        super(itemView);

        titleView = (TextView) itemView.findViewById(R.id.textView);
        container = (RelativeLayout) itemView.findViewById(R.id.levelHolder);
        summaryView = (TextView) itemView.findViewById(R.id.summary);
    }

}
