/*
 * Lets the user build a custom exam from unlocked topic levels by choosing topics, question
 * states, a question count and a time limit, then launches ExamActivity with a randomly drawn
 * question set. onCreate caches the host activity, which onCreateView, onResume and onClick all
 * rely on, so it must run first; onCreateView then binds the views and fills the topic list from
 * the shared BaseActivity.realm. onResume switches between the new-exam and resume-exam panels
 * using a stored flag and redraws the progress bar of the latest CustomExam. onClick dispatches
 * checkbox toggles, the start button and the statistics and resume panels by view id.
 */
package exam.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.media.MultiJob;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.exams.ui.TopicListAdapter;
import app.progress.model.MasteryState;
import app.progress.model.QuestionStatus;

import com.velnolio.exams.R;
import com.velnolio.exams.activities.BaseActivity;
import com.velnolio.exams.activities.ExamActivity;
import com.velnolio.exams.activities.StatisticsActivity;
import com.velnolio.exams.domain.CustomExam;
import com.velnolio.exams.domain.Question;
import com.velnolio.exams.domain.TopicLevel;
import com.velnolio.exams.utils.NonScrollListView;

import util.AssetUtil;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The fragment housing the exam generator module within which custom exams are generated.
 */
public class TestFragment extends Fragment implements View.OnClickListener {

