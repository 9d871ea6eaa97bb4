/*
 * Builds the communication layer's ErrorImpl values. Each factory starts from a builder whose
 * domain is COMMUNICATION, sets a code and message, and sometimes adds extras such as the HTTP
 * method, URL or the cause's message. Callers hand the results to ResultCallback.onError.
 */
package es.zaltaren.sdk.communication.errors;

import es.zaltaren.sdk.communication.CommunicationManager;
import es.zaltaren.sdk.error.CommonErrorConstant;
import es.zaltaren.sdk.error.Error;
import es.zaltaren.sdk.error.impl.ErrorImpl;

import java.io.IOException;

public class ErrorFactory {
    private final static String TAG = ErrorFactory.class.getSimpleName();


    public static ErrorImpl connectionError() {
        ErrorImpl.Builder errorBuilder = newErrorBuilder();
        errorBuilder.code = CommonErrorConstant.Code.INTERNET_NOT_AVAILABLE;
        errorBuilder.message = "Connection error. Check the Internet connection";
        return errorBuilder.build();
    }

    public static ErrorImpl httpError(int statusCode, String url, String method) {
        // Same as httpErrorWithBody with an empty message.
        return httpErrorWithBody(statusCode, url, method, "");
    }

    public static ErrorImpl httpErrorWithBody(int statusCode, String url, String method, String body) {
        ErrorImpl.Builder errorBuilder = newErrorBuilder();
        // The code is the raw HTTP status, for example 404, not one of CommunicationManager's
        // codes.
        errorBuilder.code = statusCode;
        errorBuilder.message = body;
        return errorBuilder.addStringExtra(CommunicationManager.PropertyKey.METHOD, method).addStringExtra(CommunicationManager.PropertyKey.URL, url).build();
    }

    public static ErrorImpl ioError(IOException cause) {
        ErrorImpl.Builder errorBuilder = newErrorBuilder();
        errorBuilder.code = CommunicationManager.Code.NETWORK_ERROR;
        // Takes the cause's message as it is, which may be null.
        errorBuilder.message = cause.getMessage();
        return errorBuilder.build();
    }

    public static ErrorImpl payloadError(Exception cause) {
        ErrorImpl.Builder errorBuilder = newErrorBuilder();
        errorBuilder.code = CommunicationManager.Code.INVALID_REQUEST_PARAMETERS;
        errorBuilder.message = "Request payload couldn't be constructed properly. Check params are correct.";
        // The main message is fixed; the cause's text goes into the detailed-message extra.
        return errorBuilder.addStringExtra(CommonErrorConstant.PropertyKey.DETAILED_MESSAGE, cause.getMessage()).build();
    }

    /**
     * A request that could not be sent as asked (for example without credentials); code 4011, so
     * fetchers may still answer from their cache.
     */
    public static ErrorImpl requestError(String causeMessage) {
        ErrorImpl.Builder errorBuilder = newErrorBuilder();
        errorBuilder.code = CommunicationManager.Code.INVALID_REQUEST_PARAMETERS;
        errorBuilder.message = causeMessage;
        return errorBuilder.build();
    }

    public static ErrorImpl invalidCredentials(String causeMessage) {
        ErrorImpl.Builder errorBuilder = newErrorBuilder();
        errorBuilder.code = CommunicationManager.Code.HTTP_UNAUTHORIZED;
        // The message is fixed; the cause text becomes the detail, with null replaced by "".
        errorBuilder.message = "User credentials are invalid";
        return errorBuilder.addStringExtra(CommonErrorConstant.PropertyKey.DETAILED_MESSAGE,
                causeMessage == null? "" : causeMessage).build();
    }

    /**
     * Every factory goes through this, so all errors here share the COMMUNICATION domain.
     */
    private static ErrorImpl.Builder newErrorBuilder() {
        ErrorImpl.Builder errorBuilder = new ErrorImpl.Builder();
        errorBuilder.domain = Error.Domain.COMMUNICATION;
        return errorBuilder;
    }

    public static ErrorImpl unreadableJson(Exception cause) {
        ErrorImpl.Builder errorBuilder = newErrorBuilder();
        errorBuilder.code = CommunicationManager.Code.MALFORMED_JSON;
        errorBuilder.message = "Server returned an unreadable JSON.";
        return errorBuilder.addStringExtra(CommonErrorConstant.PropertyKey.DETAILED_MESSAGE, cause.getMessage()).build();
    }

    public static ErrorImpl unknownError(Exception cause) {
        ErrorImpl.Builder errorBuilder = newErrorBuilder();
        // Uses the common INTERNAL_ERROR code rather than a communication-specific one.
        errorBuilder.code = CommonErrorConstant.Code.INTERNAL_ERROR;
        errorBuilder.message = cause.getMessage();
        return errorBuilder.build();
    }
}
