/*
 * Looks up the views of one exam score card once, in the constructor, and keeps them in public
 * final fields so an adapter can fill them on each bind. Every lookup casts to a fixed widget
 * type, so the row layout must contain each id with a matching widget class.
 */
package app.exams.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velnolio.exams.R;

/**
 * Views for an exam score card: question count, topics, filters, time taken, date, the correct,
 * wrong and unattempted counts with their progress bars, the score percentage and a badge.
 */
public final class ExamSummaryViewHolder extends RecyclerView.ViewHolder {
    public final TextView questionCountView;
    public final TextView topicsView;
    public final TextView filtersView;
    public final TextView timeTakenView;
    public final TextView dateView;
    public final TextView correctCountView;
    public final TextView wrongCountView;
    public final TextView unattemptedCountView;
    public final TextView percentView;
    public final RelativeLayout container;
    public final ProgressBar correctProgress;
    public final ProgressBar wrongProgress;
    public final ProgressBar unattemptedProgress;
    public final LinearLayout detailsLayout;
    public final TextView badgeView;

    public ExamSummaryViewHolder(View itemView) {
        super(itemView);
        // Field names and the ids they bind differ, for example questionCountView reads R.id.score
        // and topicsView reads R.id.scoreTime, so match fields by id when the layout changes.
        questionCountView = (TextView) itemView.findViewById(R.id.score);
        topicsView = (TextView) itemView.findViewById(R.id.scoreTime);
        filtersView = (TextView) itemView.findViewById(R.id.scoreTotalItems);
        timeTakenView = (TextView) itemView.findViewById(R.id.scorePercentage);
        dateView = (TextView) itemView.findViewById(R.id.scorePass);
        correctCountView = (TextView) itemView.findViewById(R.id.scoreFail);
        wrongCountView = (TextView) itemView.findViewById(R.id.scoreAccuracy);
        unattemptedCountView = (TextView) itemView.findViewById(R.id.scoreRank);
        percentView = (TextView) itemView.findViewById(R.id.exampleDate);
        // The card's container must be a RelativeLayout and the details section a LinearLayout;
        // changing either widget type in the layout breaks these casts with a ClassCastException.
        container = (RelativeLayout) itemView.findViewById(R.id.achievementContainer);
        correctProgress = (ProgressBar) itemView.findViewById(R.id.scoreOnePr);
        wrongProgress = (ProgressBar) itemView.findViewById(R.id.scoreTwoPr);
        unattemptedProgress = (ProgressBar) itemView.findViewById(R.id.scoreThreePr);
        detailsLayout = (LinearLayout) itemView.findViewById(R.id.exampleDetails);
        badgeView = (TextView) itemView.findViewById(R.id.badgeTextView);
    }
}
