/*
 * Model for EditInfoPresenter that adds nothing to BaseModel2.
 */
package com.yixia.xkx.ui.editinfo;

import com.zalvovel.mvp.BaseModel2;

public class EditInfoModel extends BaseModel2<EditInfoPresenter> {


    public EditInfoModel(EditInfoPresenter presenter) {
        super(presenter);
    }
}
