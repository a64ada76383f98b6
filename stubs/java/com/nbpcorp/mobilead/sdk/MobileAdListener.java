// Stand-in for the NHN mobile ad SDK's listener (an ad service, not rebuilt): the one callback the players implement.
package com.nbpcorp.mobilead.sdk;

public interface MobileAdListener {
	void onReceive(int result);
}
