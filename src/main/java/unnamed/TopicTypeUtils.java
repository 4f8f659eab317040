package unnamed;

/**
 * Which topic-search row types can be opened: a row's type is the push type that
 * {@link PushDispatcher} handles, and only positive types name a target.
 */
public class TopicTypeUtils {

    public static boolean isSupported(int type) {
        return type > 0;
    }
}
