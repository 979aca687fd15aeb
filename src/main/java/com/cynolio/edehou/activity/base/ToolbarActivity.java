package com.cynolio.edehou.activity.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;
import butterknife.Unbinder;

import com.cynolio.edehou.R;
import com.cynolio.edehou.api.AiDouApi;
import com.cynolio.edehou.api.ChatApi;
import com.cynolio.edehou.api.ListApi;
import com.cynolio.edehou.api.UserApi;
import com.cynolio.edehou.network.EdeHouFactory;

/**
 * Base screen: sets the layout, binds views, makes the optional toolbar the action bar and wires
 * the optional back view, then runs initView, initEvent and loadData in that order.
 */
public abstract class ToolbarActivity extends AppCompatActivity {
    @Nullable
    @BindView(R.id.toolbar)
    protected Toolbar toolbar;
    @Nullable
    @BindView(R.id.title)
    protected TextView title;

    protected UserApi userApi;
    protected ListApi listApi;
    protected ChatApi chatApi;
    protected AiDouApi aiDouApi;

    private Unbinder unbinder;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        unbinder = ButterKnife.bind(this);
        if (toolbar != null) {
            // The layout's own title view is shown instead of the default action bar title.
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        userApi = EdeHouFactory.getUserApi();
        listApi = EdeHouFactory.getListApi();
        chatApi = EdeHouFactory.getChatApi();
        aiDouApi = EdeHouFactory.getAiDouApi();
        initView();
        initEvent();
        loadData();
    }

    @Optional
    @OnClick(R.id.back)
    protected void onBackClick() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initEvent();

    protected abstract void loadData();
}
