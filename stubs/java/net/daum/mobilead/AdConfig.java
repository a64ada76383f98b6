// Stand-in for the Daum mobile ad SDK's configuration (an ad service, not rebuilt): keeps nothing.
package net.daum.mobilead;

public class AdConfig {
	public static void setClientId(String clientId) {
	}
}
