/*
 * Int media type codes 1, 2 and 3, plus a source-retained MediaTypeDef annotation with no members.
 */
package com.yixia.xiaokaxiu.mvp.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface ShotMediaConstant {
    int MediaType_Video = 1;
    int MediaType_Audio = 2;
    int MediaType_Topic = 3;

    @Retention(RetentionPolicy.SOURCE)
    @interface MediaTypeDef {
    }
}
