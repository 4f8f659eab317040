// Stand-in for the plugin foundation's share request: the type that a plugin hands the host to share.
package tv.yixia.bobo.plugin.foundation;

public class ShareBean {
}
