/*
 * Renders the signed-in user's own voice messages in the same multi-type chat list as the receive
 * delegate, using the item_recycler_chat_me layout and the _me drawables. convert wires the
 * tap-to-play handler, then uses the message's send status to choose between a progress indicator
 * and the duration label with a bubble sized to that duration. Playback shares the single
 * AudioPlayerUtil with received bubbles, so a tap on either kind resets whichever bubble played
 * last.
 */
package com.cynolio.edehou.delegate;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.mobileim.conversation.YWMessage;
import com.cynolio.edehou.App;
import com.cynolio.edehou.R;
import com.cynolio.edehou.util.AudioPlayerUtil;
import com.cynolio.edehou.util.DensityUtil;
import com.cynolio.edehou.util.InfoUtil;
import com.cynolio.edehou.util.UrlUtil;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class MsgSendItemDelagate implements ItemViewDelegate<YWMessage> {
    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_recycler_chat_me;
    }


    @Override
    public boolean isForViewType(YWMessage item, int position) {
        Log.i("MessageItem", "Send:" + item.getAuthorUserId()+" " + item.getAuthorUserName());
        // The complement of MsgReceiveItemDelagate's test: an author id equal to the lowercased
        // own account, or, when there is no author id, a message whose getIsLocal() is false.
        return item.getAuthorUserId()!=null? item.getAuthorUserId().equals(InfoUtil.getAccount().toLowerCase()): !item.getIsLocal();
    }

    @Override
    public void convert(ViewHolder holder, YWMessage chatMessage, int position) {
        final String content = chatMessage.getContent();
        Log.i("MsgsendItemDelegate", String.valueOf(chatMessage.getHasSend().getValue()));
        Log.i("MsgsendItemDelegate", chatMessage.getContent());
        holder.setOnClickListener(R.id.rl_item, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The player is shared: the message tapped before this one stops its animation first.
                AudioPlayerUtil.OnCompletionListener previous = AudioPlayerUtil.getInstance().onCompletionListener;
                if (previous != null) previous.onCompletion(null);
                ImageView imageView = v.findViewById(R.id.iv_voice);
                imageView.setImageResource(R.drawable.voice_me_anim);
                final AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getDrawable();
                final AudioPlayerUtil audioPlayerUtil = AudioPlayerUtil.getInstance();
                audioPlayerUtil.play(content);
                animationDrawable.start();
                // Installed after playback starts; the next tap on any voice bubble fires it to
                // stop this animation and put back ic_voice_me.
                audioPlayerUtil.setOnCompletionListener(new AudioPlayerUtil.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        animationDrawable.stop();
                        imageView.setImageResource(R.drawable.ic_voice_me);
                    }
                });
            }
        });
        switch (chatMessage.getHasSend().getValue()) {
            // Status value 1 shows only the progress indicator and leaves the bubble width
            // untouched; every other value shows the duration text and resizes the bubble.
            case 1:
                holder.setVisible(R.id.progress, true);
                holder.setVisible(R.id.tv_time, false);
                break;
            default:
                holder.setVisible(R.id.progress, false);
                holder.setVisible(R.id.tv_time, true);
                String timeInText;
                // The duration comes from the content URL, as in the receive delegate: a URL
                // without a duration reads as 1s and non-URL content as -1s.
                int timeLength =getTime(chatMessage.getContent()) ;
                timeInText = timeLength + "s";
                holder.setText(R.id.tv_time, timeInText);
                changeItemWidth(holder, timeLength);
                break;
        }
    }

    //修改item的宽度
    private void changeItemWidth(ViewHolder holder, int seconds) {
        final RelativeLayout relativeLayout = holder.getView(R.id.rl_item);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) relativeLayout.getLayoutParams();
        float width;
        if (seconds >= 60) {
            width = 296;
        } else {
            // Same scale as received bubbles: 1s is 62dp, 30s is 62 + 29 × 3.966 ≈ 177dp, and from
            // 60s the width stays at 296dp.
            width = 62 + (seconds - 1) * 3.966f;
        }
        params.width = DensityUtil.dip2px(App.getApp(), width);

        relativeLayout.setLayoutParams(params);
    }

    private int getTime(String content) {
        Log.i("MsgSendItemDelagate", content);
        if (UrlUtil.isUrl(content)) {
            if (UrlUtil.getDuration(content) != null) {
                // Integer.parseInt throws NumberFormatException if the duration text is not a
                // plain integer, and nothing in this method catches it.
                return Integer.parseInt(UrlUtil.getDuration(content));
            } else {
                return 1;
            }
        }
        return -1;
    }

}
