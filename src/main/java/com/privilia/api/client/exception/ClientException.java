package com.privilia.api.client.exception;

/**
 * 客户端调用异常
 * 
 */
public class ClientException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * @param message
	 */
	public ClientException(String message) {
		super(message);
	}
}
