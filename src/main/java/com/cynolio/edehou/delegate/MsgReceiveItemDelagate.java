/*
 * Renders chat messages written by someone else as voice bubbles in a multi-type RecyclerView
 * adapter. isForViewType picks those messages. convert shows the duration parsed from the message
 * content, sizes the bubble to match, and on tap plays the content through the shared
 * AudioPlayerUtil while animating the icon. The completion listener left on the shared player is
 * how one bubble resets another: each tap first fires the previous listener, then installs its
 * own.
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

public class MsgReceiveItemDelagate implements ItemViewDelegate<YWMessage> {
    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_recycler_chat_other;
    }

    @Override
    public boolean isForViewType(YWMessage item, int position) {
        Log.i("MessageItem", "Receive:" + item.getAuthorUserId() +item.getAuthorUserName());
        // With an author id, a message counts as received when that id differs from the lowercased
        // own account; without one, getIsLocal() decides. MsgSendItemDelagate tests the exact
        // opposite in both branches, so each message matches one of the two delegates.
        return item.getAuthorUserId()!=null?!item.getAuthorUserId().equals(InfoUtil.getAccount().toLowerCase()): item.getIsLocal();
    }

    @Override
    public void convert(ViewHolder holder, YWMessage chatMessage, int position) {
        final String content = chatMessage.getContent();
        String timeInText;
        int timeLength =getTime(chatMessage.getContent()) ;
        timeInText  = timeLength+ "s";
        holder.setText(R.id.tv_time, timeInText);

        changeItemWidth(holder, timeLength);
        holder.setOnClickListener(R.id.rl_item, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The player is shared: the message tapped before this one stops its animation first.
                AudioPlayerUtil.OnCompletionListener previous = AudioPlayerUtil.getInstance().onCompletionListener;
                if (previous != null) previous.onCompletion(null);
                ImageView imageView = v.findViewById(R.id.iv_voice);
                imageView.setImageResource(R.drawable.voice_anim);
                final AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getDrawable();
                final AudioPlayerUtil audioPlayerUtil = AudioPlayerUtil.getInstance();
                audioPlayerUtil.play(content);
                animationDrawable.start();
                // Installed after playback starts and left on the shared player, so this is the
                // listener the next tap fires to stop this bubble's animation and restore
                // ic_voice.
                audioPlayerUtil.setOnCompletionListener(new AudioPlayerUtil.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        animationDrawable.stop();
                        imageView.setImageResource(R.drawable.ic_voice);
                    }
                });
            }
        });
    }

    //修改item的宽度
    private void changeItemWidth(ViewHolder holder, int seconds) {
        final RelativeLayout relativeLayout = holder.getView(R.id.rl_item);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) relativeLayout.getLayoutParams();
        float width;
        if (seconds >= 60) {
            width = 296;
        } else {
            // Width grows linearly from 62dp at 1s: 10s gives 62 + 9 × 3.966 ≈ 97.7dp, 59s about
            // 292dp, and 60s or more is fixed at 296dp; the -1 returned for non-URL content gives
            // about 54.1dp.
            width = 62 + (seconds - 1) * 3.966f;
        }
        params.width = DensityUtil.dip2px(App.getApp(), width);

        relativeLayout.setLayoutParams(params);
    }
    private int getTime(String content) {
        Log.i("MsgSendItemDelagate", content);
        // Only URL content carries a duration. A URL without one counts as 1 second, and anything
        // else returns -1, which shows as "-1s".
        if (UrlUtil.isUrl(content)) {
            if (UrlUtil.getDuration(content) != null) {
                return Integer.parseInt(UrlUtil.getDuration(content));
            } else {
                return 1;
            }
        }
        return -1;
    }
}
