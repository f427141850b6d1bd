/*
 * Shared constants: the keys a media search can be made by, and integer error codes.
 */
package com.ralsadex.simpletv.protocol.datastruct;

public class CommonConstants {

    /**
     * Search keys are plain lowercase strings; compare them with equals, not ==.
     */
    public static final String SEARCHMEDIA_BY_TITLE = "title";
    public static final String SEARCHMEDIA_BY_DIRECTOR = "director";
    public static final String SEARCHMEDIA_BY_ACTOR = "actor";
    public static final String SEARCHMEDIA_BY_CHANNEL = "channel";
    public static final String SEARCHMEDIA_BY_TYPE = "type";
    public static final String SEARCHMEDIA_BY_SOURCE = "source";

    /**
     * Apart from NO_ERROR (0), each code up to SOCKET_ERROR is a distinct power of two from 1 to
     * 8192, so each owns one bit of an int.
     */
    public static final int ERROR_TYPE_NO_ERROR = 0;
    public static final int ERROR_TYPE_IO_EXCEPTION = 1;
    public static final int ERROR_TYPE_CLIENT_PROTOCOL = 2;
    public static final int ERROR_TYPE_UNSUPPORTED_ENCODING = 4;
    public static final int ERROR_TYPE_INVALID_INPUT_PARAMETER = 8;
    public static final int ERROR_TYPE_ALLOCATE_OBJECT_FAILED = 16;
    public static final int ERROR_TYPE_PARSE_PROCESS_ERROR = 32;
    public static final int ERROR_TYPE_PARSE_CONFIGURATION = 64 ;
    public static final int ERROR_TYPE_SAX = 128;
    public static final int ERROR_TYPE_PARSE_IO = 256;
    public static final int ERROR_TYPE_PARSE_SAX= 512;
    public static final int ERROR_TYPE_BAD_RESPONSE_CONTENT = 1024;
    public static final int ERROR_TYPE_SOCKET_TIMEOUT = 1024*2;
    public static final int ERROR_TYPE_UNKNOWN_HOST = 1024*4;
    public static final int ERROR_TYPE_SOCKET_ERROR = 1024*8;
	/**
	 * Evaluates to Integer.MIN_VALUE, which sets only the sign bit and shares no bit with the
	 * codes above.
	 */
	public static final int ERROR_TYPE_UNKNOWN_ERROR = -2147483647 - 1; //最小的int数值	
	
}
