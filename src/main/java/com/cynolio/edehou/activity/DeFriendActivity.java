/*
 * Shows the activity_defriend layout inside the toolbar base screen, with no views, events or data
 * of its own.
 */
package com.cynolio.edehou.activity;

import com.cynolio.edehou.R;
import com.cynolio.edehou.activity.base.ToolbarActivity;

public class DeFriendActivity extends ToolbarActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_defriend;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void loadData() {

    }
}
