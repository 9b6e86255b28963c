package app.exams.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velnolio.exams.R;

/**
 * Views for an exam score card: score, timing, counts, pass and fail, accuracy, rank, date, three
 * progress bars and a badge.
 */
public final class ExamSummaryViewHolder extends RecyclerView.ViewHolder {
    public final TextView scoreView;
    public final TextView timeView;
    public final TextView countView;
    public final TextView percentView;
    public final TextView passView;
    public final TextView failView;
    public final TextView accuracyView;
    public final TextView rankView;
    public final TextView dateView;
    public final RelativeLayout container;
    public final ProgressBar progressOne;
    public final ProgressBar progressTwo;
    public final ProgressBar progressThree;
    public final LinearLayout detailsLayout;
    public final TextView badgeView;

    /**
     * Every id must exist in the inflated layout; any missing one leaves its field null and fails
     * only on first use.
     */
    public ExamSummaryViewHolder(View itemView) {
        super(itemView);
        scoreView = (TextView) itemView.findViewById(R.id.score);
        timeView = (TextView) itemView.findViewById(R.id.scoreTime);
        countView = (TextView) itemView.findViewById(R.id.scoreTotalItems);
        percentView = (TextView) itemView.findViewById(R.id.scorePercentage);
        passView = (TextView) itemView.findViewById(R.id.scorePass);
        failView = (TextView) itemView.findViewById(R.id.scoreFail);
        accuracyView = (TextView) itemView.findViewById(R.id.scoreAccuracy);
        rankView = (TextView) itemView.findViewById(R.id.scoreRank);
        dateView = (TextView) itemView.findViewById(R.id.exampleDate);
        container = (RelativeLayout) itemView.findViewById(R.id.achievementContainer);
        progressOne = (ProgressBar) itemView.findViewById(R.id.scoreOnePr);
        progressTwo = (ProgressBar) itemView.findViewById(R.id.scoreTwoPr);
        progressThree = (ProgressBar) itemView.findViewById(R.id.scoreThreePr);
        detailsLayout = (LinearLayout) itemView.findViewById(R.id.exampleDetails);
        badgeView = (TextView) itemView.findViewById(R.id.badgeTextView);
    }
}
