/*
 * Network exception that carries one of the four error type codes and its own message text.
 */
package com.velverio.iqdii.module.trade.comm.service;

public class ConnectionException extends Exception {
	
	private static final long serialVersionUID = 1L;
	
	public static final int ERROR_TYPE_NOT_CONNECTED = 0;
    public static final int ERROR_TYPE_NOT_LOGINED = 1;
    public static final int ERROR_TYPE_CONNECT_FAILED = 2;
    public static final int ERROR_TYPE_CONNECT_TIMEOUT = 3;
    
    /**
     * These defaults apply when a constructor omits a value: the generic network-error text and
     * ERROR_TYPE_NOT_CONNECTED (0).
     */
    private String message = "出现网络错误或连接中断或连接超时异常！";
    private int errorType = ERROR_TYPE_NOT_CONNECTED;
    
    public ConnectionException(){
        
    }
    
    public ConnectionException(int errorType) {
        this.errorType = errorType;
    }
    
    public ConnectionException(String message) {
        this.message = message;
    }
    
    public ConnectionException(String message, int errorType) {
        this.errorType = errorType;
        this.message = message;
    }
    
    public int getErrorType() {
        return errorType;
    }
    public void setErrorType(int errorType) {
        this.errorType = errorType;
    }
    
    @Override
    public String getMessage() {
        return message;
    }
    
    @Override
    public String toString() {
        // Throwable.toString adds the class name and getLocalizedMessage, which falls back to the
        // overridden getMessage. So new ConnectionException(3) prints errorType=3; followed by the
        // class name and the default text.
        return "errorType=" + errorType + ";" + super.toString();
    }

}
