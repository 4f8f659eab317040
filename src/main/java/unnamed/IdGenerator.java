package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

/** Ids unique in the process, from 1 up, whichever generator hands them out. */
public class IdGenerator {
    private static final AtomicInteger NEXT = new AtomicInteger(1);

    public int nextId() {
        return NEXT.getAndIncrement();
    }
}
