/*
 * The shot plugin's manager as the developer screen names it: the same object as PluginLauncher,
 * which looks up and launches the camera plugin.
 */
package tv.yixia.xiaokaxiu.shot

typealias ShotPluginManager = PluginLauncher
