package org.pridabex.android.mad.util;

import java.net.URL;

import org.xml.sax.helpers.DefaultHandler;

/**
 * Parses the answer of a URL with a handler on the thread that runs it, then runs onSuccess, or
 * onError on any failure.
 */
public class SAXHandlerRunnable implements Runnable {
	private String url;
	private DefaultHandler handler;
	private Runnable onSuccess;
	private Runnable onError;

	public SAXHandlerRunnable(String url, DefaultHandler handler, Runnable onSuccess, Runnable onError) {
		this.url = url;
		this.handler = handler;
		this.onSuccess = onSuccess;
		this.onError = onError;
	}

	public void run() {
		try {
			HttpUtil.doSaxParse(new URL(url), handler);
		} catch (Exception e) {
			onError.run();
			return;
		}
		onSuccess.run();
	}
}
