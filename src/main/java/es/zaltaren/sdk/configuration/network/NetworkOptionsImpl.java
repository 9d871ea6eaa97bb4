/*
 * Holds a cache strategy and an image-preload flag that are set only through the nested Builder,
 * whose values the private constructor copies; the built object has no setters.
 */
package es.zaltaren.sdk.configuration.network;

public class NetworkOptionsImpl implements NetworkOptions {

  /**
   * Both fields stay null unless the builder set them, so callers must handle null from either
   * getter.
   */
  private CacheStrategy cacheStrategy = null;
  private Boolean preloadImages = null;

  private NetworkOptionsImpl(Builder builder) {
    cacheStrategy = builder.cacheStrategy;
    preloadImages = builder.preloadImages;
  }

  @Override
  public CacheStrategy getCacheStrategy() {
    return cacheStrategy;
  }

  @Override
  public Boolean getPreloadImages() {
    return preloadImages;
  }

  public static final class Builder {
    CacheStrategy cacheStrategy = null;
    Boolean preloadImages = null;

    public Builder() {
    }

    /**
     * Copies another options object's values so one can be changed; a null argument throws
     * NullPointerException.
     */
    public Builder(NetworkOptions options) {
      cacheStrategy = options.getCacheStrategy();
      preloadImages = options.getPreloadImages();
    }

    public final NetworkOptions build() {
      return new NetworkOptionsImpl(this);
    }

    public final Builder setCacheStrategy(CacheStrategy cacheStrategy) {
      this.cacheStrategy = cacheStrategy;
      return this;
    }

    public final Builder setPreloadImages(Boolean preloadImages) {
      this.preloadImages = preloadImages;
      return this;
    }
  }
}
