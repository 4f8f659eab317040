/*
 * Id under which the shot component registers and is looked up.
 */
package tv.yixia.xiaokaxiu.component;

public interface CPConstantDef {
    String Component_shot = "component.bobo.plugin.shot";
}
