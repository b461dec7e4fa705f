// Stand-in for the Umeng push agent: one per process, keeps the device's tags and aliases in memory.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.tag.TagManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PushAgent {

	private static PushAgent instance;

	private final TagManager tagManager = new TagManager();
	/** alias type -> aliases of that type */
	private final Map<String, List<String>> aliases = new HashMap<String, List<String>>();

	private PushAgent() {
	}

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null) {
			instance = new PushAgent();
		}
		return instance;
	}

	public TagManager getTagManager() {
		return tagManager;
	}

	/** Adds the alias to those of its type. */
	public synchronized boolean addAlias(String alias, String aliasType) {
		List<String> list = aliases.get(aliasType);
		if (list == null) {
			list = new ArrayList<String>();
			aliases.put(aliasType, list);
		}
		if (!list.contains(alias)) {
			list.add(alias);
		}
		return true;
	}

	/** Makes the alias the only one of its type. */
	public synchronized boolean addExclusiveAlias(String alias, String aliasType) {
		List<String> list = new ArrayList<String>();
		list.add(alias);
		aliases.put(aliasType, list);
		return true;
	}

	public synchronized boolean removeAlias(String alias, String aliasType) {
		List<String> list = aliases.get(aliasType);
		if (list != null) {
			list.remove(alias);
		}
		return true;
	}
}
