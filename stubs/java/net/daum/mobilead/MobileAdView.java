// Stand-in for the Daum mobile ad SDK's ad view (an ad service, not rebuilt): an empty view that shows no ad.
package net.daum.mobilead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MobileAdView extends View {
	public MobileAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
