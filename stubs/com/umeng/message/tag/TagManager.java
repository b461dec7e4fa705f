// Stand-in for the Umeng push tag manager: the tags added or deleted are kept in memory and list() answers them.
package com.umeng.message.tag;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class TagManager {

	private final Set<String> tags = new LinkedHashSet<String>();

	public TagManager() {
	}

	public synchronized Result add(String... newTags) {
		for (String tag : newTags) {
			tags.add(tag);
		}
		return new Result("ok");
	}

	public synchronized Result delete(String... oldTags) {
		for (String tag : oldTags) {
			tags.remove(tag);
		}
		return new Result("ok");
	}

	/** The device's tags, in the order they were first added. */
	public synchronized List<String> list() {
		return new ArrayList<String>(tags);
	}

	/** The answer to add or delete. */
	public static class Result {
		public final String status;

		public Result(String status) {
			this.status = status;
		}

		@Override
		public String toString() {
			return "status:" + status;
		}
	}
}
