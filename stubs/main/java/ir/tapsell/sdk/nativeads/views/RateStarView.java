// Stand-in for the Tapsell SDK's star rating view (the Tapsell SDK is not served): a plain view.
package ir.tapsell.sdk.nativeads.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class RateStarView extends View {
    public RateStarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
