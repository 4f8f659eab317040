package unnamed;

import android.content.Context;

/** A phone maker's push client of the push framework: set up, register, and bind the user's alias. */
public interface PushClient {
    void initContext(Context context);

    void register();

    void bindAlias(String alias);
}
