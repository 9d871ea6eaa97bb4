package es.zaltaren.sdk.v1;

import android.content.Context;

import es.zaltaren.sdk.ZaltarenSdk;
import es.zaltaren.sdk.communication.CommunicationManager;
import es.zaltaren.sdk.communication.data.MapApi;
import es.zaltaren.sdk.communication.endpoints.ApiEndpoints;
import es.zaltaren.sdk.utils.Handler;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * This is the class used to log in against the servers.
 *
 * @deprecated Please do not use this class.
 */
@SuppressWarnings("deprecation")
@Deprecated
public final class ZaltarenLogin {
    private static final String tag = ZaltarenLogin.class.getSimpleName();
    private static MapApi loginService = null;

    /**
     * Must be called before either logout, which dereferences the stored service.
     */
    public static synchronized void injectDependencies(MapApi loginService) {
        ZaltarenLogin.loginService = loginService;
    }

    /**
     * Initializes the SDK and sets the given credentials as the API key. If you want to test your credentials use the other login method.
     *
     * @param context  the context to use.
     * @param email    the login email to use.
     * @param password the key to use.
     * @return ZaltarenDataManager instance.
     * @deprecated Please do not use this class.
     */
    @Deprecated
    public static ZaltarenDataManager login(Context context, String email, String password){
        // Sets the credentials only; unlike the other login it does not contact the server.
        ZaltarenSdk.init(context.getApplicationContext());
        ZaltarenSdk.configuration().setApiKey(email, password);
        return ZaltarenDataManager.getZaltarenDataManager();
    }

    /**
     * Sets the user credentials and validates them against the server.
     *
     * @param context  the application/activity context.
     * @param email    login email.
     * @param password login password.
     * @param handler  Handler to debug/control results.
     * @deprecated Please do not use this class.
     */
    @Deprecated
    public static synchronized void login(final Context context, final String email, final String password, final ZaltarenLoginResponseHandler handler) {
        ZaltarenSdk.init(context.getApplicationContext());
        ZaltarenSdk.configuration().setUserPass(email, password);
        ZaltarenSdk.communicationManager().validateUserCredentials(new Handler<Object>() {

            @Override
            public void onFailure(es.zaltaren.sdk.error.Error error) {
                // Only a 401 counts as wrong credentials; every other failure, including server
                // errors, is reported as a connection error.
                if (error.getCode() == CommunicationManager.Code.HTTP_UNAUTHORIZED) {
                    handler.onWrongLogin();
                } else {
                    handler.onConnectionError();
                }
            }

            @Override
            public void onSuccess(Object o) {
                handler.onLogin(ZaltarenDataManager.getZaltarenDataManager());
            }
        });
    }
    

    /**
     * Asks the manager to clear all cached values.
     *
     * @deprecated Please do not use this class.
     */
    @Deprecated
    public static void logout() {
        // Throws NullPointerException if injectDependencies was never called.
        ZaltarenLogin.loginService.clearCache();
    }

    /**
     * Asks the manager to clear all cached values. The email and the password are not used.
     *
     * @param email    not used.
     * @param password not used.
     * @deprecated Please do not use this class.
     */
    @Deprecated
    public static void logout(String email, String password) {
        ZaltarenLogin.loginService.clearCache();
    }

    /**
     * Allow to connect the app with a server signed with invalid certificate.
     * May be used for testing purposes, use at your own responsibility.
     *
     * @param bool Set true to allow invalid ssl certificates.
     * @deprecated Please do not use this class.
     */
    @Deprecated
    public static void setAllowInvalidSSL(boolean bool) {
        ZaltarenSdk.configuration().allowInvalidSSLCertificate(bool);
    }

    /**
     * Allow to connect the app with a server different than the default dashboard.
     * Be sure to put the full path, including the port.
     *
     * @param url the full url, including port.
     * @deprecated Please do not use this class.
     */
    @Deprecated
    public static void setDashboardUrl(String url) throws MalformedURLException {
        // new URL only checks the syntax and throws MalformedURLException; nothing is contacted.
        ApiEndpoints.setBaseUrl(new URL(url).toString());
    }

    /**
     * Sets the dashboard (cartography) URL to the default one.
     * @deprecated Please do not use this class.
     */
    @Deprecated
    public static void setDefaultDashboardUrl(){
        ApiEndpoints.setBaseUrl("https://dashboard.example");
    }
}
