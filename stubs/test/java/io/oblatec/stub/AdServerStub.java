package io.oblatec.stub;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import javax.imageio.ImageIO;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * Stand-in for the Oblatec ad server, which is not part of this project: a small HTTP server on
 * this machine (okhttp's MockWebServer) that answers each request from what it asks for.
 * <ul>
 * <li>GET /config?appKey=K: the SDK config, with popup image URLs on this server (401 without a key).</li>
 * <li>POST /bid/audio and /bid/display: an ad for the placement and type in the request body or
 * query (200 with no body for a placement marked with {@link #noFill}); {@link #audioBids()} and
 * {@link #displayBids()} list the bids asked for. The display bid carries
 * X-OBLATEC-PLACEMENT-CONFIG (URL-safe Base64 JSON) and X-OBLATEC-TRANSACTION-ID headers.</li>
 * <li>GET /files/NAME.png and NAME.wav: an image (one colour per name) or a short silent sound.</li>
 * <li>POST /events: records the tracked event; {@link #events()} lists them.</li>
 * </ul>
 */
public final class AdServerStub extends Dispatcher {
    private final MockWebServer server = new MockWebServer();
    private final List<String> events = Collections.synchronizedList(new ArrayList<>());
    private final List<String> audioBids = Collections.synchronizedList(new ArrayList<>());
    private final List<String> displayBids = Collections.synchronizedList(new ArrayList<>());
    private final Set<String> noFill = Collections.synchronizedSet(new HashSet<>());
    private volatile long popupTimeoutMs = 5000;

    public AdServerStub() throws IOException {
        server.setDispatcher(this);
        server.start();
    }

    /** The server's base URL, for OblatecSDK.serverUrl. */
    public String url() {
        return server.url("/").toString();
    }

    public void noFill(String placementId) {
        noFill.add(placementId);
    }

    public void setPopupTimeoutMs(long popupTimeoutMs) {
        this.popupTimeoutMs = popupTimeoutMs;
    }

    /** Tracked events as "event placementId customTag". */
    public List<String> events() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }

    /** Audio bid requests as "placementId adType customTag". */
    public List<String> audioBids() {
        synchronized (audioBids) {
            return new ArrayList<>(audioBids);
        }
    }

    /** Display bid requests' placement ids. */
    public List<String> displayBids() {
        synchronized (displayBids) {
            return new ArrayList<>(displayBids);
        }
    }

    /**
     * Closes the port and every open connection. MockWebServer then waits 5 s for its connection
     * threads to end; one still finishing a reply past that is left to end by itself.
     */
    public void stop() {
        try {
            server.shutdown();
        } catch (IOException e) {
            System.err.println("AdServerStub: " + e.getMessage());
        }
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        String path = url.encodedPath();
        String body = request.getBody().readUtf8();
        if (path.equals("/config")) {
            if (url.queryParameter("appKey") == null || url.queryParameter("appKey").isEmpty()) {
                return new MockResponse().setResponseCode(401);
            }
            return json("{\"rewardPopupTimeoutMs\":" + popupTimeoutMs
                    + ",\"rewardEndlevelPopup\":\"" + url() + "files/endlevel-popup.png\""
                    + ",\"rewardInlevelPopup\":\"" + url() + "files/inlevel-popup.png\"}");
        }
        if (path.equals("/bid/audio") || path.equals("/bid/display")) {
            String placementId = field(body, "placementId");
            if (path.equals("/bid/audio")) {
                audioBids.add(placementId + " " + field(body, "adType") + " " + field(body, "customTag"));
            } else {
                displayBids.add(placementId);
            }
            if (noFill.contains(placementId)) {
                return new MockResponse().setResponseCode(200);
            }
            return path.equals("/bid/audio") ? audioBid(placementId, field(body, "adType"))
                    : displayBid(placementId, request.getHeader("X-Request-Id"));
        }
        if (path.startsWith("/files/")) {
            String name = path.substring("/files/".length());
            return name.endsWith(".wav") ? file(silentWav(), "audio/wav") : file(png(name), "image/png");
        }
        if (path.equals("/events")) {
            events.add(url.queryParameter("event") + " " + url.queryParameter("placementId") + " "
                    + url.queryParameter("customTag"));
            return new MockResponse().setResponseCode(200);
        }
        return new MockResponse().setResponseCode(404);
    }

    private MockResponse audioBid(String placementId, String adType) {
        boolean rewarded = adType != null && adType.startsWith("Rewarded");
        boolean icon = adType != null && adType.contains("Icon");
        return json("{\"adId\":\"audio-" + placementId + "\""
                + ",\"audioUrl\":\"" + url() + "files/audio-" + placementId + ".wav\""
                + ",\"imageUrl\":\"" + url() + "files/" + (icon ? "icon-" : "banner-") + placementId + ".png\""
                + ",\"clickUrl\":\"" + url() + "click/" + placementId + "\""
                + ",\"durationMs\":3000,\"reward\":" + (rewarded ? "1.0" : "0.0") + "}");
    }

    private MockResponse displayBid(String placementId, String requestId) {
        String config = "{\"placementAdFrequency\":" + (placementId.length() * 10) + "}";
        String encoded = Base64.getUrlEncoder().encodeToString(config.getBytes(StandardCharsets.UTF_8));
        return json("{\"imageUrl\":\"" + url() + "files/display-" + placementId + ".png\""
                + ",\"clickUrl\":\"" + url() + "click/" + placementId + "\"}")
                .addHeader("X-OBLATEC-PLACEMENT-CONFIG", encoded)
                .addHeader("X-OBLATEC-TRANSACTION-ID", requestId != null ? requestId : UUID.randomUUID().toString());
    }

    /** The string value of a top-level JSON field, enough for the SDK's flat bid bodies. */
    private static String field(String json, String name) {
        String key = "\"" + name + "\":\"";
        int start = json.indexOf(key);
        if (start < 0) return null;
        start += key.length();
        int end = json.indexOf('"', start);
        return end < 0 ? null : json.substring(start, end);
    }

    private static MockResponse json(String body) {
        return new MockResponse().setResponseCode(200).addHeader("Content-Type", "application/json").setBody(body);
    }

    private static MockResponse file(byte[] bytes, String type) {
        return new MockResponse().setResponseCode(200).addHeader("Content-Type", type).setBody(new Buffer().write(bytes));
    }

    private static byte[] png(String name) {
        BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
        Color color = Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.7f, 0.9f);
        for (int x = 0; x < 32; x++) {
            for (int y = 0; y < 32; y++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** A 0.1 s silent 8 kHz mono WAV file. */
    private static byte[] silentWav() {
        int samples = 800;
        Buffer wav = new Buffer();
        wav.writeUtf8("RIFF").writeIntLe(36 + samples).writeUtf8("WAVEfmt ")
                .writeIntLe(16).writeShortLe(1).writeShortLe(1).writeIntLe(8000).writeIntLe(8000)
                .writeShortLe(1).writeShortLe(8).writeUtf8("data").writeIntLe(samples);
        for (int i = 0; i < samples; i++) {
            wav.writeByte(128);
        }
        return wav.readByteArray();
    }
}
