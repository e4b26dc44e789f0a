/*
 * Builds a libGDX request for POST or GET, copies each header onto it, sets the body and hands it
 * to Gdx.net, which reports the outcome to the listener.
 */
package game.engine.core.net;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;

import java.util.HashMap;
import java.util.Map;

/** Sends HTTP requests through {@code Gdx.net}; the listener hears of the reply on a network thread. */
public class HttpClient {
	public static void post(String url, HashMap<String, String> headers, String body, Net.HttpResponseListener listener) {
		send(Net.HttpMethods.POST, url, headers, body, listener);
	}

	public static void get(String url, HashMap<String, String> headers, Net.HttpResponseListener listener) {
		// GET requests go out with a null body.
		send(Net.HttpMethods.GET, url, headers, null, listener);
	}

	private static void send(String method, String url, HashMap<String, String> headers, String body,
		Net.HttpResponseListener listener) {
		Net.HttpRequest request = new Net.HttpRequest(method);
		request.setUrl(url);
		// The headers map must not be null; an empty map sends no headers.
		for (Map.Entry<String, String> header : headers.entrySet()) {
			request.setHeader(header.getKey(), header.getValue());
		}
		request.setContent(body);
		Gdx.net.sendHttpRequest(request, listener);
	}
}
