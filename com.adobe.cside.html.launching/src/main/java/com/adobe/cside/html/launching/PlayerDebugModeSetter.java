/*
 * Sets the PlayerDebugMode flag to 1 for CSXS.4. On Windows it runs REG ADD under the current
 * user's registry key; elsewhere it runs defaults write for each listed domain through the given
 * CommandExecutor.
 */
package com.adobe.cside.html.launching;

import java.io.IOException;

public class PlayerDebugModeSetter {
	
	CommandExecutor executor;
	Boolean isWindows;
	
	public PlayerDebugModeSetter(CommandExecutor executor, boolean isWindows) {
		this.executor = executor;
		this.isWindows = isWindows;
	}

	public void setPlayerDebugMode() throws IOException {

		if(isWindows){
			Runtime.getRuntime().exec("REG ADD HKCU\\Software\\Adobe\\CSXS.4 /v PlayerDebugMode /t REG_SZ /d 1 /f");
		}else{
		
            String csxsNumVersion = "4";
			String[] csxsIds = {"com.adobe.CSXS." + csxsNumVersion};

			for(String csxsId : csxsIds){
					String cmds[] = new String[] {"defaults", "write", csxsId, "PlayerDebugMode", "1"};	
					executor.execute(cmds);
			}
		}
	}
}
