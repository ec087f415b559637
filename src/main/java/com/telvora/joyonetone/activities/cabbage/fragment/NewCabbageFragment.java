/*
 * Supplies a fragment view inflated from the vertical list-item layout through the inherited
 * inflater, passing null so no parent is attached.
 */
package com.telvora.joyonetone.activities.cabbage.fragment;

import android.view.View;

import com.telvora.joyonetone.R;
import com.telvora.joyonetone.base.BaseFragment;

public class NewCabbageFragment extends BaseFragment {

    @Override
    public View setFragmentView() {

        //加载视图
        return inflater.inflate(R.layout.cabbage_list_item_vertical, null);
    }
}
