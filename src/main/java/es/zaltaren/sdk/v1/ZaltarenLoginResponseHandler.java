/*
 * Splits a login attempt into three outcomes, handing a ready data manager only on success.
 */
package es.zaltaren.sdk.v1;

/**
 * Legacy (v1) callback of ZaltarenLogin.login: valid credentials, rejected credentials (401), or
 * any other failure.
 */
@Deprecated
public interface ZaltarenLoginResponseHandler {

    void onLogin(ZaltarenDataManager dataManager);

    void onWrongLogin();

    void onConnectionError();
}
