// Stand-in for the leaderboard service's screen (it can't be had here): a plain list of the
// scores on the board of the intent's "mode" extra, in the board's order.
package com.scoreloop.client.android.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import com.scoreloop.client.android.core.model.Score;

import java.util.List;

public class LeaderboardsScreenActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int mode = getIntent().getIntExtra("mode", 0);
        List<Score> scores = ScoreloopManagerSingleton.get().getScores(mode);

        StringBuilder text = new StringBuilder("High scores\n\n");
        if (scores.isEmpty()) {
            text.append("No scores yet.");
        }
        for (Score score : scores) {
            text.append(score.getLogin()).append("  ").append((long) score.getResult())
                    .append("  level ").append(score.getLevel()).append('\n');
        }

        TextView view = new TextView(this);
        view.setText(text);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(view);
        setContentView(scroll);
    }
}
