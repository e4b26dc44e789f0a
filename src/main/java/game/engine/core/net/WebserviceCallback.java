package game.engine.core.net;

import com.badlogic.gdx.Net;

/** Hears the outcome of a web service request. */
public interface WebserviceCallback {
	void onResponse(Response response);

	/** The request could not be sent or was cancelled. */
	void onFailure(Throwable throwable);

	/** A reply: its HTTP status and its body as text. */
	class Response {
		public final int statusCode;
		public String body;

		public Response(Net.HttpResponse response) {
			// Only the status is read here; body starts null and is set separately.
			statusCode = response.getStatus().getStatusCode();
		}
	}
}
