/* Stand-in for the carrier SDK's exit callback (the SDK is not rebuilt here). */
package cn.play.dserv;

public interface ExitCallBack {
	void exit();

	void cancel();
}
