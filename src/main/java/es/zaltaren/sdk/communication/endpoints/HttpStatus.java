/*
 * Treats statuses 200–299 as success.
 */
package es.zaltaren.sdk.communication.endpoints;

final class HttpStatus {

    static boolean isSuccessful(int status) {
        if (status >= 200 && status < 300) {
            return true;
        } else {
            return false;
        }
    }

}
