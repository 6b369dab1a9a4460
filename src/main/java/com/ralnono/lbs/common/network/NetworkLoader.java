package com.ralnono.lbs.common.network;

import com.ralnono.lbs.Ralnono;
import com.ralnono.lbs.common.CommonConstants;
import com.ralnono.lbs.common.ISError;
import com.ralnono.lbs.common.http.HttpRequest;
import com.ralnono.lbs.common.http.StreamConsumer;
import com.ralnono.lbs.common.auth.entities.ISUser;

import java.io.BufferedInputStream;
import java.io.InputStream;

/**
 * Utility class used to load data from the network and parse them.
 * 
 */
public class NetworkLoader implements StreamConsumer {

	/**
	 * error stays null unless send or a handler callback sets it. The static helpers return it, so
	 * null means the call succeeded.
	 */
	protected StreamParser parser;
	protected ISError error;

	/**
	 * Creates a new instance.
	 * @param parser the parser used to parse the network data.
	 */
	public NetworkLoader(StreamParser parser) {
		this.parser = parser;
	}

	/**
	 * Load HTTP content from the given URL and parse the data using the given parser.
	 * The user credentials will be used as credentials of the calls if a user is currently authenticated.
	 * 
	 * @param url the URL to read.
	 * @param parser the parser of the result.
	 * @return an ISError element or null if the call was successful.
	 */
	public static ISError fetch(String url, StreamParser parser) {
		// Uses the current user's credentials, if any, and the default timeout.
		return fetchWithBody(url, null, parser);
	}
	
	/**
	 * Load HTTP content from the given URL and parse the data using the given parser.
	 * The given credentials will be used for authentication.
	 * 
     * @param url the URL to read.
     * @param parser the parser of the result.
     * @param apiKey the api key used to access url.
     * @param token the token used to access url.
     * @return an ISError element or null if the call was successful.
     */
    public static ISError fetchWithCredentials(String url, StreamParser parser, String apiKey, String token) {
        return fetchWithBodyAndTimeout(url, null, parser, apiKey, token, CommonConstants.CONNECTION_TIMEOUT);
    }
	
	/**
	 * Load HTTP content from the given URL and parse the data using the given parser and send provided body (if not null).
	 * The user credentials will be used as credentials of the calls if a user is currently authenticated.
	 * The call will last for a maximum of {@link CommonConstants#CONNECTION_TIMEOUT} milliseconds.
	 * 
	 * @param url the URL to read.
	 * @param body the Body that will be sent with the call.
	 * @param parser the parser of the result.
	 * @return an ISError element or null if the call was successful.
	 */
	public static ISError fetchWithBody(String url, BodyProvider body, StreamParser parser) {
        // get credentials
        ISUser user = Ralnono.getCurrentUser();
        String apiKey = null;
        String token = null;
        // With no current user, both credentials are passed as null.
        if (user != null) {
            apiKey = user.getApiKey();
            token = user.getToken();
        }

		// A new loader is built for each call, so an error from an earlier call never carries
		// over.
		NetworkLoader loader = new NetworkLoader(parser);
		loader.send(url, body, apiKey, token, CommonConstants.CONNECTION_TIMEOUT);
		
		return loader.error;
	}
	
	/**
	 * Load HTTP content from the given URL and parse the data using the given parser and send provided body (if not null).
	 * The given credentials will be used for authentication.
	 * 
	 * @param url the URL to read.
	 * @param body the Body that will be sent with the call.
	 * @param parser the parser of the result.
	 * @param apiKey the api key for the current user (can be null).
     * @param token the token for the current user (can be null)
	 * @param timeOut the timeout
	 * @return an ISError element or null if the call was successful.
	 */
   public static ISError fetchWithBodyAndTimeout(String url, BodyProvider body, StreamParser parser, String apiKey, String token, int timeOut) {
       NetworkLoader loader = new NetworkLoader(parser);
       loader.send(url, body, apiKey, token, timeOut);
       return loader.error;
   }

	/**
	 * If the body yields null bytes, no request is built, nothing is executed and error is set.
	 */
	private void send(final String url, final BodyProvider body, final String apiKey, final String token, final int timeOut) {
		HttpRequest request = null;
		if (body == null) {
			request = new HttpRequest(url, 
			        "application/octet-stream", 
                    apiKey, 
                    token, 
                    timeOut);
		} else {
			byte[] data = body.getBytes();
			if (data != null) {
			    request = new HttpRequest(url, data, 
                        "application/octet-stream",
                        apiKey, 
                        token, 
                        timeOut);
			} else {
			    error = new ISError(ISError.CodeInternal, ISError.ReasonInvalidFormat);
			}
		}
		
		// if request successfully built => execute it
		if (request != null) {
			// The loader passes itself as the consumer. error is read as soon as send returns.
			request.execute(this);
		}
	}
    
	@Override
	public boolean handleStream(InputStream inStream) {
		boolean success = true;		
		// The response is parsed through an 8000-byte buffer, unless no parser is given. Any parser
		// failure is reported as ISError(1, 4), and false is returned.
		if (parser == null || parser.parse(new BufferedInputStream(inStream, 8000))) {
			success = true;
		} else {
			error = new ISError(ISError.CodeInternal, ISError.ReasonInvalidFormat);
			success = false;
		}
		
		return success;
	}
	
	@Override
	public boolean handleResponse(InputStream inStream, int statusCode) {
		// The body is read as a server error message. Details are attached only when it parses;
		// otherwise only the reason derived from the status code is kept. The method always
		// returns false.
		ErrorResponseParser errorParser = new ErrorResponseParser();
		if (errorParser.parse(inStream)) {
			error = new ISError(ISError.CodeInternal, ISError.getErrorReasonFromStatusCode(statusCode), errorParser.getErrorDetails());
		} else {
			// failed to parse error (error data maybe empty)
			error = new ISError(ISError.CodeInternal, ISError.getErrorReasonFromStatusCode(statusCode));
		}
		
		return false;
	}
}
