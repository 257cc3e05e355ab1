/** Stand-in for the IM cloud SDK: sending messages. */
package com.yuntongxun.ecsdk;

import java.util.UUID;

public class ECChatManager {
	public interface OnSendMessageListener {
		void onSendMessageComplete(ECError error, ECMessage message);
	}

	/** Fills in sender, id and time (status SENDING) at once; the result comes later. */
	public void sendMessage(final ECMessage msg, final OnSendMessageListener l) {
		msg.setFrom(ECDevice.userId);
		msg.setMsgId(UUID.randomUUID().toString());
		msg.setMsgTime(System.currentTimeMillis());
		msg.setDirection(ECMessage.Direction.SEND);
		msg.setMsgStatus(ECMessage.MessageStatus.SENDING);
		final int code = ECDevice.send(msg);
		ECDevice.post(() -> {
			msg.setMsgStatus(code == 200 ? ECMessage.MessageStatus.SUCCESS : ECMessage.MessageStatus.FAILED);
			l.onSendMessageComplete(new ECError(code), msg);
		});
	}
}
