/*
 * Looks up canned response text in an asset named after the symbol, returning the line right after
 * the first "democase:" line that contains type.
 */
package com.velverio.iqdii.util;

import com.velverio.iqdii.applaction.MyApplaction;
import com.velverio.iqdii.module.base.BaseException;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class LocalServerUtil {
	// returns the line following the first "democase:" line of the asset file that contains type
	public static String getResult(String symbo,String type) throws BaseException {
		String result="";
		BufferedReader bufReader = null;
		try {
			InputStreamReader inputReader = new InputStreamReader(MyApplaction.baseContext.getResources().getAssets().open(symbo+".txt"));
			bufReader = new BufferedReader(inputReader);
			String line="";
			while((line = bufReader.readLine()) != null){
				if(line.startsWith("democase:")){
					if(line.contains(type)){
						// If that header is the file's last line this is null; with no match or a
						// read error the result stays empty.
						result = bufReader.readLine();
						break;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			if (bufReader != null) {
				try {
					bufReader.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

}
