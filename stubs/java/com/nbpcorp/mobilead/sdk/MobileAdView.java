// Stand-in for the NHN mobile ad SDK's ad view (an ad service, not rebuilt): an empty view that
// shows no ad and fails no call.
package com.nbpcorp.mobilead.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MobileAdView extends View {
	public MobileAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setListener(MobileAdListener listener) {
	}

	public void start() {
	}

	public void destroy() {
	}
}