    /**
     * Host activity captured in onCreate; used as the Context for preferences, the adapter, fonts,
     * toasts and intents.
     */
    public FragmentActivity activity;
    /**
     * Detached copies of TopicLevel rows, one per distinct topic, shared with the adapter as its
     * topics list.
     */
    public List topicNames;
    public TopicListAdapter topicAdapter;
    public SeekBar timeSeekBar, questionSeekBar;
    public TextView timeLabel, questionCountLabel, completedExamsText;
    public NonScrollListView topicList;
    /**
     * Both start at 10 in onCreateView; the seek bars get SeekBarListener instances holding this
     * fragment, and onClick reads both values when an exam starts.
     */
    public int questionCount, timeLimitMinutes;
    public CheckBox newCheckBox, wrongCheckBox, masteredCheckBox;
    public Button startButton;
    public LinearLayout progressBarLayout, newExamLayout, resumeExamLayout, statisticsLayout;
    /**
     * Filled by the checkbox toggles in onClick with QuestionStatus state values; the exam query
     * itself uses getSelectedStates instead.
     */
    public final ArrayList selectedStates = new ArrayList();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this.getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_exams, container, false);
        Realm realm = BaseActivity.realm;
        // copyFromRealm detaches the results from Realm, so the adapter holds plain objects rather
        // than live query results; distinct keeps one TopicLevel per topic value.
        topicNames = realm.copyFromRealm(realm.where(TopicLevel.class).distinct("topic").findAll());

        topicList = (NonScrollListView) rootView.findViewById(R.id.topicsList);
        questionSeekBar = (SeekBar) rootView.findViewById(R.id.questionSeekBar);
        timeSeekBar = (SeekBar) rootView.findViewById(R.id.timeSeekBar);
        questionCountLabel = (TextView) rootView.findViewById(R.id.questionCountLabel);
        timeLabel = (TextView) rootView.findViewById(R.id.timeLabel);
        completedExamsText = (TextView) rootView.findViewById(R.id.completedExamsText);
        newCheckBox = (CheckBox) rootView.findViewById(R.id.new_checkbox);
        wrongCheckBox = (CheckBox) rootView.findViewById(R.id.wrong_checkbox);
        masteredCheckBox = (CheckBox) rootView.findViewById(R.id.mastered_checkbox);
        newExamLayout = (LinearLayout)rootView.findViewById(R.id.newExamLayout);
        startButton = (Button) rootView.findViewById(R.id.startExamButton);
        resumeExamLayout = (LinearLayout) rootView.findViewById(R.id.resumeExamlayout);
        statisticsLayout = (LinearLayout) rootView.findViewById(R.id.statistics_layout);
        progressBarLayout = (LinearLayout) rootView.findViewById(R.id.progress_bar_layout);

        statisticsLayout.setOnClickListener(this);
        resumeExamLayout.setOnClickListener(this);
        // The adapter is configured through its public fields; selectedTopics starts empty here,
        // is read by the start button and is cleared on each resume.
        TopicListAdapter adapter = new TopicListAdapter();
        adapter.selectedTopics = new ArrayList<>();
        adapter.activity = activity;
        adapter.topics = topicNames;
        adapter.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        topicAdapter = adapter;

        topicList.setAdapter(topicAdapter);
        questionCount = 10;
        timeLimitMinutes = 10;

        // The question bar's maximum is the number of stored questions less 10, so 150 questions
        // give a maximum of 140; the time bar runs from 0 to 110.
        questionSeekBar.setMax((realm.where(Question.class).findAll().size()) - 10);
        timeSeekBar.setMax(110);

        // 0 is passed for the question bar and 1 for the time bar, so one listener class serves
        // both.
        questionSeekBar.setOnSeekBarChangeListener(new SeekBarListener(this, 0));
        timeSeekBar.setOnSeekBarChangeListener(new SeekBarListener(this, 1));

        newCheckBox.setOnClickListener(this);
        // The same Raleway font asset is loaded separately for each of the three checkboxes.
        newCheckBox.setTypeface(Typeface.createFromAsset(activity.getAssets(), "fonts/Raleway-Regular.ttf"));
        wrongCheckBox.setOnClickListener(this);
        wrongCheckBox.setTypeface(Typeface.createFromAsset(activity.getAssets(), "fonts/Raleway-Regular.ttf"));
        masteredCheckBox.setOnClickListener(this);
        masteredCheckBox.setTypeface(Typeface.createFromAsset(activity.getAssets(), "fonts/Raleway-Regular.ttf"));
        startButton.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        final SharedPreferences sharedPreferences = (SharedPreferences) MultiJob.getInstance(activity).primary;

        // The flag defaults to true, so with nothing stored the new-exam panel is shown and no
        // progress bar is built.
        if(sharedPreferences.getBoolean("isExamCompleted", true)){
            newExamLayout.setVisibility(View.VISIBLE);
            resumeExamLayout.setVisibility(View.GONE);
        }else{
            newExamLayout.setVisibility(View.GONE);
            resumeExamLayout.setVisibility(View.VISIBLE);

            // The CustomExam with the largest examId is taken as the exam to resume; max returns
            // null when no exam rows exist, leaving the bar as it was.
            Number lastExamId = BaseActivity.realm.where(CustomExam.class).max("examId");
            if(lastExamId == null) {
                //do nothing, no need to add progress bar.
            } else {

                CustomExam lastExam = BaseActivity.realm.where(CustomExam.class)
                        .equalTo("examId", lastExamId.intValue()).findFirst();
                int correctCount = lastExam.getCorrectCount();
                int wrongCount = lastExam.getUnAttemptedCount();
                // The remaining count is what is left after correctCount and getUnAttemptedCount;
                // with 20 questions, 8 correct and 5 from getUnAttemptedCount it is 7.
                int unansweredCount = lastExam.getQuestions().size() - (correctCount + wrongCount );
                int totalCount = lastExam.getQuestions().size();

                // Each segment has width 0 and a weight, so the LinearLayout splits its width by
                // weight over weightSum totalCount: correctView gets correctCount, incorrectView
                // the remainder and unattemptedView getUnAttemptedCount, which in the example
                // above is 8, 7 and 5 twentieths.
                RelativeLayout correctView = new RelativeLayout(activity);
                correctView.setLayoutParams(new LinearLayout.LayoutParams(
                        0, LinearLayout.LayoutParams.MATCH_PARENT, correctCount));
                correctView.setBackgroundColor(AssetUtil.getColor(activity,R.color.light_green));

                RelativeLayout incorrectView = new RelativeLayout(activity);
                incorrectView.setLayoutParams(new LinearLayout.LayoutParams(
                        0, LinearLayout.LayoutParams.MATCH_PARENT, unansweredCount));
                incorrectView.setBackgroundColor(AssetUtil.getColor(activity,R.color.incorrect_answer_option));

                RelativeLayout unattemptedView = new RelativeLayout(activity);
                unattemptedView.setLayoutParams(new LinearLayout.LayoutParams(
                        0, LinearLayout.LayoutParams.MATCH_PARENT, wrongCount));
                unattemptedView.setBackgroundColor(AssetUtil.getColor(activity,R.color.light_blue));

                // Old segments are removed first; otherwise each resume would append three more
                // views.
                progressBarLayout.removeAllViews();
                progressBarLayout.setWeightSum(totalCount);

                progressBarLayout.addView(correctView);
                progressBarLayout.addView(incorrectView);
                progressBarLayout.addView(unattemptedView);
            }
        }

        // Counts every CustomExam row; the statistics panel and the label with that count appear
        // only when at least one exists.
        int examsAttemptedSize = BaseActivity.realm.where(CustomExam.class).findAll().size();
        if( examsAttemptedSize > 0 ){
            completedExamsText.setText(Html.fromHtml(getResources().getString(R.string.total_exam_completed_label)+" "+examsAttemptedSize));
            statisticsLayout.setVisibility(View.VISIBLE);
        }else{
            statisticsLayout.setVisibility(View.GONE);
        }

        // Checkboxes and topic selections are reset on every resume, so a return from an exam
        // starts with a blank filter.
        if(newCheckBox.isChecked())
            newCheckBox.setChecked(false);
        if(wrongCheckBox.isChecked())
            wrongCheckBox.setChecked(false);
        if(masteredCheckBox.isChecked())
            masteredCheckBox.setChecked(false);
        topicAdapter.selectedTopics.clear();
        // notifyDataSetChanged redraws the topic rows so their cleared selection shows.
        topicAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.new_checkbox:
                if(newCheckBox.isChecked()){
                    selectedStates.add(QuestionStatus.NEW.getState());
                }else{
                    selectedStates.remove(selectedStates.indexOf(QuestionStatus.NEW.getState()));
                }
                break;
            case R.id.wrong_checkbox:
                if(wrongCheckBox.isChecked()){
                    selectedStates.add(QuestionStatus.WRONG.getState());
                }else{
                    selectedStates.remove(selectedStates.indexOf(QuestionStatus.WRONG.getState()));
                }
                break;
            case R.id.mastered_checkbox:
                if(masteredCheckBox.isChecked()){
                    selectedStates.add(QuestionStatus.MASTERED.getState());
                }else{
                    selectedStates.remove(selectedStates.indexOf(QuestionStatus.MASTERED.getState()));
                }
                break;
            //If user wants to start an exam
            case R.id.startExamButton:
                // The query is built up step by step: only unlocked levels, then a group of topic
                // matches, then a group of question states, each group joined with and.
                RealmQuery<TopicLevel> query = BaseActivity.realm.where(TopicLevel.class);

                MultiJob.getInstance(activity);
                query.equalTo("isLocked", false);

                if(topicAdapter.selectedTopics.size() > 0 ){
                    query.beginGroup();
                    for (int i = 0; i < topicAdapter.selectedTopics.size(); i++) {
                        // Each selected topic is trimmed and matched as a case-insensitive
                        // substring, with or between matches; selecting A and B gives isLocked
                        // false and (topic contains A or topic contains B).
                        query.contains("topic", ((String) topicAdapter.selectedTopics.get(i)).trim(), Case.INSENSITIVE);
                        if (i != topicAdapter.selectedTopics.size() - 1) {
                            query.or();
                        }
                    }
                    query.endGroup();
                    // getSelectedStates reads the checkboxes at this moment, so it reflects their
                    // current state rather than selectedStates.
                    ArrayList selectedMasteryStates = getSelectedStates();
                    if(selectedMasteryStates.size() > 0) {
                        query.and(); //add and to the group
                        query.beginGroup();
                        for (int i = 0; i < selectedMasteryStates.size(); i++) {
                            // This keeps a level if any of its questions has one of the chosen
                            // states; the questions themselves are filtered per state below.
                            query.equalTo("questions.state", ((MasteryState) selectedMasteryStates.get(i)).getState());
                            if (i != selectedMasteryStates.size() - 1) {
                                query.or();
                            }
                        }
                        query.endGroup();

                        RealmResults<TopicLevel> filteredTopicLevels = query.findAll();
                        ArrayList<Question> selectedQuestions = new ArrayList<>();

                        List<Question> finalQuestionList = selectedQuestions;

                        // For each matching level, questions are gathered once per chosen state,
                        // so the list holds only questions whose state is one of those selected.
                        for (TopicLevel topicLevel : filteredTopicLevels) {
                            for (int i = 0; i < selectedMasteryStates.size(); i++) {
                                int state = ((MasteryState) selectedMasteryStates.get(i)).getState();
                                selectedQuestions.addAll(topicLevel.getQuestions().where()
                                        .equalTo("state", state)
                                        .findAll());
                            }
                        }

                        // finalQuestionList is the same list object as selectedQuestions here, so
                        // shuffling it randomises selectedQuestions before the first questionCount
                        // items are taken.
                        Collections.shuffle(finalQuestionList);

                        // With enough questions a random questionCount-sized sublist is used, for
                        // example 10 of 25; with fewer, the whole shorter list is kept and, unless
                        // it is empty, a toast reports the count, so an exam of 6 can still start.
                        if(selectedQuestions.size() >= questionCount) {
                            finalQuestionList = selectedQuestions.subList(0, questionCount);
                        } else {
                            //show toast only if total questions in selected levels are not equal to zero.
                            if(selectedQuestions.size() != 0){
                                Toast.makeText(activity, "Total available questions are "+selectedQuestions.size()+". You must master all Current Level questions under Practice Module to unlock next Level.", Toast.LENGTH_LONG).show();
                            }
                        }

                        if (finalQuestionList.size() > 0) {
                            // executeTransaction runs the MultiJob built with the chosen questions
                            // inside a Realm write transaction, before the exam flag and timer are
                            // stored and ExamActivity starts.
                            BaseActivity.realm.executeTransaction(new MultiJob(6, this, finalQuestionList));
                            MultiJob.getInstance(activity).setExamCompleted(false);
                            Intent intent = new Intent(activity, ExamActivity.class);

                            MultiJob.getInstance(activity).setTimerValue(timeLimitMinutes * 60000);
                            MultiJob preferences = MultiJob.getInstance(activity);
                            // Minutes are turned into milliseconds, so 10 minutes gives 600000;
                            // the value goes both through setTimerValue and, as initialTimerValue,
                            // through the editor, whose commit writes synchronously.
                            long initialTimerValue = timeLimitMinutes * 60000;
                            ((SharedPreferences.Editor) preferences.secondary).putLong("initialTimerValue", initialTimerValue);
                            ((SharedPreferences.Editor) preferences.secondary).commit();
                            activity.startActivity(intent);
                        } else {
                            // Reached when the filters match no question at all.
                            Toast.makeText(activity,"No Questions available for your filter.", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        // Reached when topics are chosen but no state checkbox is ticked.
                        Toast.makeText(activity, R.string.no_question_states_selected_message, Toast.LENGTH_LONG).show();
                    }
                }else{
                    Toast.makeText(activity, R.string.no_topics_selected_message, Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.statistics_layout:
                Intent intent = new Intent(activity, StatisticsActivity.class);
                activity.startActivity(intent);
                break;
            case R.id.resumeExamlayout:
                Intent rsintent = new Intent(activity, ExamActivity.class);
                activity.startActivity(rsintent);
                break;

        }
    }

    /**
     * Builds the MasteryState filter from the checkboxes; the wrong box adds both WRONG and
     * REVIEW, so new plus wrong gives NEW, WRONG and REVIEW.
     */
    public final ArrayList getSelectedStates() {
        ArrayList states = new ArrayList();
        if(newCheckBox.isChecked()) {
            states.add(MasteryState.NEW);
        }
        if(wrongCheckBox.isChecked()) {
            states.add(MasteryState.WRONG);
            states.add(MasteryState.REVIEW);
        }
        if(masteredCheckBox.isChecked()) {
            states.add(MasteryState.MASTER);
        }
        return states;
    }

}
