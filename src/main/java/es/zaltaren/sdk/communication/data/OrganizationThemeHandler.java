/*
 * Waits for a preceding call to succeed, ignores its result and then fetches the organization
 * theme into themeHandler; failures of that preceding call go to the handler given to the
 * DelegatingErrorHandler base.
 */
package es.zaltaren.sdk.communication.data;

import es.zaltaren.sdk.utils.Handler;
import es.zaltaren.sdk.utils.handler.DelegatingErrorHandler;

/**
 * Fetches the organization theme named by the token of the session.
 */
final class OrganizationThemeHandler extends DelegatingErrorHandler<Object> {
    final MapApi api;
    final Handler themeHandler;

    OrganizationThemeHandler(MapApi api, Handler handler, Handler themeHandler) {
        super(handler);
        this.api = api;
        this.themeHandler = themeHandler;
    }

    @Override
    public final void onSuccess(Object result) {
        // The theme is looked up with the token the session holds at the time of this
        // success.
        api.fetchOrganizationTheme(themeHandler, api.session.authClient.tokenInfo.organizationTheme);
    }
}
