// Stand-in for the Daum mobile ad SDK's listener (an ad service, not rebuilt): the callbacks the players implement.
package net.daum.mobilead;

public interface AdHttpListener {
	void didDownloadAd_AdListener();

	void failedDownloadAd_AdListener(int errorCode, String errorMessage);
}
