/*
 * Name entry screen used in two flows, chosen by the launching intent's action. Under
 * "LoginActivity" it is a registration step: a valid name is handed to EditSexActivity together
 * with the incoming uid and gender, and no request is made. Under any other action the name is
 * sent through userApi.updateName, and the screen closes on success. In both flows
 * RegexUtil.isNameLegal must accept the text first. The "MeFragment" action only relabels the
 * button.
 */
package com.cynolio.edehou.activity;

import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.cynolio.edehou.R;
import com.cynolio.edehou.activity.base.ToolbarActivity;
import com.cynolio.edehou.data.Response;
import com.cynolio.edehou.data.UserData;
import com.cynolio.edehou.util.InfoUtil;
import com.cynolio.edehou.util.RegexUtil;
import com.cynolio.edehou.util.ToastUtil;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class EditNameActivity extends ToolbarActivity {
    @BindView(R.id.text)
    EditText editText;
    @BindView(R.id.bt_next)
    Button btNext;

    /**
     * Holds the name passed in the extras. It is used only to prefill the field.
     */
    private String name;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_name_edit;
    }

    @Override
    protected void initView() {
        // SOFT_INPUT_ADJUST_RESIZE makes the window shrink while the keyboard is up, so the button
        // stays reachable above it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        if (title != null) {
            title.setText(getString(R.string.name_edit));
        }
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void loadData() {
        // Precondition: the intent carries an action, because equals is called on it here and in
        // onClick.
        if (getIntent().getAction().equals("MeFragment")) {
            btNext.setText(getString(R.string.enter));
        }
        showName();
    }

    private void showName() {
        // Expects extras with a "name" entry, which LoginActivity supplies from the platform
        // profile.
        name = getIntent().getExtras().getString("name");
        editText.setText(name);
    }

    @OnClick(R.id.bt_next)
    public void onClick(View view) {
        // Validation comes first. A rejected name only shows the name_unstandard toast.
        if (RegexUtil.isNameLegal(editText.getText().toString())) {
            // Registration flow. uid and gender pass through unchanged, and the edited name
            // replaces the incoming one.
            if(getIntent().getAction().equals("LoginActivity")){
                Intent nextIntent = new Intent(this,EditSexActivity.class);
                nextIntent.putExtra("uid",getIntent().getStringExtra("uid"));
                nextIntent.putExtra("gender",getIntent().getStringExtra("gender"));
                nextIntent.putExtra("name",editText.getText().toString());

                startActivity(nextIntent);
                // Finishing keeps this screen out of the back stack once the next step is open.
                finish();
            } else {
                // Edit flow for an account that already has a token.
                userApi.updateName(InfoUtil.getToken(),editText.getText().toString())
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<Response<UserData>>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                ToastUtil.showToast(getApplicationContext(),getString(R.string.network_error));
                            }

                            @Override
                            public void onNext(Response<UserData> userDataResponse) {
                                // Any code other than "1" shows the server's message and keeps the
                                // screen open, so the user can retry.
                                if (!"1".equals(userDataResponse.getCode())) {
                                    ToastUtil.showToast(getApplicationContext(),userDataResponse.getMsg());
                                    return;
                                }
                                ToastUtil.showToast(getApplicationContext(),getString(R.string.edit_name_success));
                                finish();
                            }
                        });
            }

        } else {
            ToastUtil.showToast(this,getString(R.string.name_unstandard));
        }
    }
}
