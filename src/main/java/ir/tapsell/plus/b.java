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
 * The consent dialog: tvNo calls f.a() and tvYes calls f.b(), each after dismissing.
 */
public class b extends DialogFragment {
    private TextView a;
    private TextView b;
    private TextView c;
    private TextView d;
    private TextView e;
    private c f;

    private void b(View view) {
        SdkUtils.openUrl(getActivity(), "https://play.tapsell.ir/policies/privacy-policy/");
    }

    private void c(View view) {
        this.dismiss();
        // f must be set through a(c) before a button is tapped.
        this.f.a();
    }

    private void d(View view) {
        this.dismiss();
        this.f.b();
    }


    public void a(c listener) {
        this.f = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_consent, container, false);
        ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
        // Transparent background with a 20 px inset around the dialog.
        InsetDrawable insetDrawable = new InsetDrawable(colorDrawable, 20);
        getDialog().getWindow().setBackgroundDrawable(insetDrawable);
        // The dialog can't be cancelled, so the user must tap Yes or No.
        setCancelable(false);
        // Views are bound before the listeners, because a() uses c and d.
        a(rootView);
        a();

        return rootView;
    }

    private void a(View rootView) {
        a = rootView.findViewById(R.id.tvTitle);
        b = rootView.findViewById(R.id.tvDescription);
        d = rootView.findViewById(R.id.tvYes);
        c = rootView.findViewById(R.id.tvNo);
        e = rootView.findViewById(R.id.tvLink);

        a.setText(R.string.consent_title);
        b.setText(R.string.consent_desc);

        e.setOnClickListener(this::b);
    }

    private void a() {
        c.setOnClickListener(this::c);
        d.setOnClickListener(this::d);
    }
}
