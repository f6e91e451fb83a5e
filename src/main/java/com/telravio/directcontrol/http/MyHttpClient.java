/*
 * Interface through which code sends HTTP requests, letting TelravioFactory choose the
 * implementation; both forms may throw IOException.
 */
package com.telravio.directcontrol.http;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.protocol.HttpContext;

public interface MyHttpClient {
    public HttpResponse execute(HttpUriRequest request) throws IOException;

    public HttpResponse execute(HttpUriRequest request, HttpContext context)
            throws IOException;
}
