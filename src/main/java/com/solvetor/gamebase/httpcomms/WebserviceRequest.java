/*
 * Builds one HTTP request, sends it through HttpClient and adapts the reply for a
 * WebserviceCallback. The constructor serialises the payload once and defaults to POST. setHeader
 * creates the header map on demand, and send chooses the Content-type and body encoding from the
 * platform and the libGDX application type. The inner ResponseListener brings the reply body into
 * one encoded form before handing it on, and routes failures and cancellations to onFailure.
 */
package com.solvetor.gamebase.httpcomms;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;

import game.engine.core.net.HttpClient;
import game.engine.core.net.WebserviceCallback;
import com.game.core.platform.Platform;
import game.engine.util.encoding.BodyEncoder;
import app.base.common.serialization.SerializationUtils;
import game.engine.util.log.Logger;
import game.engine.util.text.StringUtil;

import java.util.HashMap;

public class WebserviceRequest {

  public final String url;
  public final String body;
  /**
   * Defaults to POST; send issues nothing when this is null, and a GET never sends body.
   */
  public Method method;
  /**
   * Null until setHeader or send needs it; send's Content-type overwrites a caller header stored
   * under that exact key.
   */
  public HashMap<String, String> headers;

  /**
   * Null data leaves body null; the payload is serialised here once, so later changes to data are
   * not sent.
   */
  public WebserviceRequest(String url, Object data) {
    this.method = Method.POST;
    this.url = url;
    // The second stringify argument is true on every non-desktop platform.
    body = data == null ? null : SerializationUtils.stringify(data, !Platform.isDesktop());
  }

  public static boolean isWebGlRequest(WebserviceRequest request) {
    return request.isWebGl();
  }

  public void setHeader(String key, String value) {
    if (headers == null) {
      headers = new HashMap<String, String>();
    }

    headers.put(key, value);
  }

  /**
   * Each call makes a new listener and request, and repeated sends share the same header map.
   */
  public void send(WebserviceCallback callback) {
    ResponseListener listener = new ResponseListener(callback);

    Logger.log("Http Request", "Connecting To: " + url);
    if (headers == null) {
      headers = new HashMap<String, String>();
    }

    // The body is sent as plain JSON unless isDesktop() holds; then only WebGL keeps JSON and
    // every other build sends an encoded octet-stream body.
    if (!Platform.isDesktop()) {
      headers.put("Content-type", "application/json; charset=utf-8");
      if (method == Method.POST) {
        HttpClient.post(url, headers, body, listener);
      } else if (method == Method.GET) {
        HttpClient.get(url, headers, listener);
      }
    } else {
      if (isWebGl()) {
        headers.put("Content-type", "application/json; charset=utf-8");
        if (method == Method.POST) {
          HttpClient.post(url, headers, BodyEncoder.toJsonBody(body), listener);
        } else if (method == Method.GET) {
          HttpClient.get(url, headers, listener);
        }
      } else {
        headers.put("Content-type", "octet-stream");
        if (method == Method.POST) {
          HttpClient.post(url, headers, BodyEncoder.toOctet(body), listener);
        } else if (method == Method.GET) {
          HttpClient.get(url, headers, listener);
        }
      }
    }
  }

  /**
   * Returns false when Gdx.app is not set yet, so the check works before the libGDX application
   * exists.
   */
  public final boolean isWebGl() {
    Application app = Gdx.app;
    if (app == null) {
      return false;
    }
    return app.getType() == Application.ApplicationType.WebGL;
  }

  public static enum Method {
    GET, POST
  }

  /**
   * A non-static inner class, so it reaches its enclosing request through WebserviceRequest.this.
   */
  public class ResponseListener implements Net.HttpResponseListener {

    public final WebserviceCallback callback;

    public ResponseListener(WebserviceCallback callback) {
      this.callback = callback;
    }

    @Override
    public void handleHttpResponse(Net.HttpResponse response) {
      WebserviceCallback.Response out = new WebserviceCallback.Response(response);

      // Octet-stream responses carry an encoded body; anything else is read as text and decoded
      // when it turns out to be encoded.
      if (StringUtil.equal(response.getHeader("content-type"), "octet-stream")) {
        out.body = StringUtil.encode(BodyEncoder.toOctet(response.getResult()));
      } else {
        // WebGL reads the reply as text; other platforms encode the raw bytes with
        // StringUtil.encode.
        if (isWebGlRequest(WebserviceRequest.this)) {
          out.body = response.getResultAsString();
        } else {
          out.body = StringUtil.encode(response.getResult());
        }

        if (StringUtil.isEncoded(out.body)) {
          // An encoded text body is decoded, passed through toOctet and re-encoded, which is the
          // same path an octet-stream reply takes.
          out.body = StringUtil.encode(BodyEncoder.toOctet(StringUtil.decode(out.body)));
        }
      }

      callback.onResponse(out);
    }

    @Override
    public void failed(Throwable throwable) {
      // Only a fixed message is logged; the throwable itself goes to the callback.
      Logger.log("Http Request", "failed");
      callback.onFailure(throwable);
    }

    /** libGDX also reports a cancelled request; the callback hears of it as a failure. */
    @Override
    public void cancelled() {
      failed(new java.util.concurrent.CancellationException("cancelled"));
    }
  }
}
