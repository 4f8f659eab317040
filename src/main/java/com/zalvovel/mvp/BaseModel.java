package com.zalvovel.mvp;

/**
 * The model base of the web page presenter: the same as {@link BaseModel2}.
 */
public class BaseModel<P extends BasePresenter> extends BaseModel2<P> {

    public BaseModel(P presenter) {
        super(presenter);
    }
}
