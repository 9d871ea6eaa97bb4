package es.zaltaren.sdk.directions;

/**
 * Represents one graph element or interactive databased objection, to be avoided or prioritized
 * when calculating directions.
 */
public class TagModifier {
  private String tag;

  private TagModifier(Builder builder) {
    // The tag may be null if the builder's tag was never set; getTagsString then passes that null
    // along.
    this.tag = builder.tag;
  }

  public String getTag() {
    return tag;
  }

  @Override
  public String toString() {
    return "TagModifier{" + "tag=" + tag + '}';
  }

  public final static class Builder {
    /* Required params */
    private String tag;

    /* Empty constructor */
    public Builder() {}

    public final TagModifier build() {
      return new TagModifier(this);
    }

    /**
     * tag can represent:
     *    - A Custom Point Of Interest id
     *    - A Custom Point Of Interest label
     *    - A Query Region identifier
     *    - A predefined Query Region keyword: i.e.: LOADING_ZONE, SLOPE, ELEVATOR, STAIRS,
     *    SIMULATED_ELEVATOR
     */
    public final Builder tag(String tag) {
      this.tag = tag;
      return this;
    }
  }
}
