package com.geniteam.roleplayinggame.api;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;

import com.geniteam.roleplayinggame.model.JobStats;
import com.geniteam.roleplayinggame.utils.GameState;

/**
 * The stats sync: sends the pending record GameState.syncData with gangId and sessionKey. Each
 * value is a form field named after its GameData field (cash, energy, totalTime, ...); list
 * elements add their index and the job stats their name: itemRecords0.itemId,
 * jobStats.totalCash, jobStats.jobRecords0.count. A reply of "reset" or "expired" asks the game
 * to start over; a success reply's gang element carries the gang's values kept by the server.
 */
public class SyncClient {
	public static boolean send(String endpoint, String sessionKey) {
		String status = "";
		try {
			HashMap<String, String> form = new HashMap<String, String>();
			fields(GameState.syncData, "", form);
			form.put("gangId", "" + GameState.gang.getGangId());
			form.put("sessionKey", sessionKey);
			Element root = ResponseParser.read(ServerApi.post(endpoint, form));
			status = ResponseParser.status(root);
			if (status.equals("success"))
				for (Element gang : ResponseParser.children(root, "gang")) {
					NamedNodeMap values = gang.getAttributes();
					for (int i = 0; i < values.getLength(); i++)
						ResponseParser.set(GameState.gang, values.item(i).getNodeName(),
								values.item(i).getNodeValue());
				}
		} catch (Exception e) {
		}
		GameState.restartRequired = status.equals("reset") || status.equals("expired");
		GameState.syncFailed = GameState.requestFailed = !status.equals("success");
		return status.equals("success");
	}

	private static void fields(Object record, String prefix, HashMap<String, String> form)
			throws IllegalAccessException {
		for (Field f : record.getClass().getDeclaredFields()) {
			if (Modifier.isStatic(f.getModifiers()))
				continue;
			f.setAccessible(true);
			Object value = f.get(record);
			String name = prefix + f.getName();
			if (value instanceof List) {
				int i = 0;
				for (Object element : (List<?>) value)
					fields(element, name + i++ + ".", form);
			} else if (value instanceof JobStats)
				fields(value, name + ".", form);
			else
				form.put(name, String.valueOf(value));
		}
	}
}
