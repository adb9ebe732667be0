/*
 * Lists the game levels in a two-column, right-to-left grid and launches the chosen one. The grid
 * and total score are rebuilt in onResume, so they refresh each time the screen returns to the
 * front, and again when a level returns OK. Tapping an enabled item starts its level after a short
 * delay if the player has hearts, and otherwise sends them to heart recovery. A disabled item only
 * shows a message, and the detail button opens DetailDialog. getActivity maps grid positions to
 * level screens. Positions 4 and 5 share one screen, told apart by the isNormalFallow extra.
 * clickedPosition remembers the last tapped item so the grid scrolls back to it.
 */
package forms;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gheyas.game.R;

import controller.adapters.GameAdapter;
import controller.utils.AnimationUtil;
import controller.utils.ScoreUtils;

import elements.MessageBox;

import forms.dialog.DetailDialog;
import forms.dialog.RecoveryHeartDialog;
import forms.levels.Level10_MostCells;
import forms.levels.Level11_TapTheColor;
import forms.levels.Level12_SumNumbers;
import forms.levels.Level13_FirstEnter;
import forms.levels.Level14_Weather;
import forms.levels.Level15_RotateCells;
import forms.levels.Level16_SumMinusCards;
import forms.levels.Level17_Rainfall;
import forms.levels.Level1_MathSigns;
import forms.levels.Level2_Arrows;
import forms.levels.Level3_MathSimplicity;
import forms.levels.Level4_RockPaperScissors;
import forms.levels.Level5_6_RememberPositions;
import forms.levels.Level7_UpDown;
import forms.levels.Level8_Matching;
import forms.levels.Level9_ColorIncorrect;

import java.util.List;

import models.LevelProperty;

import tools.BaseActivity;
import tools.Constant;
import tools.LevelsInfo;
import tools.PrefManager;

public class LevelsListActivity extends BaseActivity {

    private Toolbar toolbar;
    private TextView toolbarLevelScore;
    private ImageView toolbarBtnBack;

    private RecyclerView indexGridView;

