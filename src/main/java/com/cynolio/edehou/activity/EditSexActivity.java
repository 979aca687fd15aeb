/*
 * Last registration step: the user picks a gender, register sends uid, name and gender from the
 * intent, and login then exchanges an account for a token. On success it stores the token and uid,
 * restarts HeartPackageService and opens ChatActivity. The gender field is kept in the "M"/"F"
 * form the request uses. loadingDialog is created on the finish click and dismissed by the error
 * callbacks and by login codes "1" and "-1".
 */
package com.cynolio.edehou.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;

import butterknife.BindView;
import butterknife.OnClick;

import com.cynolio.edehou.R;
import com.cynolio.edehou.activity.base.ToolbarActivity;
import com.cynolio.edehou.data.Response;
import com.cynolio.edehou.data.TokenData;
import com.cynolio.edehou.data.UserData;
import com.cynolio.edehou.service.HeartPackageService;
import com.cynolio.edehou.util.InfoUtil;
import com.cynolio.edehou.util.ToastUtil;
import com.cynolio.edehou.widget.CommonDialog;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class EditSexActivity extends ToolbarActivity {
    @BindView(R.id.male)
    RadioButton btMale;
    @BindView(R.id.female)
    RadioButton btFemale;

    private ProgressDialog loadingDialog;

    /**
     * uid and name are filled in register and read again in login's success branch.
     */
    private String uid;
    private String name;
    private String account;
    /**
     * Holds "M" or "F" after showSex or a click. If the incoming value matches none of the four
     * cases, it keeps that raw value.
     */
    private String gender;

    private static final String DEFAULT_AVATAR = "http://assets.example/ic_avatar.png";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sex_edit;
    }

    @Override
    protected void initView() {
        if (title != null) {
            title.setText(getString(R.string.sex_edit));
        }
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void loadData() {
        showSex();
    }

    private void showSex() {
        gender = getIntent().getStringExtra("gender");
        // Precondition: the gender extra is non-null, because a switch on a null String throws
        // NullPointerException. LoginActivity defaults a missing gender to "M". Both the Chinese
        // labels and the letter codes are normalized, so "女" and "F" both select female and store
        // "F".
        switch (gender) {
            case "男":
                btMale.setSelected(true);
                btFemale.setSelected(false);
                gender = "M";
                break;
            case "M":
                btMale.setSelected(true);
                btFemale.setSelected(false);
                gender = "M";
                break;
            case "女":
                btMale.setSelected(false);
                btFemale.setSelected(true);
                gender = "F";
                break;
            case "F":
                btMale.setSelected(false);
                btFemale.setSelected(true);
                gender = "F";
                break;
        }
    }

    /**
     * The two options are kept mutually exclusive by hand with setSelected. Each click also
     * rewrites gender.
     */
    @OnClick({R.id.male, R.id.female, R.id.finish})
    protected void onClick(View view) {
        switch (view.getId()) {
            case R.id.male:
                btMale.setSelected(true);
                btFemale.setSelected(false);
                gender = "M";
                break;
            case R.id.female:
                btFemale.setSelected(true);
                btMale.setSelected(false);
                gender = "F";
                break;
            case R.id.finish:
                // The dialog has to exist before register runs, because the error callbacks and
                // login's "1" and "-1" branches dismiss it.
                loadingDialog = CommonDialog.loadingDialog(this, "正在登录");
                register();
                break;
        }
    }

    private void register() {
        uid = getIntent().getStringExtra("uid");
        name = getIntent().getStringExtra("name");

        userApi.register(
                uid,
                name,
                gender)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Response<UserData>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        loadingDialog.dismiss();
                        Log.i("LoginError", String.valueOf(e));
                    }

                    @Override
                    public void onNext(Response<UserData> userData) {
                        Log.i("userDTO", userData.toString());
                        // Either branch goes on to login. Code "1" uses the account returned by
                        // register, and any other code falls back to the uid. For example, code
                        // "0" gives login(uid).
                        switch (userData.getCode()) {
                            case "1":
                                login(userData.getData().getAccount());
                                break;
                            default:
                                login(uid);
                                break;
                        }
                    }
                });
    }

    private void login(final String account) {
        userApi.login(account)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<TokenData>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        loadingDialog.dismiss();
                        Log.i("LoginError", String.valueOf(e));
                    }

                    @Override
                    public void onNext(TokenData tokenData) {
                        switch (tokenData.getCode()) {
                            case "1":
                                ToastUtil.showToast(getApplicationContext(), "登录成功");

                                // The stored account is the uid field, while ChatActivity receives
                                // the account parameter. If register returned account "a1" for uid
                                // "u1", login("a1") stores "u1" but passes "a1" on.
                                InfoUtil.setToken(tokenData.getData());
                                InfoUtil.setAccount(uid);

                                // Stopping a running instance before startService makes the
                                // service start again under the new token and account.
                                if (MainActivity.isServiceRunning(EditSexActivity.this, HeartPackageService.class.getName())) {
                                    stopService(new Intent(EditSexActivity.this, HeartPackageService.class));
                                }
                                startService(new Intent(EditSexActivity.this, HeartPackageService.class));

                                // The "LoginSuccess" action and the name and account extras are
                                // what ChatActivity receives from this step.
                                Intent intent = new Intent(EditSexActivity.this, ChatActivity.class);
                                intent.setAction("LoginSuccess");
                                intent.putExtra("name", name);
                                intent.putExtra("account", account);
                                startActivity(intent);

                                loadingDialog.dismiss();
                                finish();
                                break;
                            case "-1":
                                loadingDialog.dismiss();
                                ToastUtil.showToast(getApplicationContext(), "登录失败");
                                break;
                        }

                    }
                });
    }

}
