/*
 * Third-party login screen. A tap on the WeChat or QQ tile shows a loading dialog, clears saved
 * authorization for both platforms, then asks UMShareAPI for the platform profile. The auth
 * listener pulls uid, name and gender from it and calls login with the uid. On server code "1" the
 * token and account are stored, HeartPackageService is restarted and the screen closes. On "-1"
 * the uid is treated as new and registration starts at EditNameActivity with action
 * "LoginActivity", which leads on to EditSexActivity. onActivityResult forwards results so the SDK
 * callbacks arrive.
 */
package com.cynolio.edehou.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.mobileim.YWIMKit;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.cynolio.edehou.R;
import com.cynolio.edehou.activity.base.ToolbarActivity;
import com.cynolio.edehou.data.TokenData;
import com.cynolio.edehou.service.HeartPackageService;
import com.cynolio.edehou.util.InfoUtil;
import com.cynolio.edehou.util.ToastUtil;
import com.cynolio.edehou.widget.CommonDialog;

import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LoginActivity extends ToolbarActivity {
    @BindView(R.id.ll_weixin)
    RelativeLayout llWeixin;
    @BindView(R.id.ll_qq)
    RelativeLayout llQQ;

    YWIMKit mIMKit;
    String userId;

    private ProgressDialog progressDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        if (title != null) {
            title.setText(getString(R.string.login_one_key));
        }
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void loadData() {
        configUmengLogin();
    }

    /**
     * Applied in loadData, before any tile can be tapped, so every getPlatformInfo call runs under
     * this config.
     */
    private void configUmengLogin() {
        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);
        config.isOpenShareEditActivity(true);
        config.setSinaAuthType(1);
        config.setFacebookAuthType(1);
        config.setShareToLinkedInFriendScope(0);
        UMShareAPI.get(this).setShareConfig(config);
    }

    private void getUmengLoginInfo(SHARE_MEDIA platform) {
        // A new listener is built on each tap. WEIXIN gives gender under "sex" and QQ under
        // "gender". Both default to "M" when it is missing, so EditSexActivity's switch gets a
        // value it handles.
        UMAuthListener umAuthListener = new UMAuthListener() {

            @Override
            public void onStart(SHARE_MEDIA platform) {

            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                if (platform == SHARE_MEDIA.WEIXIN) {
                    String uid = data.get("uid");
                    String name = data.get("name");
                    String gender = data.get("sex");
                    if (gender == null) gender = "M";
                    Log.i("WeiXin", uid + " " + name + " " + gender);
                    login(uid, name, gender);
                } else if (platform == SHARE_MEDIA.QQ) {
                    String uid = data.get("uid");
                    String name = data.get("name");
                    String gender = data.get("gender");
                    if (gender == null) gender = "M";
                    Log.i("LoginUID", uid + name + gender);

                    login(uid, name, gender);
                }
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable throwable) {
                // Error and cancel both close the dialog opened in onClick and show a toast.
                progressDialog.dismiss();
                ToastUtil.showToast(getApplicationContext(), "登录失败" + throwable.toString());
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                progressDialog.dismiss();
                ToastUtil.showToast(getApplicationContext(), "取消登录");
            }
        };

        // Clears old authorization for both platforms and releases the SDK before fetching, so the
        // user authorizes again. The deleteOauth results are ignored, and the fetch does not wait
        // for them.
        deleteUmengLoginInfo();

        UMShareAPI.get(this).release();//清除之前保存的
        UMShareAPI.get(this).getPlatformInfo(LoginActivity.this, platform, umAuthListener);
    }

    private void deleteUmengLoginInfo() {
        UMShareAPI.get(getApplicationContext()).deleteOauth(LoginActivity.this, SHARE_MEDIA.WEIXIN,
                new UMAuthListener() {

                    @Override
                    public void onStart(SHARE_MEDIA platform) {

                    }

                    @Override
                    public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {

                    }

                    @Override
                    public void onError(SHARE_MEDIA platform, int action, Throwable t) {

                    }

                    @Override
                    public void onCancel(SHARE_MEDIA platform, int action) {

                    }
                });
        UMShareAPI.get(getApplicationContext()).deleteOauth(LoginActivity.this, SHARE_MEDIA.QQ,
                new UMAuthListener() {

                    @Override
                    public void onStart(SHARE_MEDIA platform) {

                    }

                    @Override
                    public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {

                    }

                    @Override
                    public void onError(SHARE_MEDIA platform, int action, Throwable t) {

                    }

                    @Override
                    public void onCancel(SHARE_MEDIA platform, int action) {

                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @OnClick({R.id.ll_weixin, R.id.ll_qq})
    protected void onClick(View view) {
        // Created before the platform request because every listener outcome, and login, dismisses
        // it.
        progressDialog = CommonDialog.loadingDialog(this, "正在登录");

        switch (view.getId()) {
            case R.id.ll_weixin:
                getUmengLoginInfo(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.ll_qq:
                getUmengLoginInfo(SHARE_MEDIA.QQ);
                break;
        }
    }

    /**
     * account is the platform uid. name and gender are used only when the server does not know it.
     */
    private void login(final String account, final String name, final String gender) {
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
                        ToastUtil.showToast(getApplicationContext(), "登录失败");
                        Log.i("LoginStatus", e.toString());
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onNext(TokenData tokenData) {
                        // Dismissed before branching, so both codes leave no dialog behind.
                        progressDialog.dismiss();
                        switch (tokenData.getCode()) {
                            case "1":
                                ToastUtil.showToast(getApplicationContext(), "登录成功");

                                InfoUtil.setToken(tokenData.getData());
                                InfoUtil.setAccount(account);

                                // Restarts the service so it runs with the token and account just
                                // stored.
                                if (MainActivity.isServiceRunning(LoginActivity.this, HeartPackageService.class.getName())) {
                                    stopService(new Intent(LoginActivity.this, HeartPackageService.class));
                                }
                                startService(new Intent(LoginActivity.this, HeartPackageService.class));
                                finish();
                                break;
                            case "-1":
                                // Hands uid, name and gender to the name step. The "LoginActivity"
                                // action tells EditNameActivity to continue to EditSexActivity
                                // instead of calling updateName.
                                Intent intent = new Intent(LoginActivity.this, EditNameActivity.class);
                                intent.putExtra("uid", account);
                                intent.putExtra("name", name);
                                intent.putExtra("gender", gender);
                                intent.setAction("LoginActivity");
                                Log.i("gender", gender);

                                startActivity(intent);
                                // Finishing removes the login screen, so back from the
                                // registration steps does not return here.
                                finish();
                                break;
                        }
                    }
                });
    }
}
