/*
 * Shows a consent prompt as a non-cancellable DialogFragment built from the dialog_consent layout.
 * onCreateView inflates the layout, gives the window a transparent inset background, then binds
 * the text views and wires their clicks. The link opens the privacy-policy page through
 * SdkUtils.openUrl, and the two answers report to the ConsentDialogListener given to setListener.
 */
package ir.tapsell.plus;

import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gheyas.game.R;

/**
 * The consent dialog: tvNo calls listener.onNo() and tvYes calls listener.onYes(), each after dismissing.
 */
public class ConsentDialog extends DialogFragment {
    /**
     * Looked up in bindViews on each onCreateView.
     */
    private TextView tvTitle;
    private TextView tvDescription;
    private TextView tvNo;
    private TextView tvYes;
    private TextView tvLink;
    /**
     * A plain field set by the caller, so a re-created dialog has no listener until setListener is
     * called again.
     */
    private ConsentDialogListener listener;

    private void onLinkClick(View view) {
        SdkUtils.openUrl(getActivity(), "https://play.tapsell.ir/policies/privacy-policy/");
    }

    private void onNoClick(View view) {
        // Dismissed first, so the dialog is already closing when the listener reacts.
        this.dismiss();
        // listener must be set through setListener before a button is tapped.
        this.listener.onNo();
    }

    private void onYesClick(View view) {
        this.dismiss();
        this.listener.onYes();
    }


    public void setListener(ConsentDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_consent, container, false);
        ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
        // Transparent background with a 20 px inset around the dialog.
        InsetDrawable insetDrawable = new InsetDrawable(colorDrawable, 20);
        // Replaces the window's own background, so only the layout's drawing shows, inset by 20
        // px.
        getDialog().getWindow().setBackgroundDrawable(insetDrawable);
        // The dialog can't be cancelled, so the user must tap Yes or No.
        setCancelable(false);
        // Views are bound before the listeners, because setClickListeners uses tvNo and tvYes.
        bindViews(rootView);
        setClickListeners();

        return rootView;
    }

    private void bindViews(View rootView) {
        tvTitle = rootView.findViewById(R.id.tvTitle);
        tvDescription = rootView.findViewById(R.id.tvDescription);
        tvYes = rootView.findViewById(R.id.tvYes);
        tvNo = rootView.findViewById(R.id.tvNo);
        tvLink = rootView.findViewById(R.id.tvLink);

        // The texts are set from resources, replacing any text in the layout.
        tvTitle.setText(R.string.consent_title);
        tvDescription.setText(R.string.consent_desc);

        // The link is wired here; the two answers are wired in setClickListeners.
        tvLink.setOnClickListener(this::onLinkClick);
    }

    private void setClickListeners() {
        tvNo.setOnClickListener(this::onNoClick);
        tvYes.setOnClickListener(this::onYesClick);
    }
}
