package tv.yixia.xiaokaxiu.component;

public final class R {
}
