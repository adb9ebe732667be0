/*
 * Fragment base that runs LangSet on its host activity when that activity is created and keeps the
 * activity as context. getBaseActivity casts it, so the host must extend BaseActivity.
 */
package tools;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {
    protected Context context;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        new LangSet(getActivity());

        super.onActivityCreated(savedInstanceState);
        context = getActivity();
    }

    protected BaseActivity getBaseActivity() {
        return (BaseActivity) context;
    }
}
