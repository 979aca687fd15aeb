/*
 * Shows the server's first-recharge message on load and runs a three-step purchase. The server
 * turns the chosen amount into an order string, PayTask takes payment for it on an IO thread, and
 * the returned resultStatus decides whether recharge is called. After a successful recharge the
 * first-recharge message is fetched again, so the text reflects the new state.
 */
package com.cynolio.edehou.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.cynolio.edehou.R;
import com.cynolio.edehou.activity.base.ToolbarActivity;
import com.cynolio.edehou.data.Response;
import com.cynolio.edehou.util.InfoUtil;
import com.cynolio.edehou.util.ToastUtil;

import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Buys aidou: the server makes an order for the chosen amount, the payment service takes it, and
 * only a paid order is credited with recharge.
 */
public class RechargeActivity extends ToolbarActivity {
    /**
     * Only this resultStatus counts as paid; any other value, or a missing key, shows pay_fail.
     */
    private static final String PAID = "9000";

    @BindView(R.id.tv_first_recharge)
    TextView tvFirstRecharge;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recharge;
    }

    @Override
    protected void initView() {
        // title is null when the layout has no title view.
        if (title != null) {
            title.setText(getString(R.string.recharge));
        }
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void loadData() {
        firstRechargeJudge();
    }

    private void firstRechargeJudge() {
        // Called from loadData and again after each recharge.
        aiDouApi.isAlreadyFirstRecharge(InfoUtil.getToken())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Response>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Response response) {
                        // The label shows whatever message the server returns; on error it keeps
                        // its previous text.
                        tvFirstRecharge.setText(response.getMsg());
                    }
                });
    }

    // Each amount button carries its money in yuan as its tag.
    @OnClick({R.id.bt_money_one, R.id.bt_money_two, R.id.bt_money_three})
    protected void onClick(View view) {
        // A tag that is missing or not a whole number makes parseInt throw here.
        pay(Integer.parseInt((String) view.getTag()));
    }

    /**
     * money is final so the subscriber can pass the same amount to recharge once payment succeeds.
     */
    private void pay(final int money) {
        aiDouApi.pay(InfoUtil.getToken(), money)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .map(new Func1<String, Map<String, String>>() {
                    @Override
                    public Map<String, String> call(String order) {
                        // The payment service blocks until it answers, so it runs off the main thread.
                        return new PayTask(RechargeActivity.this).payV2(order, true);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Map<String, String>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Reached when the order request fails or PayTask throws, since both run
                        // in this chain.
                        ToastUtil.showToast(RechargeActivity.this, getString(R.string.pay_fail));
                    }

                    @Override
                    public void onNext(Map<String, String> result) {
                        // Calling equals on the constant keeps a null status from throwing.
                        if (PAID.equals(result.get("resultStatus"))) {
                            recharge(money);
                        } else {
                            ToastUtil.showToast(RechargeActivity.this, getString(R.string.pay_fail));
                        }
                    }
                });
    }

    private void recharge(int money) {
        aiDouApi.recharge(InfoUtil.getToken(), money)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Response>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Response response) {
                        // Shows the server's message, then re-reads the first-recharge text from
                        // the server.
                        ToastUtil.showToast(RechargeActivity.this, response.getMsg());
                        firstRechargeJudge();
                    }
                });
    }
}
