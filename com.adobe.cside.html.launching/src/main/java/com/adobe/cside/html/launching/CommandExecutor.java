/*
 * Starts an external command without waiting for it to exit, and hands its standard output and
 * error streams to ProcStreamHelper threads tagged IN and ERR.
 */
package com.adobe.cside.html.launching;

import com.adobe.cside.html.core.helpers.ProcStreamHelper;

import java.io.IOException;

public class CommandExecutor{
    
	public void execute(String cmdArray[]) throws IOException{
		Process process = Runtime.getRuntime().exec(cmdArray);
		new ProcStreamHelper(process.getInputStream(), "IN").start();
		new ProcStreamHelper(process.getErrorStream(), "ERR").start();
	}	
}
