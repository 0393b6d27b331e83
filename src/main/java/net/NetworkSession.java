/*
 * Declares one HTTP exchange over a Connection: preparing it, writing the request and opening a
 * sink for its body, reading the response length and body stream, building a ResponseBuilder, and
 * cancelling or releasing it.
 */
package net;

import http.HttpRequest;
import http.HttpResponse;
import http.ResponseBuilder;

import connection.Connection;

import stream.DataSink;
import stream.DataSource;

public interface NetworkSession {
    void prepare();

    void registerRequest(HttpRequest bundle);

    DataSource openStream(HttpResponse stream);

    void cancel();

    ResponseBuilder createCodec(boolean doExtensiveHealthChecks);

    Connection getAllocation();

    long readLength(HttpResponse instruction);

    void release();

    DataSink openResponse(HttpRequest instruction, long contentLength);

}
