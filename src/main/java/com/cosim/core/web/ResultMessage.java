/*
 * Immutable pair of a result code, Success 1 or Fail 0, and message text;
 * BaseController.writeResultMessage writes it as JSON.
 */
package com.cosim.core.web;

/**
 * 操作结果消息
 */
public class ResultMessage {
	public static final int Success = 1;
	public static final int Fail = 0;

	private int result;
	private String message;

	public ResultMessage(int result, String message) {
		this.result = result;
		this.message = message;
	}

	public int getResult() {
		return result;
	}

	public String getMessage() {
		return message;
	}
}
