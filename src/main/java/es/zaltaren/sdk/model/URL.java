package es.zaltaren.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import es.zaltaren.sdk.communication.endpoints.ApiEndpoints;

import java.net.MalformedURLException;

/**
 * Model class for URLs.
 *
 * This class answers the need of representing both absolute and relative URLs. Whether they are
 * relative or absolute is represented by another private field.
 */
public final class URL implements Parcelable {

    private static final String TAG = URL.class.getSimpleName();
    /**
     * Empty url.
     */
    public static final URL EMPTY = new URL("");

    public static final Creator<URL> CREATOR = new Creator<URL>() {
        @Override
        public URL createFromParcel(Parcel in) {
            return new URL(in);
        }

        @Override
        public URL[] newArray(int size) {
            return new URL[size];
        }
    };

    private final String value;
    private final boolean absolute;

    // Cached java url, rebuilt when the base url changes.
    private java.net.URL javaUrl;
    private String baseUrl;

    // Path terms, split lazily.
    private String[] pathTerms;

    protected URL(Parcel in) {
        value = in.readString();
        // Only value and absolute are parcelled. The cached java URL, baseUrl and pathTerms start
        // empty and are rebuilt when needed.
        absolute = in.readByte() != 0;
    }

    /**
     * Creates a new URL instance by receiving the URL as a String.
     *
     * @param value The URL. If null, an empty value is used.
     */
    public URL(String value) {
        this.value = value != null ? value : "";
        // Only a leading slash marks a URL as relative. An empty value therefore counts as
        // absolute.
        this.absolute = !this.value.startsWith("/");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest , int flags) {
        dest.writeString(value);
        dest.writeByte((byte) (absolute ? 1 : 0));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        URL that = (URL) o;

        // Equality uses only value, because absolute is derived from it.
        return value != null ? value.equals(that.value) : that.value == null;
    }

    @Override
    public int hashCode() {
        return value != null ? value.hashCode() : 0;
    }

    /**
     * Returns the {@code String} representation of this URL instance.
     *
     * @return the raw {@code String} representation of this UR. instance.
     */
    public final String getValue() {
        return value;
    }

    /**
     * If it is absolute, this returns simply the value.
     * If it is relative, then it returns the {@link ApiEndpoints#BASE_URL}
     * concatenated with {@link #getValue()}.
     *
     * @return the absolute URL as a String.
     */
    public final String asStringURL() {
        return isAbsolute() ? value : ApiEndpoints.BASE_URL.resolve(value);
    }

    /**
     * Returns a {@link java.net.URL} representation of this instance.
     *
     * @return the {@link java.net.URL} representation of this instance.
     * @throws MalformedURLException if the URL is malformed.
     */
    public final java.net.URL asURL()
        throws MalformedURLException {
        String previousUrl = baseUrl;

        // The cache is dropped only for relative URLs whose BASE_URL has changed since the cached
        // URL was built. Absolute URLs are never rebuilt once cached.
        boolean urlChanged = (javaUrl != null) && isRelative() && (previousUrl != null)
            && isRelative() && !ApiEndpoints.BASE_URL.format().equals(previousUrl);

        // Invalidate cached java url.
        if (urlChanged) {
            javaUrl = null;
        }

        if (javaUrl == null) {
            String newUrl = ApiEndpoints.BASE_URL.format();
            // May throw an exception.
            javaUrl = isAbsolute() ? new java.net.URL(value) :
                new java.net.URL(new java.net.URL(newUrl) , value);

            baseUrl = newUrl;
        }
        return javaUrl;
    }

    public final String getLastTerm() {
        if(pathTerms == null) {
            // String.split drops trailing empty strings, so "a/b/" gives "b". A value of "/" alone
            // splits to an empty array, which gives an empty term.
            pathTerms = value.split("/");
        }
        return pathTerms.length == 0 ? "" : pathTerms[pathTerms.length -1];
    }

    /**
     * Whether this url is absolute or not.
     *
     * @return boolean.
     */
    public final boolean isAbsolute() {
        return absolute;
    }

    /**
     * Whether this url is relative or not.
     *
     * @return boolean.
     */
    public final boolean isRelative() {
        return !absolute;
    }

    /**
     * Get URL host.
     *
     * @return URL host.
     * @throws MalformedURLException if the URL is malformed.
     */
    public final String host()
        throws MalformedURLException {
        return asURL().getHost();
    }

    /**
     * Get URL protocol. (https/http).
     *
     * @return URL protocol.
     * @throws MalformedURLException if the URL is malformed.
     */
    public final String protocol()
        throws MalformedURLException {
        return asURL().getProtocol();
    }

    /**
     * Returns the path from the Uri. Never null.
     * @throws MalformedURLException if the URL is malformed.
     */
    public final String path()
        throws MalformedURLException {
        String path = asURL().getPath();
        return path == null ? "" : path;
    }

    /**
     * Get URL port, or the protocol's default port if none is set.
     *
     * @return URL port.
     * @throws MalformedURLException if the URL is malformed.
     */
    public final int port()
        throws MalformedURLException {
        int port = asURL().getPort();
        // getPort gives -1 when no port is set, so the protocol's default port is used instead,
        // for example 443 for https.
        return port == -1 ? asURL().getDefaultPort() : port;
    }

    @Override
    public String toString() {
        return "URL{" +
            "value='" + value + '\'' +
            ", isAbsolute=" + absolute +
            '}';
    }
}
