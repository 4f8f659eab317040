package unnamed;

/** A list entry that tells its row type. */
public interface ItemTypeProvider {
    int getItemType();
}
