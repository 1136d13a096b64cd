package com.fenrizo.ads;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fenrizo.click.MainApplication;

import org.robolectric.RuntimeEnvironment;

import java.io.Closeable;
import java.io.IOException;
import java.net.InetAddress;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The app's backend for the ads tests: a MockWebServer on 127.0.0.1:8088 (BuildConfig.API_BASE_URL)
 * whose ad switch (GET /api/client/config/ad-switch) turns ads on in MANUAL mode with the given
 * keys; every other endpoint answers code 200. Also starts the ads as the app does and waits for
 * the work the SDK does on other threads.
 */
public final class AdsBackend implements Closeable {
    public MockWebServer server;
    private volatile boolean adEnabled = true;
    private volatile List<String> keys;

    private AdsBackend(String... keys) throws IOException {
        this.keys = Arrays.asList(keys);
        Dispatcher dispatcher = new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().startsWith("/api/client/config/ad-switch")) {
                    return json(adSwitch());
                }
                return json("{\"code\":200,\"message\":\"ok\",\"data\":{}}");
            }
        };
        // Another run may hold the port for a moment; the address is fixed by the app's build.
        for (int attempt = 0; ; attempt++) {
            try {
                server = new MockWebServer();
                server.setDispatcher(dispatcher);
                server.start(InetAddress.getByName("127.0.0.1"), 8088);
                return;
            } catch (IOException busy) {
                if (attempt == 60) {
                    throw busy;
                }
                sleep(1000);
            }
        }
    }

    /** Starts the backend with ads on and the given ad keys enabled. */
    public static AdsBackend enabling(String... keys) throws IOException {
        return new AdsBackend(keys);
    }

    /** What later ad switch requests answer. */
    public void answer(boolean adEnabled, String... keys) {
        this.adEnabled = adEnabled;
        this.keys = Arrays.asList(keys);
    }

    private String adSwitch() {
        StringBuilder configs = new StringBuilder();
        for (String key : keys) {
            configs.append(configs.length() == 0 ? "" : ",").append('"').append(key).append("\":1");
        }
        return "{\"code\":200,\"message\":\"ok\",\"data\":{\"adEnabled\":" + adEnabled
                + ",\"mode\":\"MANUAL\",\"ttlSeconds\":300,\"configs\":{" + configs + "},\"adMode\":\"MANUAL\"}}";
    }

    private static MockResponse json(String body) {
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(body);
    }

    /** The privacy consent of SplashActivity: MainApplication starts the ads SDK; waits until ads are ready. */
    public static MainApplication startAdsAsTheApp() {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        app.onPrivacyAgreementAccepted();
        await("ads ready", () -> AdSdk.isReady() && AdSdk.isAdsEnabled());
        return app;
    }

    /**
     * Runs the main looper (its clock 50 ms a round) while the SDK works on other threads, until
     * done holds; fails after about 30 s.
     */
    public static void await(String what, BooleanSupplier done) {
        for (int round = 0; !done.getAsBoolean(); round++) {
            if (round == 1500) {
                throw new AssertionError("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            sleep(20);
        }
    }

    /** Runs the main looper for the given time. */
    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public void close() throws IOException {
        server.shutdown();
    }
}
