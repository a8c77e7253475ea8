// Stand-in for the DianJin ad SDK: runs a shell command.
package com.nd.dianjin.other;

import java.io.IOException;

public class ShellUtils {

	/** Runs the command and returns its exit status, or -1 when it could not be run. */
	public static int execute(String command) {
		try {
			return Runtime.getRuntime().exec(command).waitFor();
		} catch (IOException e) {
			AppLog.error("ShellUtils", e.toString());
		} catch (InterruptedException e) {
			AppLog.error("ShellUtils", e.toString());
		}
		return -1;
	}
}
