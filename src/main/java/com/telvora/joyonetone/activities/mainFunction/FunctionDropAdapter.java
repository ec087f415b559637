/*
 * A FacialMastAdapter under another name. Both constructors pass every argument unchanged to the
 * matching super constructor, and the nested listener extends FacialMastAdapter's without adding
 * methods, so any change in behaviour belongs in FacialMastAdapter.
 */
package com.telvora.joyonetone.activities.mainFunction;

import com.telvora.joyonetone.activities.mainFunction.adapter.FacialMastAdapter;
import com.telvora.joyonetone.activities.mainFunction.model.FunctionCategoryList;
import com.telvora.joyonetone.base.BaseActivity;

import java.util.List;

/**
 * 下拉筛选列表(NewCabbageListActivity、SkinCareActivity 用), 与 FacialMastAdapter 相同
 */
public class FunctionDropAdapter extends FacialMastAdapter {

    public FunctionDropAdapter(List<FunctionCategoryList> title, boolean is_sort, List<String> ids, int index,
                               boolean is_attrVaue, OnFunctionItemClick listener, BaseActivity activity) {
        super(title, is_sort, ids, index, is_attrVaue, listener, activity);
    }

    public FunctionDropAdapter(List<FunctionCategoryList> title, boolean is_sort, String sort,
                               OnFunctionItemClick listener, BaseActivity activity) {
        super(title, is_sort, sort, listener, activity);
    }

    /**
     * Any implementation of this interface is also a FacialMastAdapter.OnFunctionItemClick, which
     * is what lets it be passed to the super constructors.
     */
    public interface OnFunctionItemClick extends FacialMastAdapter.OnFunctionItemClick {
    }
}
