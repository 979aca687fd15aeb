/*
 * Lists users ranked for the chosen region scope and sex, and opens ChatActivity when one is
 * tapped. Changing either radio group, resuming the fragment or pulling to refresh each calls
 * loadRankingList. That method shows the spinner, queries the server with the current gender and
 * one region value, and on reply replaces the contents of datas in place. The adapter wraps that
 * same list on the first reply and is only notified afterwards, so datas must not be reassigned.
 */
package com.cynolio.edehou.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import butterknife.BindView;

import com.alibaba.util.StringUtils;
import com.bumptech.glide.Glide;
import com.cynolio.edehou.App;
import com.cynolio.edehou.R;
import com.cynolio.edehou.activity.ChatActivity;
import com.cynolio.edehou.data.ListData;
import com.cynolio.edehou.data.UserData;
import com.cynolio.edehou.fragment.base.RecyclerFragment;
import com.cynolio.edehou.util.InfoUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Users ranked for a scope and a sex, both chosen on the screen. A tap pages through the same
 * ranking in ChatActivity.
 */
public class RankingListFragment extends RecyclerFragment {
    /**
     * These are the sex codes sent to the server and compared with UserData.getSex(). A user whose
     * sex isn't "M" gets the girl placeholder avatar.
     */
    private static final String GIRL = "F", BOY = "M";

    @BindView(R.id.rg_scope)
    RadioGroup rgScope;
    @BindView(R.id.rg_sex)
    RadioGroup rgSex;

    // requestCode: 0 = country, 1 = province, 2 = city, as ChatActivity reads it
    private int requestCode = 0;
    /**
     * Starts as GIRL and changes only through the sex radio group.
     */
    private String gender = GIRL;
    /**
     * The adapter holds this same list. Its contents change only through clear and addAll in
     * onNext.
     */
    private List<UserData> datas = new ArrayList<>();
    private CommonAdapter<UserData> adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ranking;
    }

    @Override
    protected void initEvent() {
        rgScope.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any id other than province or city, including -1 when the check is cleared,
                // falls back to scope 0.
                requestCode = checkedId == R.id.rb_province ? 1 : checkedId == R.id.rb_city ? 2 : 0;
                loadRankingList();
            }
        });
        rgSex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any id other than rb_boy, including a cleared group, selects GIRL.
                gender = checkedId == R.id.rb_boy ? BOY : GIRL;
                loadRankingList();
            }
        });
    }

    /**
     * Nothing loads here because onResume loads the list on every resume, including the first one
     * after the view is created.
     */
    @Override
    protected void loadData() {
    }

    @Override
    public void onResume() {
        super.onResume();
        loadRankingList();
    }

    @Override
    public void requestDataRefresh() {
        super.requestDataRefresh();
        loadRankingList();
    }

    /**
     * Fills one region argument for the scope, the same way ChatActivity asks for the ranking.
     */
    private void loadRankingList() {
        // The spinner is turned off again in both onNext and onError, so it doesn't stay on after
        // a reply or a failure.
        setRefresh(true);
        // Exactly one of the three region arguments is non-null, and they go in the order
        // province, country, city. For example, with the city button checked requestCode is 2, so
        // province and country are sent as null and only App.getCity() is filled.
        listApi.getRankListUser(InfoUtil.getToken(), gender,
                requestCode == 1 ? App.getProvince() : null,
                requestCode == 0 ? App.getCountry() : null,
                requestCode == 2 ? App.getCity() : null)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ListData>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error leaves the previous list on screen unchanged.
                        setRefresh(false);
                    }

                    @Override
                    public void onNext(ListData listData) {
                        setRefresh(false);
                        // Clearing and refilling the same list keeps the adapter's reference to
                        // datas valid, so it sees the new reply.
                        datas.clear();
                        datas.addAll(listData.getData());
                        // adapter is null only before the first reply; every later reply just
                        // refreshes the existing adapter.
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        } else {
                            showInRecyclerView();
                        }
                    }
                });
    }

    private void showInRecyclerView() {
        adapter = new CommonAdapter<UserData>(getContext(), R.layout.item_recycler_find, datas) {
            @Override
            protected void convert(ViewHolder holder, final UserData userData, final int position) {
                // Users with an avatar link load it with a 20% thumbnail shown first. Users
                // without one get the bundled boy or girl drawable, chosen by their sex code.
                if (!StringUtils.isBlank(userData.getAvatar())) {
                    Glide.with(getActivity()).load(userData.getAvatar()).thumbnail(0.2f).into((ImageView) holder.getView(R.id.image));
                } else {
                    Glide.with(getActivity()).load(BOY.equals(userData.getSex()) ? R.drawable.ic_avatar_boy : R.drawable.ic_avatar_girl)
                            .thumbnail(0.02f).into((ImageView) holder.getView(R.id.image));
                }
                // position is zero-based, so the first user is labelled with rank 1, e.g. "1
                // name".
                holder.setText(R.id.text, (position + 1) + " " + userData.getName());
                holder.setOnClickListener(R.id.frame_layout, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), ChatActivity.class);
                        intent.setAction("RankingListFragment");
                        // The scope, sex and zero-based position go along with the tapped user's
                        // account and name. The action string names this fragment as the sender.
                        intent.putExtra("requestCode", requestCode);
                        intent.putExtra("gender", gender);
                        intent.putExtra("position", position);
                        intent.putExtra("account", userData.getAccount());
                        intent.putExtra("name", userData.getName());
                        startActivity(intent);
                    }
                });
            }
        };
        // recyclerView is an optional binding. It is null when the layout has no recycler_view or
        // after unbind. The adapter is still kept, so later replies only notify it.
        if (recyclerView != null) {
            recyclerView.setAdapter(adapter);
        }
    }
}
