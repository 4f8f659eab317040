package unnamed;

/** The player list's load-more row: the same row as the old lists' footer. */
public class PlayerLoadMoreView extends LoadMoreFooter {
}
