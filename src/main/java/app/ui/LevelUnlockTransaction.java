/*
 * Realm transaction for a practice level: action 0 unlocks the next level of the same topic, and
 * any other value marks the current level completed.
 */
package app.ui;

import com.velnolio.exams.activities.BaseActivity;
import com.velnolio.exams.activities.PracticeActivity;
import com.velnolio.exams.domain.TopicLevel;

import io.realm.Case;
import io.realm.Realm;

public final class LevelUnlockTransaction implements Realm.Transaction {
	public final PracticeActivity activity;
	public final int action;

	public LevelUnlockTransaction(PracticeActivity activity, int action) {
		this.activity = activity;
		this.action = action;
	}

	@Override
	public void execute(Realm realm) {
		switch (action) {
			case 0: {
				// Non-digits are stripped to get the number, so "Level 3" becomes 3 and the next
				// level is looked up as "Level 4". A name with no digits makes Integer.valueOf
				// throw.
				String levelNumber = activity.topicLevel.getLevel().replaceAll("\\D+","");
				int integerValue = Integer.valueOf(levelNumber);
				integerValue = integerValue + 1;
				levelNumber = "Level " + String.valueOf(integerValue);
				TopicLevel levelObject = BaseActivity.realm.where(TopicLevel.class)
						.equalTo("level", levelNumber, Case.INSENSITIVE).and()
						.equalTo("topic", activity.topicLevel.getTopic()).findFirst();
				// When there is no next level, such as after the last one, nothing changes.
				if (levelObject != null) {
					levelObject.setLocked(false);
					BaseActivity.realm.copyToRealmOrUpdate(levelObject);
				}
				break;
			}
			default: {
				activity.topicLevel.setCompleted(true);
				realm.copyToRealmOrUpdate(activity.topicLevel);
				break;
			}
		}
	}
}
