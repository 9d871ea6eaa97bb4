package es.zaltaren.sdk.error;

public interface CommonErrorConstant {

    interface Code {
        /**
         * Generic failure code used for internal SDK errors.
         */
        int INTERNAL_ERROR = 1;
        /**
         * The SDK requires internet for the requested operation but there is no internet
         * connection.
         */
        int INTERNET_NOT_AVAILABLE = 3001;
    }

    interface PropertyKey {
        String INTERNAL_ERROR = "INTERNAL_ERROR";
        String DETAILED_MESSAGE = "DETAILED_MESSAGE";
    }
}
