package unnamed;

/** Addresses of the old app's servers and web pages. */
public class ServerConfig {

    /** The common-problem (FAQ) page that the FAQ screen shares. */
    /** The live framework's server address, read from its settings at start. */
    public static String serverAddress = "";

    public static String commonProblemUrl = ShareTextBuilder.WEB_HOST + "/faq.html";
}
