// A stand-in for the game's server. It keeps the synced users in memory only, merges each sync into what it
// kept for that user id, and answers every other request with an empty reply.
package com.solvetor.server;

import com.solvetor.backendshared.objects.users.User;
import com.solvetor.backendshared.requests.SyncUserRequest;
import com.solvetor.backendshared.responses.BaseResponse;
import com.solvetor.backendshared.responses.SyncUserResponse;

import app.base.common.serialization.SerializationUtils;
import game.engine.util.encoding.BodyEncoder;
import game.engine.util.log.Logger;
import game.engine.util.text.StringUtil;
import com.badlogic.gdx.utils.JsonReader;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;

/** Serves the game's requests on 127.0.0.1, port {@code sysato.server.port} (default 8080). */
public class GameServer {
	private final HashMap<String, User> users = new HashMap<String, User>();

	public static void main(String[] args) throws IOException {
		HttpServer server = start(Integer.getInteger("sysato.server.port", 8080));
		Logger.log("GameServer", "Listening on http://127.0.0.1:" + server.getAddress().getPort() + "/");
	}

	/** Starts a server on the port (0 takes any free one); {@code getAddress().getPort()} tells the port bound. */
	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", new GameServer()::handle);
		server.start();
		return server;
	}

	private void handle(HttpExchange exchange) throws IOException {
		byte[] body = exchange.getRequestBody().readAllBytes();
		if ("octet-stream".equals(exchange.getRequestHeaders().getFirst("Content-type"))) {
			body = BodyEncoder.toOctet(body);
		}
		byte[] reply = StringUtil.decode(SerializationUtils.stringify(answer(StringUtil.encode(body)), true));
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, reply.length);
		exchange.getResponseBody().write(reply);
		exchange.close();
	}

	private BaseResponse answer(String body) {
		if (body.isEmpty() || !new JsonReader().parse(body).has("user")) return new BaseResponse();

		User received = SerializationUtils.parse(body, SyncUserRequest.class).user;
		User kept = users.get(received.getId());
		if (kept == null) {
			users.put(received.getId(), received);
			kept = received;
		} else {
			kept.merge(received);
		}
		SyncUserResponse response = new SyncUserResponse();
		response.user = kept;
		return response;
	}
}
