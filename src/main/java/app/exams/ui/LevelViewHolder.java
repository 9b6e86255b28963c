/*
 * Holds the views of one level card (title, clickable container, lock icon and subtitle), looked
 * up once by id when the row is created, for LevelListAdapter to fill on each bind.
 */
package app.exams.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velnolio.exams.R;

public final class LevelViewHolder extends RecyclerView.ViewHolder  {

    public final TextView titleView;
    public final RelativeLayout container;
    public final ImageView icon;
    public final TextView subtitleView;

    public LevelViewHolder(View itemView) {
        super(itemView);
        titleView = (TextView) itemView.findViewById(R.id.textView);
        container = (RelativeLayout) itemView.findViewById(R.id.levelHolder);
        icon = (ImageView) itemView.findViewById(R.id.levelDetailIcon);
        subtitleView = (TextView) itemView.findViewById(R.id.summary);
    }

}
