package unnamed;

/** Paging of a list answer: the total count and the page size. */
public interface PageInfo {
    int getTotal();

    int getPageSize();

    int total();

    int pageSize();

    int getTotalCount();
}
