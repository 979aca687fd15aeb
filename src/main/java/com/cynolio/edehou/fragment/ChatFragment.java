/*
 * Shows the user's chat partners with unread badges and keeps an unread-total button in step with
 * the IM conversation service. On each resume it creates an IM core for the stored account. It
 * then fetches the partner list from the list API, and for every partner it looks up or creates a
 * conversation to read its unread count before building a new adapter. The conversation listener
 * and the RxBus subscription live from onResume to onPause. conversationService must therefore be
 * set by onResume before any button or row callback runs. Tapping a row marks that conversation
 * read and opens ChatActivity; tapping the menu button marks every conversation read.
 */
package com.cynolio.edehou.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMCore;
import com.alibaba.mobileim.conversation.IYWConversationListener;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.util.StringUtils;
import com.bumptech.glide.Glide;
import com.cynolio.edehou.R;
import com.cynolio.edehou.activity.ChatActivity;
import com.cynolio.edehou.data.ChatData;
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

public class ChatFragment extends RecyclerFragment {

    /**
     * Backing list handed to each new adapter. requestIMData clears and refills this same object
     * on every response, so the rows always reflect the latest fetch.
     */
    private List<ChatData> list = new ArrayList<>();
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    private IYWConversationService conversationService;
    private CommonAdapter<ChatData> adapter;
    /**
     * Last response from the list API. It is passed whole to ChatActivity as the "List" extra,
     * together with the tapped row's position.
     */
    private ListData listData;
    /**
     * Holds the request and bus subscriptions. addSubscription creates it lazily, and onPause
     * clears it rather than unsubscribing it, so the next resume can add to it again.
     */
    private CompositeSubscription mCompositeSubscription;
    /**
     * Kept so that onPause removes the exact listener instance that onResume added.
     */
    private IYWConversationListener conversationListener;
    @BindView(R.id.bt_menu_view)
    Button btMenuView;

    @Override
    protected void initView() {
        super.initView();
        title.setText(getString(R.string.chat));
        // ARGB colour with alpha 0x7F, which is white at about half opacity.
        title.setTextColor(Color.parseColor("#7FFFFFFF"));
    }

    @Override
    protected void loadData() {

    }


