package tv.yixia.xiaokaxiu.component;

/**
 * 组件提供者描述
 * 将所有功能提供方法抽象到此类中
 */
public interface IComponentProvider {
}
