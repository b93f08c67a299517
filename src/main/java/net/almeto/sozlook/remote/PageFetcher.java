/*
 * Downloads one page by HTTP GET on its own thread and posts the text to a Handler. The caller
 * builds it with the URL parts, reply code and position. It can then set a charset, delay, cookie
 * and extra headers, and finally calls start. These setters must run before start, because run
 * reads the fields. run waits for the delay, fetches base, path and query joined together, and
 * sends one Message whose obj is a PageResult. The PageResult holds the body, or null on failure,
 * together with the position.
 */
package net.almeto.sozlook.remote;

import android.os.Handler;
import android.os.Message;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;

import net.almeto.sozlook.model.PageResult;

public class PageFetcher extends Thread {

	private String baseUrl;
	private String path;
	private String queryString;
	private Handler handler; // post the result page to handler
	private int msgWhat; // the code of the resulting message
	private int position; // passed back along with the result

	private String charset = "UTF-8";
	private ArrayList headers = new ArrayList();
	private String cookie = null;
	private int delayMs;

	public void useTurkishCharset() {
		this.charset = "ISO-8859-9";
	}

	public void setDelay(int ms) {
		this.delayMs = ms;
	}

	public void setCookie(String cookie) {
		this.cookie = cookie;
	}

	public void addHeader(String name, String value) {
		headers.add(new HttpHeader(name, value));
	}

	public PageFetcher(String baseUrl, String path, String queryString,
			Handler handler, int msgWhat, int position) {
		super();
		this.baseUrl = baseUrl;
		this.path = path;
		this.queryString = queryString;
		this.handler = handler;
		this.msgWhat = msgWhat;
		this.position = position;
	}

	private String fetchUrl(String urlString) {
		HttpURLConnection urlConnection = null;
		try {
			URL url = new URL(urlString);
			urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.setRequestMethod("GET");
			// Both timeouts are 15 seconds; a timeout is caught below and leads to a null result.
			urlConnection.setReadTimeout(15000);
			urlConnection.setConnectTimeout(15000);
			urlConnection
			.setRequestProperty(
					"User-Agent",
					"Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 (KHTML, like Gecko) Ubuntu Chromium/28.0.1500.71 Chrome/28.0.1500.71 Safari/537.36");
			if (cookie != null) {
				urlConnection.setRequestProperty("Cookie", cookie);
			}
			for (Iterator iterator = this.headers.iterator(); iterator.hasNext();) {
				HttpHeader h = (HttpHeader) iterator.next(); 
				urlConnection.setRequestProperty(h.name, h.value);
			}
			urlConnection.setInstanceFollowRedirects(true);
			urlConnection.connect();
			int responseCode = urlConnection.getResponseCode();

			// Any status other than 200 skips reading the body and ends at return null.
			if (responseCode == HttpURLConnection.HTTP_OK) {
				BufferedReader br = new BufferedReader(new InputStreamReader(
						urlConnection.getInputStream(), this.charset));
				StringBuffer strBuffer = new StringBuffer();
				char[] buffer = new char[2048];
				int c;
				// read returns -1 at the end of the stream; the loop also stops if it returns 0.
				while ((c = br.read(buffer)) > 0) {
					strBuffer.append(buffer, 0, c);
				}
				String response = strBuffer.toString();
				response = response.replaceAll("&nbsp;", " ");
				return response;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				// urlConnection is still null when the URL could not be built, and the exception
				// that follows is ignored here.
				urlConnection.disconnect();
			} catch (Exception e) {
			}
		}
		return null;
	}

	@Override
	public void run() {
		if (delayMs > 0) {
			try {
				Thread.sleep(delayMs);
			} catch (Exception e) {
			}
		}

		// The three parts are joined as they are, so the query must bring its own '?', '&' or '/'
		// prefix.
		String pageResult = fetchUrl(baseUrl + path + queryString);
		Message m = new Message();
		m.what = msgWhat;
		
		m.obj = new PageResult(pageResult, position);
		handler.sendMessage(m);
	}
}
