/*
 * Shows the ranking grades as a four-column, right-to-left grid, built entirely in code with no
 * stored data. The list holds 22 grades with codes 0 to 21. Codes 0 and 1 are always marked
 * passed, with scores 600 and 800. The rest are not passed and score 200 per code plus 800. Each
 * grade's picture comes from a switch on its code.
 */
package forms;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gheyas.game.R;

import controller.adapters.GradeAdapter;

import java.util.ArrayList;
import java.util.List;

import models.Grade;

import tools.BaseActivity;

public class GradeListActivity extends BaseActivity {

    private ImageView calculateGradeBtnShare;
    private TextView calculateGradeTxtLevelName;
    private ImageView calculateGradeBtnClose;
    private Toolbar toolbar;
    private RecyclerView gradeRecyclerList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grade_list);
        initView();
        // The toolbar title is set in code to the ranking-levels text.
        calculateGradeTxtLevelName.setText(getString(R.string.Rankingـlevels));
        calculateGradeBtnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onFinish();
            }
        });
        loadGradeRecycler();
    }

    protected void loadGradeRecycler() {
        List<Grade> gradeList = getSimpleList();
        final GradeAdapter adapter = new GradeAdapter(gradeList);
        // Four columns, with isLayoutRTL forced true so the first grade sits at the right edge.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 4) {
            @Override
            protected boolean isLayoutRTL() {
                return true;
            }
        };
        gradeRecyclerList.setLayoutManager(gridLayoutManager);
        gradeRecyclerList.setAdapter(adapter);
    }

    /**
     * Every code built here, 0 to 21, has a case in the thumbnail switch, so the -1 fallback is
     * never stored.
     */
    private List<Grade> getSimpleList() {
        List<Grade> list = new ArrayList<>();
        Grade chicken = new Grade();
        chicken.setCode(0);
        chicken.setGradeThumbnail(getGradeThumbnailResource(0));
        // The first two grades are fixed as passed, whatever the player's real progress.
        chicken.setPassed(true);
        chicken.setGradeScore(600);
        list.add(chicken);
        Grade turtle = new Grade();
        turtle.setCode(1);
        turtle.setGradeThumbnail(getGradeThumbnailResource(1));
        turtle.setPassed(true);
        turtle.setGradeScore(800);
        list.add(turtle);
        // The loop runs for i from 2 to 21, adding 20 grades after the two fixed ones.
        for (int i = 2; i < 22; i++) {
            Grade grade = new Grade();
            grade.setCode(i);
            grade.setGradeThumbnail(getGradeThumbnailResource(i));
            grade.setPassed(false);
            // Score is 200 per code plus 800: code 2 gives 1200 and code 21 gives 5000, so there
            // is a 400 jump after code 1's 800.
            grade.setGradeScore((i * 200) + 800);
            list.add(grade);
        }
        return list;
    }

    private void initView() {
        toolbar = findViewById(R.id.grade_list_toolbar);
        // These lookups are scoped to the toolbar, so the ids resolve within its own view tree.
        calculateGradeBtnShare = toolbar.findViewById(R.id.calculateGrade_btnShare);
        calculateGradeTxtLevelName = toolbar.findViewById(R.id.calculateGrade_txtLevelName);
        calculateGradeBtnClose = toolbar.findViewById(R.id.calculateGrade_btnClose);
        gradeRecyclerList = findViewById(R.id.grade_recyclerList);
    }

    /**
     * Maps a grade code to its drawable resource, one case per code from 0 to 21.
     */
    private int getGradeThumbnailResource(int gradeCode) {
        switch (gradeCode) {
            case 0:
                return R.drawable.animal_chicken;
            case 1:
                return R.drawable.animal_turtle;
            case 2:
                return R.drawable.animal_puffin;
            case 3:
                return R.drawable.animal_bird;
            case 4:
                return R.drawable.animal_penguin;

            case 5:
                return R.drawable.animal_bat;
            case 6:
                return R.drawable.animal_owl;
            case 7:
                return R.drawable.animal_whale;
            case 8:
                return R.drawable.animal_tully;
            case 9:
                return R.drawable.animal_kangaroo;

            case 10:
                return R.drawable.animal_cat;
            case 11:
                return R.drawable.animal_dog;
            case 12:
                return R.drawable.animal_eight_legged;
            case 13:
                return R.drawable.animal_rabbit;
            case 14:
                return R.drawable.animal_horse;

            case 15:
                return R.drawable.animal_shark;
            case 16:
                return R.drawable.animal_dolphin;
            case 17:
                return R.drawable.animal_falcon;
            case 18:
                return R.drawable.animal_unicorn;
            case 19:
                return R.drawable.animal_unicornwing;

            case 20:
                return R.drawable.animal_phoenix;
            case 21:
                return R.drawable.animal_angle;
            default:
                // -1 is not a valid drawable id; it is returned for any code outside 0 to 21.
                return -1;
        }
    }
}
