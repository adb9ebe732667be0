/*
 * Shows the training games as a two-column grid and launches the level activity that a tapped cell
 * stands for. Once the view exists, loadGamesRecycler puts a GameTrainingAdapter over
 * LevelsInfo.getLevelProperty() into a right-to-left grid. A tap shrinks the cell, and startLevel
 * runs AnimationUtil.FAST milliseconds later. startLevel checks the stored heart count, asks
 * getActivity for the class at that position and starts it for a result with the training flag
 * set. The isNormalFallow field links the two: getActivity writes it and startLevel reads it right
 * after.
 */
package forms.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gheyas.game.R;

import controller.adapters.GameTrainingAdapter;
import controller.utils.AnimationUtil;

import elements.MessageBox;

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

import tools.BaseFragment;
import tools.Constant;
import tools.LevelsInfo;
import tools.PrefManager;

public class TrainingFragment extends BaseFragment {

    /**
     * Saved in onAttach and used for the layout manager, the message box and every Intent this
     * fragment builds.
     */
    private Context context;
    private RecyclerView indexGridView;
    private int clickedPosition;
    /**
     * Written only by getActivity, for positions 4 and 5, and sent as the isNormalFallow extra, so
     * both grid cells can share Level5_6_RememberPositions.
     */
    private boolean isNormalFallow;

    /**
     * Creates the fragment with an empty argument Bundle; this class reads no arguments back.
     */
    public static TrainingFragment newInstance() {
        TrainingFragment fragment = new TrainingFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_training, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView relies on getView(), which is set here because onCreateView has already
        // returned the inflated layout; the recycler must be found before loadGamesRecycler sets
        // its adapter.
        initView();
        loadGamesRecycler();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;

    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    private void initView() {
        indexGridView = getView().findViewById(R.id.index_gridViewTraining);
    }

    protected void loadGamesRecycler() {
        List<LevelProperty> levelProperty = LevelsInfo.getLevelProperty();

        GameTrainingAdapter adapter = new GameTrainingAdapter(levelProperty);
        adapter.setOnItemClickListener(new GameTrainingAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, final int position) {
                // The scale-down plays first, and the launch is posted FAST milliseconds later so
                // the animation shows before the level covers the screen.
                AnimationUtil.setLowScale(view, AnimationUtil.FAST);
                clickedPosition = position;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startLevel(position);
                    }
                },AnimationUtil.FAST);
            }
        });
        // isLayoutRTL is forced to true, so cells fill from right to left: position 0 sits in the
        // top-right cell and position 1 to its left.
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
        PrefManager prefManager = new PrefManager();
        // Play is blocked only when the heart count is exactly zero; then a message shows and
        // RecoveryHeartDialog opens as an activity instead of a level.
        if (prefManager.getUserRemainedHeart() == 0) {
            MessageBox.Show(context, "", getString(R.string.your_heart_is_low_to_play_game));
            startActivity(new Intent(context, RecoveryHeartDialog.class));
        } else {
            // getActivity runs while the Intent is built, before the next line reads
            // isNormalFallow, so for positions 4 and 5 the flag already matches; any other
            // position sends whatever value was written last.
            Intent intent = new Intent(context, getActivity(position));
            intent.putExtra("isNormalFallow",isNormalFallow);
            intent.putExtra(Constant.isTraining, true);
            startActivityForResult(intent, Constant.REQ_LEVELS);
        }

    }

    /**
     * Maps a grid position to its level activity. The grid order is not the level numbering:
     * position 0 opens Level7_UpDown and position 6 opens Level1_MathSigns. A position outside 0
     * to 16 returns null. Positions 4 and 5 both open Level5_6_RememberPositions and differ only
     * in the isNormalFallow value set here.
     */
    public Class<?> getActivity(int position) {
        Class<?> levelClass = null;

        switch (position) {
            case 0:
                levelClass = Level7_UpDown.class;
                break;
            case 1:
                levelClass = Level9_ColorIncorrect.class;
                break;
            case 2:
                levelClass = Level16_SumMinusCards.class;
                break;
            case 3:
                levelClass = Level17_Rainfall.class;
                break;
            case 4:
                isNormalFallow = true;
                levelClass = Level5_6_RememberPositions.class;
                break;
            case 5:
                isNormalFallow = false;
                levelClass = Level5_6_RememberPositions.class;
                break;
            case 6:
                levelClass = Level1_MathSigns.class;
                break;
            case 7:
                levelClass = Level8_Matching.class;
                break;
            case 8:
                levelClass = Level2_Arrows.class;
                break;
            case 9:
                levelClass = Level10_MostCells.class;
                break;

            case 10:
                levelClass = Level11_TapTheColor.class;
                break;
            case 11:
                levelClass = Level12_SumNumbers.class;
                break;

            case 12:
                levelClass = Level13_FirstEnter.class;
                break;
            case 13:
                levelClass = Level14_Weather.class;
                break;
            case 14:
                levelClass = Level15_RotateCells.class;
                break;
            case 15:
                levelClass = Level3_MathSimplicity.class;
                break;
            case 16:
                levelClass = Level4_RockPaperScissors.class;
                break;

        }

        return levelClass;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
