/*
 * Drives credential and configuration calls through comm() and config(), checking both the
 * callback result and, through count, how often the server saw each method and path. The
 * credentials set on config() decide which token endpoint validation hits: user and password go to
 * access_tokens, and an API key goes to access_tokens_apikey. The logout test proves sign-out by a
 * later fetch that fails with 401, so logout must run before that fetch. The settings test goes
 * through setters that either return a boolean or throw IllegalArgumentException.
 */
package es.zaltaren.sdk.communication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import es.zaltaren.sdk.model.cartography.Building;
import es.zaltaren.sdk.model.organization.OrganizationTheme;

import java.util.Collection;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Configuration and credential jobs: token endpoints, validation, logout and settings. */
@RunWith(RobolectricTestRunner.class)
public class CredentialsConfigurationTest extends CommunicationTestBase {

    @Test
    public void userPassIsValidatedWithTheTokenEndpoint() throws Exception {
        // Credentials for USER are already in place before the test body, so validation runs
        // without calling any setter.
        assertEquals(USER, config().currentEmailAccount());
        Result<Object> result = new Result<>();
        assertTrue(comm().validateUserCredentials(result));
        success(result);
        // Exactly one POST means validation makes a single token request, with no retry.
        assertEquals(1, count("POST /api/v1/auth/access_tokens"));
    }

    @Test
    public void apiKeyIsValidatedWithTheApiKeyTokenEndpoint() throws Exception {
        // Setting an API key switches validation from the user-and-password endpoint to the API
        // key endpoint.
        config().setApiKey(USER, API_KEY);
        Result<Object> result = new Result<>();
        assertTrue(comm().validateUserCredentials(result));
        success(result);
        assertEquals(1, count("POST /api/v1/auth/access_tokens_apikey"));
    }

    @Test
    public void wrongPasswordIsRefusedWith401() throws Exception {
        config().setUserPass(USER, "wrong");
        Result<Object> result = new Result<>();
        comm().validateUserCredentials(result);
        // A refused password reaches the callback as an error carrying HTTP_UNAUTHORIZED, not as a
        // thrown exception.
        assertEquals(CommunicationManager.Code.HTTP_UNAUTHORIZED, await(result).error.getCode());
    }

    @Test
    public void requestWithoutTheHeaderIsRetriedAfter401() throws Exception {
        // The auth header goes only to the maker's hosts, so the first GET to 127.0.0.1 gets a 401
        // and the authenticator retries it with the token.
        Result<Collection<Building>> result = new Result<>();
        comm().fetchBuildings(result);
        assertEquals(1, success(result).size());
        // A count of 2 is one refused attempt plus one retry, and no more.
        assertEquals(2, count("GET /api/v1/projects"));
    }

    @Test
    public void logoutSignsOutAndDropsTheCredentials() throws Exception {
        Result<Object> result = new Result<>();
        assertTrue(comm().logout(result));
        success(result);
        assertEquals(1, count("GET /api/v1/sign_out"));
        Result<Collection<Building>> after = new Result<>();
        comm().fetchBuildings(after);
        // After logout there are no credentials left for the retry, so the 401 reaches the caller
        // this time.
        assertEquals(CommunicationManager.Code.HTTP_UNAUTHORIZED, await(after).error.getCode());
    }

    @Test
    public void organizationThemeComesFromTheTokenOrganization() throws Exception {
        Result<OrganizationTheme> result = new Result<>();
        comm().fetchOrganizationTheme(result);
        OrganizationTheme theme = success(result);
        assertNotNull(theme);
        // org-1 is the organization named in the token, so the theme request path comes from the
        // token claims. The check is > 0 rather than == 1, which allows the theme to be requested
        // more than once.
        assertTrue(count("GET /api/v1/auth/organizations/org-1") > 0);
    }

    @Test
    public void settingsAreStoredAndChecked() {
        assertEquals(server.baseUrl(), config().getDashboardURL());
        config().setDashboardURL(null);
        // Setting null does not clear the URL; the server's base URL is still returned.
        assertEquals(server.baseUrl(), config().getDashboardURL());

        assertTrue(config().setCacheMaxAge(2, TimeUnit.MINUTES));
        // The age is stored in milliseconds: 2 × 60 × 1000 = 120000.
        assertEquals(120000, config().getCacheMaxAge());
        // Three kinds of bad input throw instead of returning false: a negative age, an empty user
        // name, and an empty name with an API key.
        assertThrows(IllegalArgumentException.class, () -> config().setCacheMaxAge(-1, TimeUnit.SECONDS));
        assertThrows(IllegalArgumentException.class, () -> config().setUserPass("", PASS));
        assertThrows(IllegalArgumentException.class, () -> config().setApiKey("", API_KEY));

        assertFalse(config().isAllowInvalidSSLCertificate());
        assertTrue(config().allowInvalidSSLCertificate(true));
        assertTrue(config().isAllowInvalidSSLCertificate());
        // Switched back off, so the flag ends as it started.
        config().allowInvalidSSLCertificate(false);
    }
}