    /**
     * Only getActivity sets this flag: position 4 sets it true and position 5 sets it false. Any
     * other position sends whatever value was left from before.
     */
    private boolean isNormalFallow;
    /**
     * Holds the grid position last tapped on either the item or its detail button; onResume
     * scrolls back to it. It starts at 0.
     */
    private int clickedPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_levels_list);
        initView();
        toolbarBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button grows first, and back runs after AnimationUtil.NORMAL so the
                // animation is seen before the screen closes.
                AnimationUtil.setLargeScale(v);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onBackPressed();
                    }
                }, AnimationUtil.NORMAL);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Tells the caller to treat the list as closed normally; set before finishing so it is sent.
        setResult(RESULT_OK);
        super.onBackPressed();
        onFinish();
    }

    private void initView() {
        toolbar = findViewById(R.id.games_toolbar);
        toolbarLevelScore = toolbar.findViewById(R.id.toolbarLevelScore);
        toolbarBtnBack = toolbar.findViewById(R.id.toolbar_btnBack);

        indexGridView = findViewById(R.id.index_gridview);
    }

    protected void loadGamesRecycler() {
        // The listener below checks enablement against this same list, so the positions it
        // receives match these entries.
        final List<LevelProperty> levelPropertyList = LevelsInfo.getLevelProperty();
        final GameAdapter adapter = new GameAdapter(levelPropertyList);
        adapter.setOnItemClickListener(new GameAdapter.OnItemClickListener() {
            @Override
            public void onClick(View v, final int position) {
                AnimationUtil.setLowScale(v, AnimationUtil.FAST);
                clickedPosition = position;
                if (levelPropertyList.get(position).isEnable()) {
                    // The FAST delay lets the press-scale animation show before the level screen
                    // opens.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startLevel(position);
                        }
                    }, AnimationUtil.FAST);
                } else {
                    MessageBox.Show(context, getString(R.string.play), getString(R.string.play_one_to_four));
                }
            }
        });
        adapter.setOnDetailClickListener(new GameAdapter.OnDetailClickListener() {
            @Override
            public void onClick(View v, LevelProperty levelProperty, final int position) {
                AnimationUtil.setLowScale(v, AnimationUtil.FAST);
                clickedPosition = position;
                Intent intent = new Intent(context, DetailDialog.class);
                intent.putExtra("levelProperty", levelProperty);
                // The dialog is started without a request code, so closing it does not reach
                // onActivityResult; onResume refreshes the grid instead.
                context.startActivity(intent);
            }
        });
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2) {
            @Override
            protected boolean isLayoutRTL() {
                return true;
            }
        };
        indexGridView.setLayoutManager(gridLayoutManager);
        indexGridView.setAdapter(adapter);
    }

    private void startLevel(int position) {
        // Only a count of exactly zero blocks play; the player then sees a message and the
        // recovery dialog.
        if (new PrefManager().getUserRemainedHeart() == 0) {
            MessageBox.Show(context, "", getString(R.string.your_heart_is_low_to_play_game));
            startActivity(new Intent(context, RecoveryHeartDialog.class));
        } else {
            // getActivity runs inside the Intent constructor, before the extra below, so for
            // positions 4 and 5 the flag is already updated when it is put.
            Intent intent = new Intent(context, getActivity(position));
            intent.putExtra("isNormalFallow", isNormalFallow);
            // Request code REQ_LEVELS must match onActivityResult.
            startActivityForResult(intent, Constant.REQ_LEVELS);
        }
    }

    /**
     * The grid position is not the level number: position 0 opens Level7_UpDown, and position 15
     * opens Level3_MathSimplicity. Positions 0 to 16 each have a case.
     */
    public Class<?> getActivity(int position) {
        Class<?> activity = null;
        switch (position) {
            case 15: {// Level3_MathSimplicity
                activity = Level3_MathSimplicity.class;
                break;
            }
            case 7: {// Level8_Matching
                activity = Level8_Matching.class;
                break;
            }
            case 9: {// Level10_MostCells
                activity = Level10_MostCells.class;
                break;
            }
            case 3: {// Level17_Rainfall
                activity = Level17_Rainfall.class;
                break;
            }
            case 10: {// Level11_TapTheColor
                activity = Level11_TapTheColor.class;
                break;
            }
            case 16: {// Level4_RockPaperScissors
                activity = Level4_RockPaperScissors.class;
                break;
            }
            case 8: {// Level2_Arrows
                activity = Level2_Arrows.class;
                break;
            }
            case 6: {// Level1_MathSigns
                activity = Level1_MathSigns.class;
                break;
            }
            // Positions 4 and 5 open the same screen, which receives false here and true for
            // position 4.
            case 5: {// Level6_RememberPositions
                isNormalFallow = false;
                activity = Level5_6_RememberPositions.class;
                break;
            }
            case 4: {// Level5_RememberPositions
                isNormalFallow = true;
                activity = Level5_6_RememberPositions.class;
                break;
            }
            case 0: {// Level7_UpDown
                activity = Level7_UpDown.class;
                break;
            }
            case 1: {// Level9_ColorIncorrect
                activity = Level9_ColorIncorrect.class;
                break;
            }
            case 2: {// Level16_SumMinusCards
                activity = Level16_SumMinusCards.class;
                break;
            }
            case 11: {// Level12_SumNumbers
                activity = Level12_SumNumbers.class;
                break;
            }
            case 12: {// Level13_FirstEnter
                activity = Level13_FirstEnter.class;
                break;
            }
            case 13: {// Level14_Weather
                activity = Level14_Weather.class;
                break;
            }
            case 14: {// Level15_RotateCells
                activity = Level15_RotateCells.class;
                break;
            }
        }
        // The result is null for any position without a case, meaning anything outside 0 to 16.
        return activity;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code RESULT_CANCELED_LEVELS from a level closes this list as well; RESULT_OK only
        // refreshes the grid.
        if (resultCode == Constant.RESULT_CANCELED_LEVELS && requestCode == Constant.REQ_LEVELS) {
            onFinish();
        } else if (resultCode == RESULT_OK && requestCode == Constant.REQ_LEVELS) {
            loadGamesRecycler();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The refresh runs on every return to the front, so changes made while away appear.
        // Scrolling to clickedPosition keeps the last tapped level in view.
        if (indexGridView != null) {
            // The toolbar shows the sum of the user's scores across levels, converted to text.
            toolbarLevelScore.setText(ScoreUtils.getUserSumScore() + "");
            loadGamesRecycler();
            indexGridView.scrollToPosition(clickedPosition);
        }
    }

}
