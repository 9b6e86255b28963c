/*
 * Holds a review row's question text, shown in a RalewayTextView, and the answer view that gets
 * colored by result; both are found once by id.
 */
package app.exams.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velnolio.exams.R;
import com.velnolio.exams.utils.RalewayTextView;

public final class QuestionViewHolder extends RecyclerView.ViewHolder  {

    public final RalewayTextView questionView;
    public final TextView answerView;

    public QuestionViewHolder(View itemView) {
        super(itemView);

        questionView = (RalewayTextView) itemView.findViewById(R.id.questionTextView);
        answerView = (TextView) itemView.findViewById(R.id.answerTextView);
    }

}
