/*
 * Routes pass-through push payloads. The payload bytes are parsed as a ReceiveMessageDTO; for a
 * service message the nested JSON is unpacked and handed to ServiceBaoDanMessageReceiver, after
 * which CouponDetailsActivity.SUCCEED is broadcast, and any other message goes out as a sticky
 * broadcast.
 */
package com.pelderio.smartvideophone.tianan.model.app;

import android.content.Context;
import android.content.Intent;

import com.dalvitec.data.utils.ModelParser;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTTransmitMessage;
import com.pelderio.smartvideophone.tianan.model.caselist.activity.CouponDetailsActivity;
import com.pelderio.smartvideophone.tianan.model.video.ReceiveMessageDTO;
import com.talrivel.et.model.service.baodan.service.ServiceBaoDanMessageReceiver;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送透传消息的接收端（ReceiveMessageDTO 的 JSON）：保单服务消息（newstype "service"，
 * newsMessage 为 {time, address, name, content, count}）弹出车主的服务对话框并刷新卡券详情；
 * 其他消息交给 MyApplication 的 BROADCAST_MESSAGE_DIALOG 广播，弹出 PushDialog。
 */
public class PushIntentService extends GTIntentService {

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        // new String uses the platform default charset; toModel returns null for text that is not
        // valid JSON, so such a payload is dropped silently.
        ReceiveMessageDTO message = ModelParser.instance().toModel(new String(msg.getPayload()), ReceiveMessageDTO.class);
        if (message == null) {
            return;
        }
        if ("service".equals(message.getNewstype())) {
            try {
                JSONObject service = new JSONObject(message.getNewsMessage());
                // getString throws when any of the five keys is missing, so a partial message
                // triggers neither the dialog nor the refresh.
                ServiceBaoDanMessageReceiver.sendMessageForC(service.getString("time"), service.getString("address"),
                        service.getString("name"), service.getString("content"), service.getString("count"));
            } catch (JSONException e) {
                e.printStackTrace();
                // Returning here keeps SUCCEED from being broadcast for a message that was never
                // shown.
                return;
            }
            context.sendBroadcast(new Intent(CouponDetailsActivity.SUCCEED));
        } else {
            // PushDialog 关闭时移除这条粘性广播
            Intent intent = new Intent(context.getPackageName() + "BROADCAST_MESSAGE_DIALOG");
            intent.putExtra("newsMessage", message.getNewsMessage());
            // Sticky so that a receiver registered after this call still gets the latest message.
            context.sendStickyBroadcast(intent);
        }
    }
}
