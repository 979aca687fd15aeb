/*
 * Screen where the user claims Aidou rewards for online time and for sharing. loadData asks the
 * server which of three online-time rewards are already taken, stores the answers in hasTook, and
 * isCanTake enables only the untaken buttons. A take button maps to an onlineType and an amount,
 * which onlineTask posts; on success that button is disabled. The share button opens a share
 * panel, and the share task is reported to the server only when the share SDK calls onResult.
 * onActivityResult forwards results to UMShareAPI. Every request runs on the io scheduler and
 * delivers on the main thread, so callbacks can touch views directly.
 */
package com.cynolio.edehou.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.cynolio.edehou.R;
import com.cynolio.edehou.activity.base.ToolbarActivity;
import com.cynolio.edehou.data.OnlineTaskData;
import com.cynolio.edehou.data.Response;
import com.cynolio.edehou.util.InfoUtil;
import com.cynolio.edehou.util.ToastUtil;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class EarnAidouActivity extends ToolbarActivity {

    private static final int SHARE_TO = 0x00;

    @BindView(R.id.timer)
    TextView timer;
    @BindView(R.id.bt_take_one)
    Button btTakeOne;
    @BindView(R.id.bt_take_two)
    Button btTakeTwo;
    @BindView(R.id.bt_take_three)
    Button btTakeThree;
    @BindView(R.id.bt_share)
    Button btShare;
    /**
     * Claimed flags, indexed 0 to 2 for buttons one, two and three. They start false, and buttons
     * keep their layout state until the first onNext calls isCanTake.
     */
    private boolean hasTook[] = {false, false, false};

    @Override
    protected int getLayoutId() {
        return R.layout.activity_earn_aidou;
    }

    @Override
    protected void initView() {
        // The title view comes from the base class and is only set when it is present.
        if (title != null) {
            title.setText(getString(R.string.earn_aidou));
        }
    }


    @Override
    protected void initEvent() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding lets the share SDK receive the result of the platform screen it launched. Its
        // listener callbacks, and with them the share-task report, depend on this.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void loadData() {
        // The server judges claim state from the stored token alone. On failure the flags stay
        // false, but no button state is changed.
        aiDouApi.onlineTaskJudge(InfoUtil.getToken())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<OnlineTaskData>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showToast(EarnAidouActivity.this, getString(R.string.network_error));
                    }

                    @Override
                    public void onNext(OnlineTaskData onlineTaskData) {
                        // Only a server value of exactly 1 counts as taken, and any other value
                        // means available. For example, getOnlineTwoHour() returning 0 gives
                        // hasTook[1] false, and btTakeTwo is enabled.
                        hasTook[0] = onlineTaskData.getOnlineOneHour() == 1;
                        hasTook[1] = onlineTaskData.getOnlineTwoHour() == 1;
                        // The third slot reads the five-hour field, so button three stands for
                        // five hours online.
                        hasTook[2] = onlineTaskData.getOnlineFiveHour() == 1;

                        isCanTake();
                    }
                });
    }

    /**
     * Sets each button enabled exactly when its flag is false. Both branches are written, so a
     * later response could re-enable a button as well as disable it.
     */
    private void isCanTake() {
        if (hasTook[0]) {
            btTakeOne.setEnabled(false);
        } else {
            btTakeOne.setEnabled(true);
        }

        if (hasTook[1]) {
            btTakeTwo.setEnabled(false);
        } else {
            btTakeTwo.setEnabled(true);
        }

        if (hasTook[2]) {
            btTakeThree.setEnabled(false);
        } else {
            btTakeThree.setEnabled(true);
        }

        // Logs the three flags run together, for example "truefalsefalse" when only the first is
        // taken.
        Log.i("EarnAiDouActivity", String.valueOf(hasTook[0]) + String.valueOf(hasTook[1]) + String.valueOf(hasTook[2]));
    }

    /**
     * Take buttons pass onlineType 1, 2 or 3 in button order. Share is handled separately.
     */
    @OnClick({R.id.bt_take_one, R.id.bt_take_two, R.id.bt_take_three, R.id.bt_share})
    protected void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_take_one:
                onlineTask(1);
                break;
            case R.id.bt_take_two:
                onlineTask(2);
                break;
            case R.id.bt_take_three:
                onlineTask(3);
                break;
            case R.id.bt_share:
                share();
                break;
        }
    }

    private void share() {
        // A new listener is built on each click. Only onResult does work, so a failed or cancelled
        // share sends nothing to the server.
        final UMShareListener umShareListener = new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {

            }

            @Override
            public void onResult(SHARE_MEDIA platform) {
                // Reports the completed share. The server's message is shown whatever its code,
                // and no local state changes.
                aiDouApi.shareTask(InfoUtil.getToken())
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<Response>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                ToastUtil.showToast(EarnAidouActivity.this, getString(R.string.network_error));
                            }

                            @Override
                            public void onNext(Response response) {
                                ToastUtil.showToast(EarnAidouActivity.this, response.getMsg());
                            }
                        });
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {

            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {

            }
        };
        // The panel offers only QQ, WEIXIN and WEIXIN_CIRCLE, and shares the text of
        // R.string.link.
        new ShareAction(this)
                .withText(getString(R.string.link))
                .setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .setCallback(umShareListener)
                .open();
    }

    /**
     * onlineType is final so the callback can use it to pick the button to disable.
     */
    private void onlineTask(final int onlineType) {
        // Maps the type to the amount sent: 1 → 5, 2 → 10, 3 and 4 → 25. Any other type leaves 0.
        int aidouCount = 0;
        switch (onlineType) {
            case 1:
                aidouCount = 5;
                break;
            case 2:
                aidouCount = 10;
                break;
            case 3:
                aidouCount = 25;
                break;
            case 4:
                aidouCount = 25;
                break;
        }
        // The request carries the amount, not the type, so the server tells the tiers apart by
        // amount.
        aiDouApi.onlineTask(InfoUtil.getToken(), aidouCount)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Response>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network failure leaves the button enabled, so the user can tap again.
                        ToastUtil.showToast(EarnAidouActivity.this, getString(R.string.network_error));
                    }

                    @Override
                    public void onNext(Response response) {
                        // A refusal (already taken, say) shows the server's message and changes nothing.
                        if (!"1".equals(response.getCode())) {
                            ToastUtil.showToast(EarnAidouActivity.this, response.getMsg());
                            return;
                        }
                        // Reached only when the code is "1". A type outside 1 to 3 shows success
                        // but disables nothing.
                        ToastUtil.showToast(EarnAidouActivity.this, getString(R.string.take_success));
                        switch (onlineType) {
                            case 1:
                                btTakeOne.setEnabled(false);
                                break;
                            case 2:
                                btTakeTwo.setEnabled(false);
                                break;
                            case 3:
                                btTakeThree.setEnabled(false);
                                break;
                        }
                    }
                });

    }
}
