/*
 * Sends an accuse request against the account passed in the "targetAccount" Intent extra, using
 * the text of the chosen radio button as the type. The radio listener fills type, loadData fills
 * targetAccount, and the submit click sends only when both are set.
 */
package com.cynolio.edehou.activity;

import android.support.annotation.IdRes;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.cynolio.edehou.R;
import com.cynolio.edehou.activity.base.ToolbarActivity;
import com.cynolio.edehou.data.Response;
import com.cynolio.edehou.util.InfoUtil;
import com.cynolio.edehou.util.ToastUtil;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AccuseActivity extends ToolbarActivity {
    public static final int ACCUSE_SUCCESSFUL_CODE = 0x100;
    @BindView(R.id.radio_group)
    RadioGroup radioGroup;

    /**
     * Both stay null until set: targetAccount by loadData, type by the first radio selection.
     */
    private String targetAccount, type;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_accuse;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initEvent() {
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int checkedId) {
                // Takes the label text of the checked button as the type, so the visible wording
                // is what the server receives.
                int radioButtonID = radioGroup.getCheckedRadioButtonId();
                RadioButton rb = radioGroup.findViewById(radioButtonID);
                type = rb.getText().toString();
            }
        });
    }

    @Override
    protected void loadData() {
        targetAccount = getIntent().getStringExtra("targetAccount");
    }

    @OnClick(R.id.to_submit)
    public void onClick(View view) {
        // Without a target or a chosen type the request is skipped and a fixed message says no
        // type was selected.
        if (targetAccount != null && type != null) {
            chatApi.postAccuse(InfoUtil.getToken(), targetAccount, type)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Response>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            ToastUtil.showToast(AccuseActivity.this, getString(R.string.network_error));
                        }

                        @Override
                        public void onNext(final Response response) {
                                // Any delivered response shows the server message and closes the
                                // screen, whatever its code; only a failed call keeps it open,
                                // with the network error toast.
                                ToastUtil.showToast(AccuseActivity.this, response.getMsg());
                                AccuseActivity.this.finish();
                        }
                    });
        } else {
            ToastUtil.showToast(getApplicationContext(), "未选择举报类型");
        }
    }
}
