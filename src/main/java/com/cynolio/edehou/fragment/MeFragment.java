/*
 * Shows the user's profile: name, Aidou count and VIP level progress, fetched again from the user
 * API on every resume. Levels 0 to 8 show progress toward the next level. Level 9 shows a full bar
 * and hides the next-level texts, and any other level leaves those views unchanged. The toolbar
 * menu and the clickable rows open the settings, recharge, name-edit, earn and record activities.
 */
package com.cynolio.edehou.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.mobileim.YWIMCore;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.cynolio.edehou.R;
import com.cynolio.edehou.activity.EarnAidouActivity;
import com.cynolio.edehou.activity.EditNameActivity;
import com.cynolio.edehou.activity.RechargeActivity;
import com.cynolio.edehou.activity.RecordAidouActivity;
import com.cynolio.edehou.activity.SettingActivity;
import com.cynolio.edehou.data.UserData;
import com.cynolio.edehou.data.UserInfoResponse;
import com.cynolio.edehou.fragment.base.BaseFragment;
import com.cynolio.edehou.util.InfoUtil;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MeFragment extends BaseFragment {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.title)
    TextView title;
    private YWIMCore imCore;
    private IYWConversationService conversationService;
    private MenuItem markReadItem;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.rl_user_info)
    RelativeLayout rlUserInfo;
    @BindView(R.id.et_name)
    TextView tvName;
    @BindView(R.id.tv_aidou_count)
    TextView tvAiDouCount;
    @BindView(R.id.tv_rank_arrived)
    TextView tvRankArrived;
    @BindView(R.id.tv_rank_unarrived)
    TextView tvRankUnarrived;
    @BindView(R.id.tv_need_aidou)
    TextView tvNeedAidou;

    @Override
    protected void loadData() {
    }

    @Override
    protected void initView() {
        title.setText(getString(R.string.me));
        title.setTextColor(Color.parseColor("#7FFFFFFF"));
        // The toolbar's own title is emptied so only the bound title TextView shows text.
        toolbar.setTitle("");
        toolbar.inflateMenu(R.menu.menu_me);
        // Every menu item opens SettingActivity, whichever one was tapped. Returning false reports
        // the click as not consumed.
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                startActivity(new Intent(getActivity(), SettingActivity.class));
                return false;
            }
        });
    }


    @Override
    protected void initEvent() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches on each resume, so values changed while another activity was in front appear
        // when the user returns.
        requestData();
    }


    /**
     * Fetches by the stored account. Errors are only logged, so the views keep whatever they
     * showed before.
     */
    private void requestData() {
        String account = InfoUtil.getAccount();

        userApi.getUserInfo(account)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UserInfoResponse<UserData>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.i("UserData", e.toString());
                    }

                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onNext(UserInfoResponse<UserData> userData) {
                        Log.i("UserData", userData.toString());

                        tvName.setText(userData.getData().getName());
                        tvAiDouCount.setText(String.valueOf(userData.getData().getIDouCount()));

                        // The level and progress values are read from the response wrapper, while
                        // name and count come from its data.
                        final int rank = userData.getLevel();
                        if (rank >= 0 && rank < 9) {
                            // Proportion is scaled to a percentage, so 0.35 gives 35. The need
                            // text is prefix + needAiDou + suffix. At level 3, the two ends read
                            // the vip string followed by 3 and by 4.
                            progressBar.setProgress((int) (userData.getProportion() * 100));
                            tvNeedAidou.setText(getString(R.string.need_aidou_prefix) +
                                    userData.getNeedAiDou() +
                                    getString(R.string.need_aidou_surfix));
                            tvRankArrived.setText(getString(R.string.vip) + String.valueOf(userData.getLevel()));
                            tvRankUnarrived.setText(getString(R.string.vip) +
                                    String.valueOf(userData.getLevel() + 1));
                        } else if (rank == 9) {
                            // Top level: the bar is full, and the amount-needed and next-level
                            // texts are hidden.
                            progressBar.setProgress(100);

                            tvNeedAidou.setVisibility(View.GONE);
                            tvRankArrived.setText(getString(R.string.vip) + String.valueOf(userData.getLevel()));
                            tvRankUnarrived.setVisibility(View.GONE);
                        }

                    }
                });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_me;
    }

    @OnClick({R.id.bt_recharge, R.id.ll_name, R.id.ll_earn_aidou, R.id.rl_user_info, R.id.ll_aidou_record})
    protected void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_recharge:
            // The recharge button and the user-info block share the same target.
            case R.id.rl_user_info:
                startActivity(new Intent(getActivity(), RechargeActivity.class));
                break;
            case R.id.ll_name:
                Intent intent = new Intent(getActivity(), EditNameActivity.class);
                intent.setAction("MeFragment");
                // Passes the name currently shown, so editing starts from the last loaded value.
                intent.putExtra("name", tvName.getText().toString());
                startActivity(intent);
                break;
            case R.id.ll_earn_aidou:
                startActivity(new Intent(getActivity(), EarnAidouActivity.class));
                break;
            case R.id.ll_aidou_record:
                // Falls through to default, which only breaks.
                startActivity(new Intent(getActivity(), RecordAidouActivity.class));
            default:
                break;
        }
    }
}
