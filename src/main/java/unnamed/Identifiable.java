package unnamed;

/** A model with an identity of its own (ads and their items). */
public interface Identifiable {
}
