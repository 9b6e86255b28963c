package app.exams.ui;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.velnolio.exams.R;
import com.velnolio.exams.domain.TopicLevel;

import library.version.AnswerTransaction;
import util.AssetUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one checkbox per topic; the selection is kept in selectedTopics instead of in the views.
 */
public final class TopicListAdapter extends BaseAdapter {
  public Activity activity;
  public LayoutInflater inflater;
  public ArrayList selectedTopics;
  public List topics;

  @Override
  public final int getCount() {
    return this.topics.size();
  }

  @Override
  public final Object getItem(int i) {
    // Returns the position itself rather than the topic.
    return Integer.valueOf(i);
  }

  @Override
  public final long getItemId(int i) {
    return i;
  }

  @Override
  public final View getView(int i, View view, ViewGroup viewGroup) {
    AnswerTransaction answerTransaction = new AnswerTransaction();
    // Ignores the recycled convertView and inflates a new row every time, so no stale listener
    // carries over from another topic; the check state comes from selectedTopics.
    View row = this.inflater.inflate(R.layout.list_item_topic, null);
    row.setTag(answerTransaction);
    answerTransaction.target = (CheckBox) row.findViewById(R.id.topic_checkbox);
    String topic = ((TopicLevel) this.topics.get(i)).getTopic();
    String label = AssetUtil.formatTitle(topic);
    ((CheckBox) answerTransaction.target).setText(label);
    ((CheckBox) answerTransaction.target).setTypeface(Typeface.createFromAsset(this.activity.getAssets(), "fonts/Raleway-Regular.ttf"));
    ((CheckBox) answerTransaction.target).setChecked(selectedTopics.contains(label));
    // Attached after the check state is restored from selectedTopics, so rebuilding a row adds
    // nothing.
    TopicCheckListener topicCheckListener = new TopicCheckListener(this, answerTransaction);
    ((CheckBox) answerTransaction.target).setOnCheckedChangeListener(topicCheckListener);
    return row;
  }
}
