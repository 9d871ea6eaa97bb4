package es.zaltaren.sdk.error.impl;

import es.zaltaren.sdk.error.CommonErrorConstant;
import es.zaltaren.sdk.error.Error.Domain;

public final class ErrorFactory {

    /**
     * There was an internal error on the SDK.
     *
     * @param message an error message describing the internal error
     * @return an internal error
     */
    public static ErrorImpl internalError(String message) {
        // The message is always prefixed, so a null message becomes "Internal error: null".
        ErrorImpl.Builder builder = new ErrorImpl.Builder();
        builder.code = CommonErrorConstant.Code.INTERNAL_ERROR;
        builder.domain = Domain.INTERNAL;
        builder.message = "Internal error: " + message;
        return builder.build();
    }
}
