/*
 * Holds connection settings and short status tokens.
 */
package com.jalnorio.college.teacher.im;

/**
 * 常量类
 */
public class Const {
	public static final String XMPP_HOST = "203.0.113.151";

	public static final int XMPP_PORT = 5222;

	/**
	 * Status tokens are a digit from 0 to 5 followed by '$'; nothing shown here parses them.
	 */
	public static final String ONLINE = "0$";
	public static final String CLASS_BEGIN = "1$";
	public static final String CLASS_END = "2$";
	public static final String LOCK_SCREEN = "3$";
	public static final String UNLOCK_SCREEN = "4$";
	public static final String OFFLINE = "5$";
}
