/*
 * Common base for server responses, holding error details plus an error code and HTTP status that
 * default to 0 and 200.
 */
package com.solvetor.backendshared.responses;

import app.base.common.serialization.SerializationUtils;
import game.engine.util.text.StringUtil;

import java.io.Serializable;

public class BaseResponse implements Serializable {

	public String errorMessage;
	public String exceptionClass;
	public String stackTrace;
	public int errorCode = 0;
	public int httpStatusCode = 200;

	public String describeError() {
		return exceptionClass + ": " + errorMessage + "\r\n" + stackTrace;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public String getExceptionClass() {
		return exceptionClass;
	}

	public String getStackTrace() {
		return stackTrace;
	}

	/**
	 * Any one signal counts as an error: a non-empty exception class, a nonzero error code, or a
	 * status other than 200; a message alone does not.
	 */
	public boolean hasError() {
		return (!StringUtil.isEmpty(exceptionClass) || errorCode != 0 || httpStatusCode != 200);
	}

	@Override
	public String toString() {
		return SerializationUtils.stringify(this, true);
	}
}
