/*
 * Retrofit endpoint that POSTs a raw request string to costumesync/countnew and emits the parsed
 * NewStickerRes through an RxJava Observable.
 */
package com.lorleria.mvpowerui.dataservice.Interface;

import com.lorleria.mvpowerui.dataservice.net.data.NewStickerRes;

import retrofit2.http.Body;
import retrofit2.http.POST;

import io.reactivex.Observable;

public interface CountNewApi {

    /**
     * 查询新增个数
     */
    @POST("costumesync/countnew")
    Observable<NewStickerRes> request(
            @Body String reqStr
    );

}
