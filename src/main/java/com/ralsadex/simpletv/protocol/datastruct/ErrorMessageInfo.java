package com.ralsadex.simpletv.protocol.datastruct;

/**
 * What a failed HuanInterface call reports: a message text and a type code, one of the
 * CommonConstants.ERROR_TYPE_* values.
 */
public class ErrorMessageInfo {
	//错误信息
	private String m_errormessage;
	//错误类型
	private int m_errortype = CommonConstants.ERROR_TYPE_NO_ERROR;

	public void setErrorMessage(String errormessage){ m_errormessage = errormessage; }
	public String getErrorMessage(){ return m_errormessage; }

	/**
	 * The type starts as ERROR_TYPE_NO_ERROR, so an object no call has touched reads as no error.
	 */
	public void setErrorType(int errortype){ m_errortype = errortype; }
	public int getErrorType(){ return m_errortype; }
}
