/*
 * Holds one shared HttpClient in a singleton. Both public methods choose a body and content type,
 * then call post, which sends synchronously and returns the body whatever the status code.
 */
package com.syrirex.framework.utils;

import java.io.IOException;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Map;
import java.util.SortedMap;

/**
 * HTTP POST with the JDK's client; every method returns the response body.
 */
public class UrlPostUtil {

	private static final UrlPostUtil INSTANCE = new UrlPostUtil();

	/**
	 * The connect timeout is 5 seconds. post adds a 10-second timeout for the whole request, after
	 * which send throws HttpTimeoutException, an IOException.
	 */
	private final HttpClient client = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(5)).build();

	private UrlPostUtil() {
	}

	public static UrlPostUtil getInstace() {
		return INSTANCE;
	}

	/**
	 * Posts the body as it is, as JSON.
	 */
	public String postUrlWithMsg(String url, String body) throws IOException {
		return post(url, body, "application/json; charset=UTF-8");
	}

	/**
	 * Posts the parameters as a form, k1=v1&k2=v2, values URL-encoded.
	 */
	public String postUrlWithMsg(String url, SortedMap<String, Object> params) throws IOException {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, Object> entry : params.entrySet()) {
			// The & goes before every entry but the first, so there is no trailing separator. Only
			// values are encoded, not keys. Example: {a=1, b=x y} gives a=1&b=x+y.
			if (sb.length() > 0) {
				sb.append("&");
			}
			sb.append(entry.getKey()).append("=").append(URLEncoder.encode(String.valueOf(entry.getValue()), StandardCharsets.UTF_8));
		}
		return post(url, sb.toString(), "application/x-www-form-urlencoded; charset=UTF-8");
	}

	private String post(String url, String body, String contentType) throws IOException {
		HttpRequest request = HttpRequest.newBuilder(URI.create(url)).timeout(Duration.ofSeconds(10))
				.header("Content-Type", contentType).POST(HttpRequest.BodyPublishers.ofString(body, StandardCharsets.UTF_8)).build();
		try {
			return client.send(request, HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8)).body();
		} catch (InterruptedException e) {
			// Restores the interrupt flag before wrapping, so callers can still see that the
			// thread was interrupted.
			Thread.currentThread().interrupt();
			throw new IOException(e);
		}
	}
}
