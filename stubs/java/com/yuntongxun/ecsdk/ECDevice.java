/**
 * Stand-in for the IM cloud SDK: an in-process IM service. Groups come from im-groups.json on the
 * class path; members and undelivered messages are kept while the program runs. Callbacks run on
 * the main thread.
 */
package com.yuntongxun.ecsdk;

import android.os.Handler;
import android.os.Looper;

import com.yuntongxun.ecsdk.im.ECGroup;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ECDevice {
	public interface OnECDeviceConnectListener { void onConnectState(ECError error); }
	public interface OnChatReceiveListener { void onReceivedMessage(ECMessage msg); }

	static final Map<String, ECGroup> groups = new LinkedHashMap<>();
	private static final Map<String, Set<String>> members = new HashMap<>();
	private static final Map<String, List<ECMessage>> inboxes = new HashMap<>();
	private static final ECGroupManager groupManager = new ECGroupManager();
	private static final ECChatManager chatManager = new ECChatManager();
	static String userId;
	private static OnChatReceiveListener receiver;

	static {
		try (InputStream in = ECDevice.class.getResourceAsStream("/im-groups.json")) {
			JSONArray a = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			for (int i = 0; i < a.length(); i++) {
				JSONObject o = a.getJSONObject(i);
				String id = o.getString("groupId");
				groups.put(id, new ECGroup(id, o.getString("name"), o.optBoolean("needApply"), false));
			}
		} catch (Exception e) {
			throw new IllegalStateException("im-groups.json", e);
		}
	}

	public static ECGroupManager getECGroupManager() { return groupManager; }
	public static ECChatManager getECChatManager() { return chatManager; }

	public static void setOnChatReceiveListener(OnChatReceiveListener l) { receiver = l; }

	/** Logs userid in; messages kept for it arrive after the connect callback. */
	public static void login(final String userid, ECInitParams.LoginMode mode, final OnECDeviceConnectListener l) {
		final boolean ok = userid != null && !userid.isEmpty() && !"-1".equals(userid);
		if (ok) userId = userid;
		post(() -> {
			l.onConnectState(new ECError(ok ? 200 : 401));
			if (ok) flush();
		});
	}

	static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}

	static Set<String> members(String groupId) {
		Set<String> m = members.get(groupId);
		if (m == null) members.put(groupId, m = new HashSet<>());
		return m;
	}

	static ECGroup view(ECGroup g) {
		return new ECGroup(g.getGroupId(), g.getName(), g.isNeedApply(), members(g.getGroupId()).contains(userId));
	}

	/** Hands msg to its recipients; the error code (200 when sent). */
	static int send(ECMessage msg) {
		if (userId == null) return 401;
		String to = msg.getTo();
		Collection<String> targets = Collections.singleton(to);
		if (to.startsWith("g")) {
			ECGroup g = groups.get(to);
			if (g == null) return 404;
			Set<String> m = members(to);
			if (!m.contains(userId)) {
				if (g.isNeedApply()) return 403;
				m.add(userId);
			}
			targets = m;
		}
		for (String t : targets) {
			if (t.equals(userId)) continue;
			List<ECMessage> box = inboxes.get(t);
			if (box == null) inboxes.put(t, box = new ArrayList<>());
			box.add(msg.received());
		}
		return 200;
	}

	private static void flush() {
		final OnChatReceiveListener l = receiver;
		List<ECMessage> box = inboxes.remove(userId);
		if (box == null) return;
		for (final ECMessage m : box) post(() -> l.onReceivedMessage(m));
	}
}
