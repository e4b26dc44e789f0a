/*
 * Checks WebserviceRequest against a local GameServer that starts on a free loopback port before
 * the tests and stops after them. Each request reports through an Outcome, a one-slot blocking
 * queue that receives either the response body or the failure, so send can wait on the test
 * thread. One test syncs a user from two devices and expects the server to merge them. The other
 * checks that a refused connection and a cancel both arrive as failures.
 */
package com.solvetor.gamebase.httpcomms;

import app.base.common.serialization.SerializationUtils;
import com.solvetor.backendshared.GameId;
import com.solvetor.backendshared.objects.users.sysato.SysaToUser;
import com.solvetor.backendshared.requests.SyncUserRequest;
import com.solvetor.backendshared.responses.BaseResponse;
import com.solvetor.backendshared.responses.SyncUserResponse;
import com.solvetor.server.GameServer;
import game.engine.core.net.WebserviceCallback;

import com.solvetor.gamebase.Headless;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.CancellationException;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;

public class WebserviceRequestTest {

  private static HttpServer server;
  private static String url;

  @BeforeClass
  public static void start() throws IOException {
    Headless.start();
    server = GameServer.start(0);
    // Port 0 lets the system choose, so the URL is built from the port actually bound.
    url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
  }

  @AfterClass
  public static void stop() {
    server.stop(0);
  }

  @Test
  public void syncReturnsTheUserMergedIntoWhatTheServerKept() throws Exception {
    SysaToUser user = new SysaToUser();
    user.setHighestScore(50);
    // The first sync stores this user on the server under its id.
    send(url, new SyncUserRequest(GameId.WORD_NUT, user));
    SysaToUser otherDevice = new SysaToUser();
    // A second copy with the same id but holding only a used word, so the reply shows whether the
    // server merged the two or replaced one with the other.
    otherDevice.setId(user.getId());
    otherDevice.addUsedWord("nut");

    String body = (String) send(url, new SyncUserRequest(GameId.WORD_NUT, otherDevice));
    SysaToUser synced = (SysaToUser) SerializationUtils.parse(body, SyncUserResponse.class).getUser();
    // The reply keeps the score of 50 from the first sync and adds the word from the second.
    assertEquals(50, synced.getHighestScore());
    assertEquals(1, (int) synced.usedWords.get("nut"));
    // A request with no data still gets a reply with no error.
    assertFalse(SerializationUtils.parse((String) send(url, null), BaseResponse.class).hasError());
  }

  @Test
  public void failuresAndCancellingReachOnFailure() throws Exception {
    int closedPort;
    // Binding port 0 and then closing the socket gives a port with no listener, so the request to
    // it should fail with an IOException.
    try (ServerSocket socket = new ServerSocket(0)) {
      closedPort = socket.getLocalPort();
    }
    assertTrue(send("http://127.0.0.1:" + closedPort + "/", null) instanceof IOException);

    Outcome outcome = new Outcome();
    // Calls the listener's cancelled directly, without sending, to check that it reaches onFailure
    // as a CancellationException.
    new WebserviceRequest(url, null).new ResponseListener(outcome).cancelled();
    assertTrue(outcome.poll(0, TimeUnit.SECONDS) instanceof CancellationException);
  }

  /** The response body or the failure, whichever the request reports. */
  private static Object send(String url, Object data) throws InterruptedException {
    Outcome outcome = new Outcome();
    new WebserviceRequest(url, data).send(outcome);
    // poll returns null if nothing arrives within 10 seconds.
    return outcome.poll(10, TimeUnit.SECONDS);
  }

  private static class Outcome extends ArrayBlockingQueue<Object> implements WebserviceCallback {
    Outcome() {
      // Capacity one: add throws IllegalStateException if a second result arrives for the same
      // request.
      super(1);
    }

    @Override
    public void onResponse(Response response) {
      add(response.body);
    }

    @Override
    public void onFailure(Throwable throwable) {
      add(throwable);
    }
  }
}