    @Override
    public void onResume() {
        super.onResume();
        registerRxBus();
        // A new core is made on every resume, so conversationService always belongs to the account
        // InfoUtil holds at that moment.
        YWIMCore imCore = YWAPI.createIMCore(InfoUtil.getAccount(), "YOUR_IM_APP_KEY");
        conversationService = imCore.getConversationService();
        // The list is fetched before the listener is attached. The menu text is set only while
        // attached, because loadMenuText calls getString and getActivity.
        requestData();
        if (isAdded()) {
            loadMenuText();
        }
        // Added on every resume and removed on pause, together with the bus subscription.
        conversationService.addConversationListener(conversationListener = new IYWConversationListener() {
            @Override
            public void onItemUpdated() {
                // Any conversation change refetches the whole partner list from the server, not
                // just the changed item, and then recounts the unread total.
                requestData();
                if (isAdded()) {
                    loadMenuText();
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        conversationService.removeConversationListener(conversationListener);
        if (mCompositeSubscription != null) {
            // clear() ends the bus subscription and any request still in flight, so no response
            // reaches the views while the fragment is paused.
            mCompositeSubscription.clear();
        }
    }

    /**
     * Bus events are delivered on the main thread. The action ignores every event, so this
     * subscription only sits in the composite until onPause.
     */
    private void registerRxBus() {
        Subscription subscription = RxBus.getInstance().toObserverable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                    }
                });

        addSubscription(subscription);
    }


    /**
     * Shows the refresh spinner and fetches partners for the stored token. The spinner is turned
     * off either in onError or, on success, at the end of requestIMData.
     */
    private void requestData() {
        setRefresh(true);
        addSubscription(listApi.getChatListUser(InfoUtil.getToken())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ListData>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.i("ChatFragment", "onError:" + e.toString());
                        setRefresh(false);
                    }

                    @Override
                    public void onNext(ListData listData) {
                        // This already runs on the main thread because of observeOn, so the list
                        // and adapter can be rebuilt here directly.
                        requestIMData(listData);
                        Log.i("ChatFragment", "onNext:" + listData.toString());
                    }
                }));

    }


    /**
     * Turns each UserData into a ChatData carrying its unread count. Because
     * createConversationIfNotExist is used, every listed partner gets a local conversation even
     * before a message is sent. When it returns null, the ChatData keeps whatever count its
     * constructor set. A null data list gives an empty list, and the spinner still stops.
     */
    private void requestIMData(ListData listData) {
        list.clear();
        this.listData = listData;
        if (listData.getData() != null) {
            ChatData chatData;
            for (UserData userData : listData.getData()) {
                chatData = new ChatData(userData);
                YWConversation conversation = conversationService.getConversationCreater().createConversationIfNotExist(userData.getAccount());
                if (conversation != null) {
                    int unreadCount = conversation.getUnreadCount();
                    chatData.setUnReadCount(unreadCount);
                }
                list.add(chatData);
            }
        }
        Log.i("ChatFragment", list.toString());
        setRefresh(false);
        showDataInRecyclerView(list);
    }

    /**
     * A new adapter is built on every load instead of notifying the old one. If recyclerView is
     * not available yet, the adapter is stored but not shown.
     */
    private void showDataInRecyclerView(final List<ChatData> list) {
        adapter = new CommonAdapter<ChatData>(getContext(), R.layout.item_fragment_recycler_chat, list) {
            @Override
            protected void convert(final ViewHolder holder, final ChatData chatData, final int position) {
                // A non-blank avatar URL is loaded with a 2% thumbnail first. Otherwise a stock
                // avatar is picked by sex "M" or "F". Any other value loads nothing, so the
                // recycled view keeps its previous image.
                if (!StringUtils.isBlank(chatData.getUserData().getAvatar())) {
                    Glide.with(getActivity())
                            .load(chatData.getUserData().getAvatar())
                            .thumbnail(0.02f)
                            .into((ImageView) holder.getView(R.id.image));
                } else {
                    switch (chatData.getUserData().getSex()) {
                        case "M":
                            Glide.with(getActivity())
                                    .load(R.drawable.ic_avatar_boy)
                                    .thumbnail(0.02f)
                                    .into((ImageView) holder.getView(R.id.image));
                            break;
                        case "F":
                            Glide.with(getActivity())
                                    .load(R.drawable.ic_avatar_girl)
                                    .thumbnail(0.02f)
                                    .into((ImageView) holder.getView(R.id.image));
                            break;
                        default:
                            break;
                    }

                }
                String logOutTime = OnlineInfoUtil.getLogOutTime(chatData.getUserData().getLogOutTime());

                // A distance of 0 shows only the last-seen text. Otherwise the range text and the
                // last-seen text are joined by "*".
                if (chatData.getUserData().getDistance() == 0) {
                    holder.setText(R.id.text, logOutTime);
                } else {
                    String distance = DistanceUtil.concreteToRange(getActivity(), chatData.getUserData().getDistance());
                    String text = distance + "*" + logOutTime;
                    holder.setText(R.id.text, text);
                }


                // Badge rule: 0 hides the badge, 1 to 9 shows the number, and above 9 shows "9+".
                // For example, 12 gives "9+" and 3 gives "3". Since 0 is handled above, the <= 0
                // test only matches negative counts, and those also show "9+".
                if (chatData.getUnReadCount() == 0) {
                    holder.setVisible(R.id.tv_point, false);
                } else if (chatData.getUnReadCount() > 9 || chatData.getUnReadCount() <= 0) {
                    holder.setVisible(R.id.tv_point, true);
                    holder.setText(R.id.tv_point, "9+");
                } else {
                    holder.setVisible(R.id.tv_point, true);
                    holder.setText(R.id.tv_point, String.valueOf(chatData.getUnReadCount()));

                }

                //设置点击事件
                holder.setOnClickListener(R.id.frame_layout, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The conversation is marked read before ChatActivity starts. This row's
                        // badge changes only when requestData runs again, for example from
                        // onResume or the listener.
                        markOneReaded(chatData.getUserData().getAccount());
                        Intent intent = new Intent(getActivity(), ChatActivity.class);
                        intent.setAction("ChatFragment");
                        intent.putExtra("account", chatData.getUserData().getAccount());
                        // The row's adapter position, which indexes into the listData passed
                        // alongside it.
                        intent.putExtra("position", position);
                        intent.putExtra("List", listData);
                        intent.putExtra("name", chatData.getUserData().getName());
                        startActivity(intent);
                    }
                });
            }
        };

        if (recyclerView != null) {
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * createConversationIfNotExist doubles as the lookup here, so marking a partner read can
     * create an empty conversation for them.
     */
    private void markOneReaded(String clientId) {
        YWConversation conversation = conversationService
                .getConversationCreater().createConversationIfNotExist(clientId);
        if (conversation != null) {
            conversationService.markReaded(conversation);
        }
    }

    /**
     * Creates the composite on first use and after nothing else, so subscriptions added after a
     * pause land in the same cleared composite.
     */
    public void addSubscription(Subscription subscription) {
        if (mCompositeSubscription == null) {
            mCompositeSubscription = new CompositeSubscription();
        }
        this.mCompositeSubscription.add(subscription);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_chat;
    }


    @Override
    protected void initEvent() {
        btMenuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                markRead();
            }
        });
    }

    /**
     * Marks every conversation read, then reads the total back and relabels the button. A total of
     * 0 shows the bare unread label; otherwise the count follows in brackets, for example 4 gives
     * label(4). invalidateOptionsMenu asks the host activity to rebuild its options menu.
     */
    private void markRead() {
        conversationService.markAllReaded();
        String menuText;
        switch (conversationService.getAllUnreadCount()) {
            case 0:
                menuText = getString(R.string.menu_unread);
                break;
            default:
                menuText = getString(R.string.menu_unread).concat(
                        "(").concat(String.valueOf(conversationService.getAllUnreadCount())).concat(")");
        }
        btMenuView.setText(menuText);
        this.getActivity().invalidateOptionsMenu();
    }


    /**
     * Same labelling rule as markRead without marking anything. Callers check isAdded first
     * because getString and getActivity need a host.
     */
    private void loadMenuText() {
        String menuText;
        switch (conversationService.getAllUnreadCount()) {
            case 0:
                menuText = getString(R.string.menu_unread);
                break;
            default:
                menuText = getString(R.string.menu_unread).concat(
                        "(").concat(String.valueOf(conversationService.getAllUnreadCount())).concat(")");
        }
        btMenuView.setText(menuText);
        this.getActivity().invalidateOptionsMenu();
    }


    @Override
    public void requestDataRefresh() {
        // After the base refresh handling, refetches the partner list, which also turns the
        // spinner back off.
        super.requestDataRefresh();
        requestData();
    }
}
