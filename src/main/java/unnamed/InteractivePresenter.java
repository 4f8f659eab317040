package unnamed;

/** Presenter of an interactive ad. */
public interface InteractivePresenter extends AdPresenter {
}
