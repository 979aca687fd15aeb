/*
 * Shows nearby male users ("M") as a refreshable list, fetched through listApi.getNearByUser with
 * the stored token plus a latitude and longitude. A load starts on resume, on pull-to-refresh when
 * App has a location, and on any RxBus event while the fragment is resumed. Every network and bus
 * subscription goes into one CompositeSubscription, which is cleared on pause and unsubscribed on
 * destroy. Each response replaces the list contents, and the first one also builds the adapter,
 * whose rows show an avatar and a distance-and-logout-time line and open ChatActivity on tap.
 */
package com.cynolio.edehou.fragment;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.util.StringUtils;
import com.bumptech.glide.Glide;
import com.cynolio.edehou.App;
import com.cynolio.edehou.R;
import com.cynolio.edehou.activity.ChatActivity;
import com.cynolio.edehou.data.ListData;
import com.cynolio.edehou.data.UserData;
import com.cynolio.edehou.fragment.base.RecyclerFragment;
import com.cynolio.edehou.util.DistanceUtil;
import com.cynolio.edehou.util.InfoUtil;
import com.cynolio.edehou.util.OnlineInfoUtil;
import com.cynolio.edehou.util.RxBus;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class BoyFindFragment extends RecyclerFragment {

    private static final String BOY = "M";
    /**
     * The same list object backs the adapter, so responses refill it in place instead of replacing
     * it.
     */
    private List<UserData> datas = new ArrayList<>();
    private CommonAdapter<UserData> adapter;
    /**
     * Created lazily by addSubscription, so it stays null until the first subscription is added.
     */
    private CompositeSubscription mCompositeSubscription;


    @Override
    protected void initEvent() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Subscriptions added here are released on pause, through mCompositeSubscription.
        registerRxBus();
        // Unlike a pull-to-refresh, this always requests with a latitude and longitude of 0,
        // whatever App currently holds.
        loadChatList(0,0);

    }

    @Override
    public void onPause() {
        super.onPause();
        if (mCompositeSubscription != null) {
            // clear() unsubscribes everything added so far but keeps the composite usable, so the
            // next onResume can add new subscriptions to it.
            mCompositeSubscription.clear();
        }
    }



    @Override
    public void requestDataRefresh() {
        super.requestDataRefresh();
        // Refreshes from App's latitude and longitude when both are non-zero. If either coordinate
        // is exactly 0, the spinner is just stopped.
        if (App.getLatitude() != 0 && App.getLongitude() != 0) {
            loadChatList(App.getLatitude(), App.getLongitude());
        } else {
            setRefresh(false);
        }
    }

    @Override
    public void loadData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_find_boy;
    }

    private void registerRxBus() {
        Subscription subscription = RxBus.getInstance().toObserverable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        Log.i("Refresh", "BoyFind");
                        // The event object is ignored: any post on the bus triggers a reload with
                        // zero coordinates, run on the main thread.
                        loadChatList(0.0,0.0);
                    }
                });
        addSubscription(subscription);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mCompositeSubscription != null) {
            // After unsubscribe() the composite is finished; in RxJava 1 anything added to it
            // later is unsubscribed at once.
            mCompositeSubscription.unsubscribe();
        }
    }

    public void addSubscription(Subscription s) {
        // The first subscription, added during onResume, creates the composite, and later ones
        // reuse it.
        if (this.mCompositeSubscription == null) {
            this.mCompositeSubscription = new CompositeSubscription();
        }
        this.mCompositeSubscription.add(s);
    }

    public void loadChatList(double latitude,double longitude) {
        // Turns the spinner on before the request; onError and onNext are the only places that
        // turn it off, and onCompleted leaves it alone.
        setRefresh(true);
        Log.i("Distance", "loadBoyChatList" +App.getLatitude()+" "+App.getLongitude());
        // The request runs on the io scheduler and its result is delivered on the main thread,
        // where the list, adapter and views are touched.
        addSubscription(listApi.getNearByUser(InfoUtil.getToken(), BOY, latitude, longitude)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ListData>() {
                    @Override
                    public void onCompleted() {

                    }
                    @Override
                    public void onError(Throwable e) {
                        // A failed request only stops the spinner, so datas and the adapter keep
                        // the previous results.
                        setRefresh(false);
                    }
                    @Override
                    public void onNext(final ListData listData) {
                            // The list is emptied before copying, so a response with no users
                            // leaves it empty.
                            datas.clear();
                            setRefresh(false);
                            for (int i = 0; i < listData.getData().size(); i++) {
                                datas.add(listData.getData().get(i));
                            }
                        Log.i("Refresh",datas.toString());
                            // Later responses only notify the existing adapter. The first one
                            // creates it, and setAdapter is called only if recyclerView already
                            // exists at that moment.
                            if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                            } else {
                                adapter = new CommonAdapter<UserData>(getContext(), R.layout.item_recycler_find, datas) {
                                    @Override
                                    protected void convert(ViewHolder holder, final UserData userData, final int position) {
                                        // A non-blank avatar URL is loaded with ic_avatar_boy as
                                        // the error image. With no avatar, the user's own row gets
                                        // ic_avatar_change and everyone else gets ic_avatar_boy.
                                        if(!StringUtils.isBlank(userData.getAvatar())){
                                            Glide.with(getActivity()).load(userData.getAvatar()).error(R.drawable.ic_avatar_boy).thumbnail(0.2f).into((ImageView) holder.getView(R.id.image));
                                        }else if(userData.getAccount().equals(InfoUtil.getAccount())){
                                            Glide.with(getActivity()).load(R.drawable.ic_avatar_change).thumbnail(0.02f).into((ImageView) holder.getView(R.id.image));
                                        }else{
                                            Glide.with(getActivity()).load(R.drawable.ic_avatar_boy).thumbnail(0.02f).into((ImageView) holder.getView(R.id.image));
                                        }
                                    String logOutTime = OnlineInfoUtil.getLogOutTime(userData.getLogOutTime());
                                        String distance = DistanceUtil.concreteToRange(getActivity(),userData.getDistance());
                                        // The distance range and logout-time strings are joined
                                        // with a "*" between them into the row's single text view.
                                        String text = distance+"*"+logOutTime;
                                        Log.i("HolderText",text);
                                        holder.setText(R.id.text, text);
                                        holder.setOnClickListener(R.id.frame_layout, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent intent;
                                                // Both branches send account, name, avatar, the
                                                // ListData, action "BoyFindFragment" and the row
                                                // position; only rows of other users also send
                                                // "gender" from getSex().
                                                if (userData.getAccount().equals(InfoUtil.getAccount())) {
                                                    intent = new Intent(getActivity(), ChatActivity.class);
                                                    intent.putExtra("account", userData.getAccount());
                                                    intent.putExtra("avatar", userData.getAvatar());
                                                    intent.putExtra("name", userData.getName());
                                                    intent.putExtra("List", listData);
                                                    intent.setAction("BoyFindFragment");
                                                    intent.putExtra("position", position);
                                                } else {
                                                    intent = new Intent(getActivity(), ChatActivity.class);
                                                    intent.putExtra("account", userData.getAccount());
                                                    intent.putExtra("name", userData.getName());
                                                    intent.putExtra("avatar", userData.getAvatar());
                                                    intent.putExtra("gender", userData.getSex());
                                                    intent.putExtra("List", listData);
                                                    intent.setAction("BoyFindFragment");
                                                    intent.putExtra("position", position);
                                                }

                                                startActivity(intent);
                                            }
                                        });
                                    }
                                };
                                if (recyclerView != null) {
                                    recyclerView.setAdapter(adapter);
                                }
                            }
                    }
                }));
    }
}
