/*
 * Shows the player's six skill scores as a list. It reads the Scores passed in the intent, pairs
 * each value with its name from the string array and its maximum from
 * ScoreUtils.getInfoLevelMaxScores(), and hands the resulting UserGradeFeature list to
 * CalculateAdapter. The three sources are matched only by position, so the array and the max list
 * need at least six entries in the same order as values.
 */
package forms;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gheyas.game.R;

import controller.adapters.CalculateAdapter;
import controller.utils.ScoreUtils;

import java.util.ArrayList;
import java.util.List;

import models.Scores;
import models.UserGradeFeature;

import tools.BaseActivity;

/**
 * The six brain skills of the Scores handed in as "Scores", named from radar_elemnts in the
 * radar's order (speed, memory, accuracy, observation, calculation, judgement), each with its
 * value against the maximum of the played levels.
 */
public class CalculateRadar extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calculate_radar);
        findViewById(R.id.calculateRadar_btnClose).setOnClickListener(v -> onFinish());

        Scores scores = (Scores) getIntent().getSerializableExtra("Scores");
        if (scores == null)
            scores = new Scores();
        double[] values = {scores.getSpeed(), scores.getMemory(), scores.getAccuracy(),
                scores.getObservation(), scores.getCalculation(), scores.getJudgement()};
        String[] names = getResources().getStringArray(R.array.radar_elemnts);
        List<Integer> maxList = ScoreUtils.getInfoLevelMaxScores();

        List<UserGradeFeature> features = new ArrayList<>();
        for (int i = 0; i < values.length; i++) {
            UserGradeFeature feature = new UserGradeFeature();
            feature.setFeatureName(names[i]);
            feature.setGradeMax(maxList.get(i));
            // Values are truncated toward zero, so 7.9 shows as 7.
            feature.setUserValue((int) values[i]);
            features.add(feature);
        }
        RecyclerView recycler = findViewById(R.id.calculateRadar_recycler);
        recycler.setLayoutManager(new LinearLayoutManager(context));
        recycler.setAdapter(new CalculateAdapter(features));
    }
}
