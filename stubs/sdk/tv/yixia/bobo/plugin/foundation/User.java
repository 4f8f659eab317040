// Stand-in for the plugin foundation's user record: the type that the host and plugins pass between them.
package tv.yixia.bobo.plugin.foundation;

public class User {
}
