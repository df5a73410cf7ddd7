/*
 * Names the three phases a connection can be in; no transitions between them are defined here.
 */
package com.ralsaria.nan_an_driver.mina;

/**
 * mina连接状态
 */
public class ConnectionState {

	public enum State {
		/**
		 * 连接中
		 */
		CONNECTING,
		CONNECTED,
		DISCONNECTED;
	}

}
