package stubserver;

import org.junit.rules.ExternalResource;

/**
 * The stand-in backend for one test class: started on a free port before the class, with
 * app.server.url pointing the app at it, and stopped after it.
 */
public class StubServerRule extends ExternalResource {
    private StubServer server;

    @Override
    protected void before() throws Throwable {
        server = StubServer.start(0);
        System.setProperty("app.server.url", server.baseUrl());
    }

    @Override
    protected void after() {
        System.clearProperty("app.server.url");
        server.stop();
    }

    public String baseUrl() {
        return server.baseUrl();
    }

    public Store store() {
        return server.store();
    }

    public String fileUrl(String name) {
        return server.fileUrl(name);
    }
}
