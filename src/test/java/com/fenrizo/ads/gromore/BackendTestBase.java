package com.fenrizo.ads.gromore;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Looper;

import com.fenrizo.click.MainApplication;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.net.BindException;
import java.net.InetAddress;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The app's backend for a test: a MockWebServer on the configured base (BuildConfig.API_BASE_URL,
 * 127.0.0.1:8088) that records every request by path and answers each path with the response last
 * set for it (404 when none). The ads layer keeps process-wide state, so each test class that
 * starts the SDK runs in its own JVM (surefire reuseForks=false).
 */
public abstract class BackendTestBase {
    static final String SWITCH = "/api/client/config/ad-switch";
    static final String REVENUE = "/api/v1/android/ad/realtime/revenue";
    static final String ACTIVATION = "/api/v1/activation";
    static final String ACTIVATION_BATCH = "/api/v1/activation/batch";
    static final String FEEDBACK = "/api/client/feedback/submit";

    final Application app = RuntimeEnvironment.getApplication();
    MockWebServer server;
    private final Map<String, BlockingQueue<RecordedRequest>> received = new ConcurrentHashMap<>();
    private final Map<String, BlockingQueue<MockResponse>> answers = new ConcurrentHashMap<>();

    @Before
    public void startBackend() throws Exception {
        // Other builds on this machine may hold the port for a while: wait for it.
        for (int attempt = 1; ; attempt++) {
            server = new MockWebServer();
            try {
                server.start(InetAddress.getByName("127.0.0.1"), 8088);
                break;
            } catch (BindException busy) {
                if (attempt == 300) {
                    throw busy;
                }
                Thread.sleep(1000);
            }
        }
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                received.computeIfAbsent(path, p -> new LinkedBlockingQueue<>()).add(request);
                BlockingQueue<MockResponse> queue = answers.get(path);
                MockResponse next = queue == null ? null : queue.size() > 1 ? queue.poll() : queue.peek();
                return next != null ? next : new MockResponse().setResponseCode(404);
            }
        });
    }

    @After
    public void stopBackend() throws Exception {
        server.shutdown();
    }

    /** Answers path with these responses in turn; the last one stays for every later request. */
    void answer(String path, MockResponse... responses) {
        BlockingQueue<MockResponse> queue = new LinkedBlockingQueue<>();
        for (MockResponse response : responses) {
            queue.add(response);
        }
        answers.put(path, queue);
    }

    static MockResponse json(String body) {
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(body);
    }

    static MockResponse status(int httpCode) {
        return new MockResponse().setResponseCode(httpCode).setBody("{}");
    }

    /** The next request the app sent to path, running the main looper while waiting. */
    RecordedRequest next(String path) throws InterruptedException {
        BlockingQueue<RecordedRequest> queue = received.computeIfAbsent(path, p -> new LinkedBlockingQueue<>());
        for (int i = 0; i < 300; i++) {
            RecordedRequest request = queue.poll(50, TimeUnit.MILLISECONDS);
            if (request != null) {
                return request;
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("no request to " + path, null);
        return null;
    }

    /** Requests to path received so far and not yet taken by next. */
    int pending(String path) {
        BlockingQueue<RecordedRequest> queue = received.get(path);
        return queue == null ? 0 : queue.size();
    }

    static JsonObject body(RecordedRequest request) {
        return JsonParser.parseString(request.getBody().readUtf8()).getAsJsonObject();
    }

    /** Waits (real time, main looper running) until the condition holds; background threads answer. */
    static void await(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(what, condition.getAsBoolean());
    }

    /** Lets the work on the app's background threads settle, then runs the main looper. */
    static void settle() throws InterruptedException {
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Advances the clock, running what falls due on the main and background loopers. */
    static void advance(long millis) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
        settle();
    }

    /** The active network's capabilities: internet, validated when asked, over wifi or a VPN. */
    public static Network network(Context app, boolean validated, boolean vpn) {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        if (validated) {
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        }
        shadowOf(capabilities).addTransportType(vpn ? NetworkCapabilities.TRANSPORT_VPN : NetworkCapabilities.TRANSPORT_WIFI);
        Network active = manager.getActiveNetwork();
        shadowOf(manager).setNetworkCapabilities(active, capabilities);
        return active;
    }

    /** The system telling the app's default-network callbacks that a network came up. */
    void networkAvailable(Network network) {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(manager).getNetworkCallbacks()) {
            callback.onAvailable(network);
        }
    }

    /** Consent given: the app starts its storage and the ads layer (AdSdk.initialize / start). */
    void startApp() {
        ((MainApplication) app).onPrivacyAgreementAccepted();
    }
}
