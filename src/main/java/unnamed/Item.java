package unnamed;

/** An entry of a multi-type list (Items). */
public interface Item {
}
