/*
 * Shows the signed-in user's aidou history as a vertical list. Each first load or pull-to-refresh
 * calls getAiDouHistory with the stored token on an IO thread. On the main thread it copies the
 * records into datas and binds them through a new CommonAdapter. setRefresh turns the spinner on
 * before each request and off on either a reply or an error.
 */
package com.cynolio.edehou.activity;

import android.support.v7.widget.LinearLayoutManager;

import com.cynolio.edehou.R;
import com.cynolio.edehou.activity.base.RecyclerActivity;
import com.cynolio.edehou.data.AiDouHistoryData;
import com.cynolio.edehou.data.AiDouHistoryListData;
import com.cynolio.edehou.util.DateTimeUtil;
import com.cynolio.edehou.util.InfoUtil;
import com.cynolio.edehou.widget.RecyclerViewDivider;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RecordAidouActivity extends RecyclerActivity {

    /**
     * Declared again here, so it hides RecyclerActivity's adapter field; only this field is ever
     * assigned.
     */
    private CommonAdapter<AiDouHistoryData> adapter;

    /**
     * The list given to every adapter; it is cleared and refilled in place, never replaced.
     */
    private List<AiDouHistoryData> datas = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_record_aidou;
    }

    @Override
    protected void initView() {
        super.initView();
        // recyclerView can be null because the base class binds it as @Nullable. The divider is
        // added after super.initView() has set the layout manager.
        if (recyclerView != null) {
            recyclerView.addItemDecoration(new RecyclerViewDivider(this, LinearLayoutManager.VERTICAL, R
                    .drawable.decoration));
        }
    }

    @Override
    protected void loadData() {
        if (title != null) {
            title.setText(getString(R.string.recharge_record));
        }
        loadAidouHistoryData();
    }

    @Override
    public void requestDataRefresh() {
        super.requestDataRefresh();
        // Fetches again after the base refresh handling; the rows change only if the new reply has
        // code "1".
        loadAidouHistoryData();
    }

    private void loadAidouHistoryData() {
        setRefresh(true);
        aiDouApi.getAiDouHistory(InfoUtil.getToken()).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<AiDouHistoryListData>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                setRefresh(false);
            }

            @Override
            public void onNext(AiDouHistoryListData aiDouHistoryListData) {
                setRefresh(false);
                // Only code "1" refills the list. Any other code just stops the spinner and keeps
                // the earlier rows on screen.
                switch (aiDouHistoryListData.getCode()) {
                    case "1":
                        showInRecyclerView(aiDouHistoryListData);
                        break;
                }
            }
        });
    }

    private void showInRecyclerView(AiDouHistoryListData aiDouHistoryListData) {
        datas.clear();
        for (AiDouHistoryData data : aiDouHistoryListData.getData()) {
            datas.add(data);
        }
        // The previous adapter, if there is one, is told about the refilled list before a new
        // adapter is built below over the same list.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        adapter = new CommonAdapter<AiDouHistoryData>(this, R.layout.item_aidou_recorder, datas) {
            @Override
            protected void convert(ViewHolder holder, AiDouHistoryData aiDouHistoryData, int position) {
                holder.setText(R.id.tv_action, aiDouHistoryData.getChangeType());
                // The count is joined to the hidou string, so a count of 20 shows as "20" followed
                // by that text.
                holder.setText(R.id.tv_aidou, aiDouHistoryData.getIDouCount() + getString(R.string.hidou));
                holder.setText(R.id.tv_time, DateTimeUtil.formatDateTime(aiDouHistoryData.getCreateTime()));
            }
        };
        if (recyclerView != null) {
            recyclerView.setAdapter(adapter);
        }
    }

}
