package com.ralnono.lbs.common.http;

import com.ralnono.lbs.common.utils.ISLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

/**
 * A class which handle HTTP communications.
 */
public class HttpRequest {

    /**
     * HTTP connection object.
     */
    private final HttpURLConnection connection;
    
    /**
     * Class default constructor.
     * @param url the url for the request
     * @param accept the Content-Type header value
     */
    public HttpRequest(String url, String accept, String apiKey, String isToken, int timeout) {
        // connection is null if the URL is malformed or opening fails. execute then returns false.
        this.connection = openConnection(url, accept, apiKey, isToken, timeout);

        if(connection != null) {
            connection.setDoInput(true);
        }
    }

    /**
     * Class default constructor.
     * @param url the url for the request
     * @param body the request body
     * @param accept the Content-Type header value
     */
    public HttpRequest(String url, byte[] body, String accept, String apiKey, String isToken, int timeout) {
        // body must be non-null. Write errors are only printed, and execute still sends the
        // request.
        this.connection = openConnection(url, accept, apiKey, isToken, timeout);

        if(connection != null) {
            // The fixed length must be set before getOutputStream, which starts the connection.
            connection.setDoOutput(true);
            // Allow server to know the body length 
            connection.setFixedLengthStreamingMode(body.length);
            // Body write
            OutputStream output;
			try {
				output = connection.getOutputStream();
				output.write(body);
	            output.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
        }
    }

    /**
     * Opens without connecting, so headers can still be set. The timeout applies to connecting
     * and to reading.
     */
    private HttpURLConnection openConnection(String url, String accept, String apiKey, String isToken, int timeout) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();

            // Set headers
            connection.setRequestProperty("Content-Type", accept);
            connection.setRequestProperty("APIKey", apiKey);
            if(isToken != null) {
            	connection.setRequestProperty("ISToken", isToken);
            }
            // Set cache
            connection.setRequestProperty("Cache-Control", "no-cache");
            // Set timeout
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);

            return connection;

        } catch (IOException e) {
            ISLog.e("HttpStreamOpener", "Failed to create UrlConnection");
        }

        return null;
    }
    
    /**
     * The handleStream method will be called if and only if the network returned an HTTP 200 or 204 code.
     * The handleResponse method will be called if the network returned any other code. 
     * All the network response will be read and send to the given stream consumer.
     * 
     * @param streamConsumer the consumer which will read the network response
     * @return if the handleStream or the handleResponse returned true, otherwise it returned false.
     */
    public boolean execute(StreamConsumer streamConsumer) {

        // A null connection returns false without calling the consumer.
        if (connection == null) {
            ISLog.e("HttpStreamOpener", "execute: invalid HttpUrlConnection");
            return false;
        } else {
	        try {
	            // getResponseCode performs the request if it has not been sent yet.
	            if(!isSuccessStatus(connection.getResponseCode())) {
	                InputStream errorStream = connection.getErrorStream();
	                // An absent error stream is passed as null, so handleResponse must accept null.
	                // available() would miss a body not yet received, so an empty one is left to the parser.
	                if(errorStream != null) {
                        return streamConsumer.handleResponse(errorStream, connection.getResponseCode());
	                } else {
                        return streamConsumer.handleResponse(null, connection.getResponseCode());
	                }
	            }
	
	            InputStream stream = connection.getInputStream() ;
	            
	            // A null stream counts as success without calling the consumer.
	            return stream == null ? true : streamConsumer.handleStream(stream) ;
	            
	        } catch(SocketTimeoutException e) {
	        	// A timeout is reported as 408 and any other failure as 404. The consumer's result
	        	// is ignored in both cases and false is returned.
	        	streamConsumer.handleResponse(null, HttpURLConnection.HTTP_CLIENT_TIMEOUT);
	        	ISLog.w("HttpStreamOpener", "Network request timeout");
	            
	        } catch(Exception e) {
	        	streamConsumer.handleResponse(null, HttpURLConnection.HTTP_NOT_FOUND);
	        	ISLog.w("HttpStreamOpener", "Network request failed");
	        } finally {
	            if(connection != null) {
	            	// This runs after the returns above, so consumers must finish reading inside
	            	// handleStream or handleResponse.
	            	connection.disconnect();
	            } 
	        }
        }
        return false ;
    }

    /**
     * Check if status code is a success status code like HTTP 200.
     *
     * @param statusCode the status code to check.
     * @return true if status code is a success status code like HTTP 200,
     */
    private boolean isSuccessStatus(int statusCode) {
        // Only 200 and 204 count as success. Other 2xx codes such as 201 go to handleResponse.
        return statusCode == HttpURLConnection.HTTP_OK || statusCode == HttpURLConnection.HTTP_NO_CONTENT;
    }
}
