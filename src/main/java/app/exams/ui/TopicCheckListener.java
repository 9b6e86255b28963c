package app.exams.ui;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import library.version.AnswerTransaction;

import java.util.ArrayList;

/**
 * Keeps the adapter's selectedTopics list in step with each checkbox by using the box's displayed
 * (formatted) label as the key.
 */
public final class TopicCheckListener implements CompoundButton.OnCheckedChangeListener {
  public final TopicListAdapter adapter;
  public final AnswerTransaction holder;

  public TopicCheckListener(TopicListAdapter topicListAdapter, AnswerTransaction answerTransaction) {
    this.adapter = topicListAdapter;
    this.holder = answerTransaction;
  }

  @Override
  public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
    AnswerTransaction answerTransaction;
    TopicListAdapter topicListAdapter;
    if (z) {
      topicListAdapter = this.adapter;
      answerTransaction = this.holder;
      ArrayList arrayList = topicListAdapter.selectedTopics;
      // Adding does not check for duplicates; if the same label is checked twice it appears twice
      // in the list.
      String charSequence = ((CheckBox) answerTransaction.target).getText().toString();
      arrayList.add(charSequence);
    } else {
      ArrayList arrayList2 = this.adapter.selectedTopics;
      String charSequence2 = ((CheckBox) this.holder.target).getText().toString();
      // Removes only the first matching label, and does nothing if that label is absent.
      arrayList2.remove(charSequence2);
    }
  }
}
