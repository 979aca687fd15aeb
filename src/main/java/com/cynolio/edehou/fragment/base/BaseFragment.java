/*
 * Gives every subclass its layout binding and four API clients from EdeHouFactory. All of them are
 * set in onCreateView, before any subclass hook runs. Bound views live from onCreateView to
 * onDestroyView; after that the bound view fields are cleared, while the API fields stay set.
 */
package com.cynolio.edehou.fragment.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.cynolio.edehou.api.AiDouApi;
import com.cynolio.edehou.api.ChatApi;
import com.cynolio.edehou.api.ListApi;
import com.cynolio.edehou.api.UserApi;
import com.cynolio.edehou.network.EdeHouFactory;

/**
 * Base fragment: inflates getLayoutId(), binds its views, and once the view exists runs initView,
 * initEvent and loadData in that order.
 */
public abstract class BaseFragment extends Fragment {
    protected UserApi userApi;
    protected ListApi listApi;
    protected ChatApi chatApi;
    protected AiDouApi aiDouApi;

    private Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        // Binding must follow inflation and happen before the view is returned, so the fields are
        // filled by the time initView runs.
        unbinder = ButterKnife.bind(this, view);
        userApi = EdeHouFactory.getUserApi();
        listApi = EdeHouFactory.getListApi();
        chatApi = EdeHouFactory.getChatApi();
        aiDouApi = EdeHouFactory.getAiDouApi();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initEvent();
        loadData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check and reset make a repeated onDestroyView harmless, since the shown
        // generated unbind methods throw when called twice.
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
