/*
 * Chat list adapter over YWMessage items. It draws each message with either the sent-row or the
 * received-row delegate, and MultiItemTypeAdapter asks each registered delegate which one matches
 * a given message.
 */
package com.cynolio.edehou.adapter;

import android.content.Context;

import com.alibaba.mobileim.conversation.YWMessage;
import com.cynolio.edehou.delegate.MsgReceiveItemDelagate;
import com.cynolio.edehou.delegate.MsgSendItemDelagate;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.List;

public class ChatAdapter extends MultiItemTypeAdapter<YWMessage> {

    public ChatAdapter(Context context, List<YWMessage> datas) {
        super(context, datas);
        addItemViewDelegate(new MsgSendItemDelagate());
        addItemViewDelegate(new MsgReceiveItemDelagate());
    }
}
