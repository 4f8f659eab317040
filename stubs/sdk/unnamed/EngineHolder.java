// Stand-in for the record/edit engine's shared context holder: hands out one MContext; its native side is not rebuilt, so the context stays uninitialised and the engine calls answer "not initialised".
package unnamed;

import evmetia.veenginev4.session.MContext;

public class EngineHolder {
    private static final EngineHolder INSTANCE = new EngineHolder();
    private final MContext mEngine = new MContext();

    public static EngineHolder getInstance() {
        return INSTANCE;
    }

    public MContext getEngine() {
        return mEngine;
    }
}
