/*
 * Tracks one outgoing packet's retry state. isExpired checks a Sending message against
 * lastSendTime plus timeoutMillis. isTimeout checks a WaitReply message against a retry deadline
 * that grows with sendTimes.
 */
package com.ralsaria.nan_an_driver.mina.message;

/**
 * 正在发送的消息
 */
public class SendingMessage {

	private Packet packet;
	private int interval;
	private SendStatus status;

	public int sendTimes = 0;
	public long lastSendTime = 0;

	private int emergencyLevel;
	private int totalTimeoutTimes;
	private boolean needResponse;
	private int timeoutMillis; // 消息需在x毫秒内发出去，超时还未发出去就失败

	public enum SendStatus {
		None,
		Sending,
		WaitReply,
		SentSuccess, //已发送成功
		SentFailed; //已发送失败
	}

	public boolean isExpired() {

		// Any status other than Sending counts as not expired.
		if (this.status == SendStatus.Sending )
			return System.currentTimeMillis() > this.getExpireTime();

		return false;
	}

	public boolean isTimeout() {

		if (this.status == SendStatus.WaitReply) {
			// Statuses other than WaitReply never report a timeout.
			return System.currentTimeMillis() > this.computeNextSendTime();
		}

		return false;
	}

	// 等待间隔按已发送次数的阶乘增长
	private long computeNextSendTime() {

		long powInterval = 1;
		for (int i = 0; i < this.sendTimes; i++) {
			powInterval *= (i + 1);
		}
		// Example: interval 1000 and sendTimes 3 give 1*2*3 = 6, so the deadline is lastSendTime +
		// 6000; with sendTimes 0 the loop is skipped and the deadline is lastSendTime + 1000.
		return this.lastSendTime + powInterval * this.interval;
	}

	private long getExpireTime() {

		return this.lastSendTime + this.timeoutMillis;
	}

	@Override
	public String toString() {
		return "SendingMessage [cmd=" + packet.getCmd() + "seq ="+packet.getSeq() + "content ="+packet.getContent()+
				", interval=" + interval + ", status=" + status
				+ ", sendTimes=" + sendTimes + ", lastSendTime=" + lastSendTime
				+ ", emeryLevel=" + emergencyLevel + ", totalTimeoutTimes="
				+ totalTimeoutTimes + ", needResponse=" + needResponse
				+ ", isExpired=" + isExpired() + ", isTimeout="
				+ isTimeout() + "]";
	}
}
