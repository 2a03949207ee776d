package com.pellerel.seastate;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.IntFunction;

/**
 * The tests' own weather server on loopback. It refuses the first requests that the test sets,
 * answers the others with the test's body, records each request's Authorization key, and points
 * WeatherAPI at itself.
 */
class TestWeatherServer implements AutoCloseable {

    final List<String> keys = new CopyOnWriteArrayList<>();
    /** How many requests, from the first, are refused. */
    volatile int failures = 0;
    volatile String body = "{}";
    /** Answers wait until this is open; a test that holds them sets a closed one. */
    volatile CountDownLatch gate = new CountDownLatch(0);
    private final HttpServer server;

    TestWeatherServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/v1/weather/point", exchange -> {
            keys.add(String.valueOf(exchange.getRequestHeaders().getFirst("Authorization")));
            int status = keys.size() <= failures ? 429 : 200;
            try {
                gate.await(20, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        System.setProperty("stormglass.url", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @Override
    public void close() {
        server.stop(0);
    }

    /**
     * A response of the given number of hours from the current hour. For hour i, values gives
     * {first airTemperature, second airTemperature, waveHeight, windSpeed in m/s}; a NaN
     * waveHeight gives an empty list.
     */
    static String hours(int count, IntFunction<double[]> values) {
        ZonedDateTime start = ZonedDateTime.now(ZoneOffset.UTC).truncatedTo(ChronoUnit.HOURS);
        StringBuilder json = new StringBuilder("{\"hours\":[");
        for (int i = 0; i < count; i++) {
            double[] v = values.apply(i);
            json.append(i == 0 ? "" : ",")
                    .append("{\"time\":\"").append(start.plusHours(i).format(DateTimeFormatter.ISO_OFFSET_DATE_TIME))
                    .append("\",\"airTemperature\":[{\"source\":\"a\",\"value\":").append(v[0])
                    .append("},{\"source\":\"b\",\"value\":").append(v[1])
                    .append("}],\"waveHeight\":[").append(Double.isNaN(v[2]) ? "" : "{\"source\":\"a\",\"value\":" + v[2] + "}")
                    .append("],\"windSpeed\":[{\"source\":\"a\",\"value\":").append(v[3]).append("}]}");
        }
        return json.append("]}").toString();
    }

    /** Runs the main looper, where Volley and the Tasks deliver, until the condition holds. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }
}
