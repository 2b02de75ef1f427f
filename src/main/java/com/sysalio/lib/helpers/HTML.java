/*
 * Wraps text in HTML bold tags, e.g. bold("Hi") returns "<b>Hi</b>".
 */
package com.sysalio.lib.helpers;

public class HTML {
	public static String bold(String txt){
		return "<b>"+txt+"</b>";
	}
	
	
}
