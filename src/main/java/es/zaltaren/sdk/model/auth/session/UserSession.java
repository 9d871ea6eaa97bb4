/*
 * Holds decoded token claims as final fields set once in the constructor; only token stays mutable
 * for its holder to fill in. The organization theme pair is derived from the ids during
 * construction.
 */
package es.zaltaren.sdk.model.auth.session;

import es.zaltaren.sdk.communication.parsers.StringPair;

/**
 * The claims of the signed-in user's access token: user, email, organization, and when the token
 * was issued and expires (seconds, expiry already shifted onto the device clock by the parser).
 */
public final class UserSession {

    public final String userId;
    public final String email;
    public final String organizationId;
    public final long issuedAt;
    public final long expiresAt;
    /** The raw token, when its holder keeps it here; null otherwise. */
    public String token;
    /**
     * Cache key (user id) and URL argument (organization id) for the organization theme; null
     * when the token names no organization.
     */
    public final StringPair organizationTheme;

    public UserSession(String userId, String email, String organizationId, long issuedAt, long expiresAt) {
        this.userId = userId;
        this.email = email;
        this.organizationId = organizationId;
        this.issuedAt = issuedAt;
        this.expiresAt = expiresAt;
        // Null and empty organization ids are treated alike: for user "u1", organization "" gives
        // null, while "o7" gives the pair ("u1", "o7").
        this.organizationTheme = organizationId == null || organizationId.isEmpty()
                ? null : new StringPair(userId, organizationId);
    }
}
