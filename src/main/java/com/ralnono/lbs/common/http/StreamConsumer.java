package com.ralnono.lbs.common.http;

import java.io.InputStream;

/**
 * Consumes the stream of an HTTP response.
 */
public interface StreamConsumer {

    /**
     * Consume the input stream
     *
     * @param inputStream the input stream that will be read.
     * @return true if the read was successful false otherwise.
     */
    public boolean handleStream(InputStream inputStream);
    
    /**
     * Consume the HTTP response
     *
     * @param errorStream the error stream that will be read.
     * @param statusCode the HTTP status code
     * @return true if the read was successful false otherwise.
     */
    public boolean handleResponse(InputStream errorStream, int statusCode);
}
