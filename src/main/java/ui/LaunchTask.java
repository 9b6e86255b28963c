/*
 * Runs in two steps: doInBackground reads and parses the asset into unmanaged TopicLevel objects,
 * then onPostExecute writes them and moves on to MainActivity. The asset is parsed on every
 * launch, but it is written only into an empty store.
 */
package ui;

import android.content.Intent;
import android.os.AsyncTask;

import com.velnolio.exams.activities.BaseActivity;
import com.velnolio.exams.activities.MainActivity;
import com.velnolio.exams.activities.SplashActivity;
import com.velnolio.exams.domain.Question;
import com.velnolio.exams.domain.TopicLevel;

import io.realm.Realm;
import io.realm.RealmList;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the question bank asset off the UI thread, then, on the thread that owns
 * BaseActivity.realm, fills an empty Realm with it and opens MainActivity.
 */
public final class LaunchTask extends AsyncTask<Void, Void, List<TopicLevel>> {

    public final SplashActivity activity;

    public LaunchTask(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    protected List<TopicLevel> doInBackground(Void... params) {
        try {
            // Any failure is rethrown unchecked, so it escapes the background thread instead of
            // handing null to onPostExecute. That can be a missing asset, malformed JSON or a
            // missing required key.
            return parse(readAsset("questions.json"));
        } catch (Exception e) {
            throw new IllegalStateException("questions.json", e);
        }
    }

    @Override
    protected void onPostExecute(final List<TopicLevel> levels) {
        Realm realm = BaseActivity.realm;
        // Inserting only when no TopicLevel exists keeps stored progress on later launches, rather
        // than resetting it to the asset's values.
        if (realm.where(TopicLevel.class).findFirst() == null) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm r) {
                    // Everything is written in one transaction, so either every level is stored or
                    // none is.
                    for (TopicLevel level : levels) {
                        r.insertOrUpdate(level);
                    }
                }
            });
        }
        // finish drops the splash screen, so back from MainActivity does not return to it.
        activity.startActivity(new Intent(activity, MainActivity.class));
        activity.finish();
    }

    private String readAsset(String name) throws Exception {
        try (InputStream in = activity.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The bytes are collected in 8 KB reads until read returns -1 and decoded only at the
            // end, so a multi-byte UTF-8 character split across two reads stays intact.
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }

    private static List<TopicLevel> parse(String json) throws Exception {
        JSONArray array = new JSONArray(json);
        List<TopicLevel> levels = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            // getLong and getString throw on a missing key; here those are id, topic, level,
            // questions, and each question's id, question and answer. The opt calls fall back to
            // false or an empty string.
            JSONObject o = array.getJSONObject(i);
            TopicLevel level = new TopicLevel();
            level.setId(o.getLong("id"));
            level.setTopic(o.getString("topic"));
            level.setLevel(o.getString("level"));
            level.setLocked(o.optBoolean("isLocked"));
            level.setCompleted(o.optBoolean("isCompleted"));
            RealmList<Question> questions = new RealmList<>();
            JSONArray qs = o.getJSONArray("questions");
            for (int j = 0; j < qs.length(); j++) {
                JSONObject q = qs.getJSONObject(j);
                Question question = new Question();
                question.setId(q.getLong("id"));
                question.setQuestion(q.getString("question"));
                question.setOption1(q.optString("option1"));
                question.setOption2(q.optString("option2"));
                question.setOption3(q.optString("option3"));
                question.setOption4(q.optString("option4"));
                question.setAnswer(q.getString("answer"));
                question.setExplanation(q.optString("explanation"));
                question.setImage(q.optString("image"));
                questions.add(question);
            }
            level.setQuestions(questions);
            levels.add(level);
        }
        return levels;
    }
}
