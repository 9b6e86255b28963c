/*
 * Keeps the adapter's selectedTopics list in step with one topic checkbox. The checkbox is reached
 * through the holder's target field.
 */
package app.exams.ui;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import library.version.AnswerTransaction;

public final class TopicCheckListener implements CompoundButton.OnCheckedChangeListener {
  public final TopicListAdapter adapter;
  public final AnswerTransaction holder;

  public TopicCheckListener(TopicListAdapter topicListAdapter, AnswerTransaction answerTransaction) {
    this.adapter = topicListAdapter;
    this.holder = answerTransaction;
  }

  @Override
  public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
    // The checkbox text is the formatted label, so the list stores labels; unchecking removes only
    // the first matching entry.
    if (isChecked) {
      this.adapter.selectedTopics.add(((CheckBox) this.holder.target).getText().toString());
    } else {
      this.adapter.selectedTopics.remove(((CheckBox) this.holder.target).getText().toString());
    }
  }
}
