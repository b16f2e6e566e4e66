/*
 * Forwards each result delivered to this ResultReceiver to a single ResultListener, on the Handler
 * passed to the constructor. A result that arrives before a listener is set, or after it is
 * cleared with null, is dropped.
 */
package com.garmebex.in.broadcastreceiver;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

@SuppressLint("ParcelCreator")
public class NetworkSpeedServiceReceiver extends ResultReceiver {
	
	private ResultListener listener;
	public NetworkSpeedServiceReceiver(Handler handler) {
		super(handler);
	}
	
	public interface ResultListener {
		public void onResult(int resultCode, Bundle resultData);
	}

	public void setListener(ResultListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onReceiveResult(int resultCode, Bundle resultData) {
		if (listener != null) {
			listener.onResult(resultCode, resultData);
		}
	}

}
