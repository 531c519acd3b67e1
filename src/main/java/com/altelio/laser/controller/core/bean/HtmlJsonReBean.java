/*
 * Reports an operation's outcome as an error code and a message, where a null error code means
 * success.
 */
package com.altelio.laser.controller.core.bean;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class HtmlJsonReBean {

	public static final String ERRORCODE = "error";

	private String errorCode;
	private String msg;

	public boolean isSuccess() {
		return null == this.errorCode;
	}
}
