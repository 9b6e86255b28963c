/*
 * Click listener that opens the next screen for one list row, chosen by the kind code given at
 * creation. The adapter and row position are captured when the row is bound. On click the handler
 * casts the adapter to the class that kind expects, reads the row's record at that position and
 * puts its id, topic or exam id into the launch intent.
 */
package app.exams.ui;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.velnolio.exams.R;
import com.velnolio.exams.activities.LearnActivity;
import com.velnolio.exams.activities.PracticeActivity;
import com.velnolio.exams.activities.ReadActivity;
import com.velnolio.exams.activities.ReviewActivity;
import com.velnolio.exams.domain.CustomExam;
import com.velnolio.exams.domain.TopicLevel;

import app.progress.model.StudyMode;
import session.SessionState;

public final class ItemClickListener implements View.OnClickListener {

    public final RecyclerView.Adapter adapter;
    public final int position;
    public final int kind;

    public ItemClickListener(RecyclerView.Adapter adapter, int position, int kind) {
        this.kind = kind;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Kinds 0 and 2 and any unlisted value expect a TopicLevelAdapter, 1 a LevelListAdapter
        // and 3 an ExamHistoryAdapter; pairing a kind with another adapter class throws
        // ClassCastException.
        switch (kind) {
            case 0:
                TopicLevelAdapter levelAdapter = ((TopicLevelAdapter) adapter);
                Intent intent = new Intent(levelAdapter.activity, PracticeActivity.class);
                intent.putExtra("practice_level", ((TopicLevel) levelAdapter.topics.get(position)).getId());
                levelAdapter.activity.startActivity(intent);
                break;
            
            case 1:
                LevelListAdapter listAdapter = ((LevelListAdapter) adapter);
                Intent intent1 = new Intent(listAdapter.activity, ReadActivity.class);
                intent1.putExtra("practice_level", listAdapter.levels.get(position).getId());
                // Started for a result with request code 99, so the calling activity can react in
                // onActivityResult when the read screen closes.
                listAdapter.activity.startActivityForResult(intent1, 99);
                break;
            
            case 2:
                TopicLevelAdapter topicAdapter = ((TopicLevelAdapter) adapter);
                Intent intent2 = new Intent(topicAdapter.activity, LearnActivity.class);
                intent2.putExtra("learn_topic", ((TopicLevel) topicAdapter.topics.get(position)).getTopic());
                // currentLevel is cast to StudyMode; TopicLevelAdapter passes kind 2 only from its
                // mode 0 rows, whose bind leaves that field holding the constructor's study mode.
                intent2.putExtra("intent_exam_mode", (StudyMode) topicAdapter.currentLevel);
                topicAdapter.activity.startActivity(intent2);
                break;
            
            case 3:
                ExamHistoryAdapter historyAdapter = ((ExamHistoryAdapter) adapter);
                // Static category is set before launch so ReviewActivity can read it when it starts.
                SessionState.category = historyAdapter.activity.getString(R.string.examHistory);
                Intent intent3 = new Intent(historyAdapter.activity, ReviewActivity.class);
                intent3.putExtra("examid", ((CustomExam) historyAdapter.exams.get(position)).getExamId());
                historyAdapter.activity.startActivity(intent3);
                break;
            
            default:
                TopicLevelAdapter learnAdapter = ((TopicLevelAdapter) adapter);
                Intent intent4 = new Intent(learnAdapter.activity, LearnActivity.class);
                intent4.putExtra("learn_topic", ((TopicLevel) learnAdapter.topics.get(position)).getTopic());
                // Same launch as kind 2; the mode 1 summary rows of TopicLevelAdapter pass kind 4
                // and land here.
                intent4.putExtra("intent_exam_mode", (StudyMode) learnAdapter.currentLevel);
                learnAdapter.activity.startActivity(intent4);
                break;

        }
    }
}
