package tv.yixia.xiaokaxiu.component;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 组件标识符
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ComponentDef {

}
