package unnamed;

/** Targeting of an ad request, given by the app as request parameters. */
public interface RedTarget {
    String getParams();
}
