/** Stand-in for the IM cloud SDK: a text message. */
package com.yuntongxun.ecsdk;

public class ECMessage {
	public enum MessageStatus { SENDING, SUCCESS, FAILED, RECEIVE }
	public enum Direction { SEND, RECEIVE }
	public enum Type { TXT }

	private String msgId, from, to, nickName, text;
	private long msgTime;
	private Direction direction = Direction.SEND;
	private MessageStatus msgStatus = MessageStatus.SENDING;

	public String getMsgId() { return msgId; }
	public void setMsgId(String msgId) { this.msgId = msgId; }
	public String getFrom() { return from; }
	public void setFrom(String from) { this.from = from; }
	public String getTo() { return to; }
	public void setTo(String to) { this.to = to; }
	public String getNickName() { return nickName; }
	public void setNickName(String nickName) { this.nickName = nickName; }
	public String getText() { return text; }
	public void setText(String text) { this.text = text; }
	public long getMsgTime() { return msgTime; }
	public void setMsgTime(long msgTime) { this.msgTime = msgTime; }
	public Direction getDirection() { return direction; }
	public void setDirection(Direction direction) { this.direction = direction; }
	public MessageStatus getMsgStatus() { return msgStatus; }
	public void setMsgStatus(MessageStatus msgStatus) { this.msgStatus = msgStatus; }
	/**
	 * This stub always gives TXT, whereas the SDK's message type also covers other kinds of
	 * message, such as images, voice and files.
	 */
	public Type getType() { return Type.TXT; }

	/** The conversation: the group, or the other side of a one-to-one chat (group ids start with "g"). */
	public String getSessionId() {
		return direction == Direction.RECEIVE && !to.startsWith("g") ? from : to;
	}

	/** The copy a recipient gets. */
	ECMessage received() {
		ECMessage m = new ECMessage();
		m.msgId = msgId; m.from = from; m.to = to; m.nickName = nickName; m.text = text; m.msgTime = msgTime;
		m.direction = Direction.RECEIVE;
		m.msgStatus = MessageStatus.RECEIVE;
		return m;
	}
}
