/*
 * Carries the index in until Realm calls execute inside its write transaction, which is where
 * Realm allows the level to be changed.
 */
package transactions;

import com.velnolio.exams.activities.ReadActivity;

import io.realm.Realm;

/**
 * Stores the last-read question index on the activity's level.
 */
public final class ReadTransaction implements Realm.Transaction {

    public final ReadActivity activity;
    public final int index;

    public ReadTransaction(ReadActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    /**
     * activity.topicLevel must be set before the transaction runs.
     */
    @Override
    public void execute(Realm realm) {
        activity.topicLevel.setLastReadQuestion(index);
    }
}
