package org.pridabex.android.mad.util;

import java.io.InputStream;
import java.net.URL;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.helpers.DefaultHandler;

public class HttpUtil {
	/**
	 * Fetches the URL and parses the answer with the handler. The parser is namespace aware, so the
	 * handler gets local names.
	 */
	public static void doSaxParse(URL url, DefaultHandler handler) throws Exception {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true);
		InputStream in = url.openStream();
		try {
			factory.newSAXParser().parse(in, handler);
		} finally {
			in.close();
		}
	}
}
