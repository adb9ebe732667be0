/*
 * A toolbar widget that switches between a title mode, which shows a title and a search button,
 * and a search mode, which shows a text field in their place. Construction inflates the layout
 * into this view, applies title mode, then attaches the click and text listeners. Tapping the
 * search button enters search mode and opens the keyboard. Tapping back either leaves search mode
 * or, when already in title mode, notifies the registered back listener. Each edit in the field is
 * passed to the registered text listener once the change is done.
 */
package elements;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.gheyas.game.R;

import tools.Common;

public class SearchToolbarView extends LinearLayout {

    private Toolbar search_toolbar;
    private ImageView search_toolbar_back, search_toolbar_btnSearch;
    private EditText search_toolbar_searchBar;
    private MyTextView search_toolbar_txtTitle;
    private OnBackClickListener onBackListener;
    private OnTextChangeListener onTextChangeListener;
    /**
     * Kept from the constructor for inflation, the input method service and the Activity casts in
     * the click handlers, so those handlers need an Activity context.
     */
    private Context context;

    public SearchToolbarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public SearchToolbarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public SearchToolbarView(Context context) {
        super(context);
        this.context = context;
        init();
    }
    /**
     * Order matters: the child views must be looked up before visibility is set or listeners are
     * attached, or those calls hit null fields. The text watcher is attached after
     * defaultVisibility empties the field, so that first clear reaches no listener.
     */
    private void init() {
        initView();
        defaultVisibility();
        initListener();
        onFinishInflate();
    }

    public void initView() {
        // Inflates with this view as parent, so the layout's views become children of this
        // LinearLayout and are found through the returned view.
        View view = View.inflate(context, R.layout.activity_search_toolbar, SearchToolbarView.this);
        search_toolbar = view.findViewById(R.id.provinceAvtivity_toolbar);
        search_toolbar_back = view.findViewById(R.id.provinceAvtivity_btnBack);
        search_toolbar_txtTitle = view.findViewById(R.id.provinceAvtivity_txtTitle);
        search_toolbar_btnSearch = view.findViewById(R.id.provinceAvtivity_btnSearch);
        search_toolbar_searchBar = view.findViewById(R.id.provinceAvtivity_searchBar);

    }

    /**
     * May be set at any time, since the back handler reads the field at click time; null is
     * allowed.
     */
    public void setOnBackListener(OnBackClickListener onBackListener) {
        this.onBackListener = onBackListener;
    }

    public void setOnTextChangeListener(OnTextChangeListener onTextChangeListener) {
        this.onTextChangeListener = onTextChangeListener;
    }

    /**
     * Puts the toolbar in title mode: the search bar is hidden and emptied, and the back icon is
     * left as it is.
     */
    public void defaultVisibility() {
        search_toolbar_btnSearch.setVisibility(VISIBLE);
        search_toolbar_txtTitle.setVisibility(VISIBLE);
        search_toolbar_searchBar.setVisibility(GONE);
        search_toolbar_searchBar.setText("");
    }

    /**
     * Sets the title text, not the search field.
     */
    public void setText(String txt) {
        search_toolbar_txtTitle.setText(txt);
    }

    public void initListener() {
        searchChangeListener();
        btnSearchListener();
        backListener();
    }

    public void btnSearchListener() {
        search_toolbar_btnSearch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only from title mode; a tap while the search bar is showing does nothing.
                if (search_toolbar_searchBar.getVisibility() == GONE) {
                    search_toolbar_searchBar.setVisibility(VISIBLE);
                    search_toolbar_btnSearch.setVisibility(INVISIBLE);
                    search_toolbar_txtTitle.setVisibility(INVISIBLE);
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInputFromWindow(search_toolbar_searchBar.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
                    // In search mode the back button shows the clear icon, tinted white.
                    search_toolbar_back.setImageResource(R.drawable.ic_clear);
                    search_toolbar_back.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                    search_toolbar_searchBar.requestFocus();
                    Common.showKeyboard((Activity) context);


                }
            }
        });
    }


    public void backListener() {
        search_toolbar_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Search mode is detected by the search button not being visible, which the search
                // button handler sets to INVISIBLE.
                if (search_toolbar_btnSearch.getVisibility() != VISIBLE) {
                    // Emptying the field fires afterTextChanged, so a registered text listener
                    // receives empty text before the bar hides.
                    search_toolbar_searchBar.setText("");
                    search_toolbar_searchBar.setVisibility(GONE);
                    search_toolbar_btnSearch.setVisibility(VISIBLE);
                    search_toolbar_back.setImageResource(R.drawable.ic_arrow_back_white_24dp);
                    search_toolbar_txtTitle.setVisibility(VISIBLE);
                    Common.hideKeyboard((Activity) context);


                } else {
                    // In title mode the icon is set to the back arrow and the tap is handed to the
                    // back listener.
                    search_toolbar_back.setImageResource(R.drawable.ic_arrow_back_white_24dp);
                    // Without a listener, a back tap outside search mode has no effect.
                    if (onBackListener != null) {
                        onBackListener.OnBackClick(search_toolbar_back);
                    }

                }

            }
        });
    }

    public void searchChangeListener() {
        search_toolbar_searchBar.addTextChangedListener(new TextWatcher() {


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Only afterTextChanged is forwarded; this watcher never calls the listener's
                // beforeTextChanged or onTextChanged.
                if (onTextChangeListener != null) {

                    onTextChangeListener.afterTextChanged(s);
                }
            }
        });
    }

    /**
     * Receives the back button view when back is tapped in title mode.
     */
    public interface OnBackClickListener {
        void OnBackClick(View view);
    }

    /**
     * Uses the same method signatures as TextWatcher; afterTextChanged receives the field's
     * Editable.
     */
    public interface OnTextChangeListener {
        void beforeTextChanged(CharSequence s, int start, int count, int after);

        void onTextChanged(CharSequence s, int start, int before, int count);

        void afterTextChanged(Editable s);
    }


}
