package com.ralsaria.nan_an_driver.mina.message;

/**
 * One message of the long connection: command, sequence number and content.
 */
public class Packet {
	private int cmd;
	private int seq;
	private String content;

	public int getCmd() {
		return cmd;
	}

	public int getSeq() {
		return seq;
	}

	public String getContent() {
		return content;
	}
}
