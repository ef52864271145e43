package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for Umeng social's SocializeConfig (com.umeng.socialize.bean): the one configuration
 * all services share, holding the SSO handlers by request code and the platforms of the share
 * panel in their order.
 */
public class SocializeConfig {
	private static final SocializeConfig config = new SocializeConfig();

	private final Map<Integer, UMSsoHandler> ssoHandlers = new HashMap<Integer, UMSsoHandler>();
	private final List<SHARE_MEDIA> platforms =
			new ArrayList<SHARE_MEDIA>(Arrays.asList(SHARE_MEDIA.values()));
	private final Set<SHARE_MEDIA> removed = EnumSet.noneOf(SHARE_MEDIA.class);

	public static SocializeConfig getSocializeConfig() {
		return config;
	}

	public synchronized void setSsoHandler(UMSsoHandler handler) {
		ssoHandlers.put(handler.getRequstCode(), handler);
	}

	public synchronized UMSsoHandler getSsoHandler(int requestCode) {
		return ssoHandlers.get(requestCode);
	}

	public synchronized void removePlatform(SHARE_MEDIA... medias) {
		removed.addAll(Arrays.asList(medias));
	}

	public synchronized void setPlatformOrder(SHARE_MEDIA... medias) {
		platforms.removeAll(Arrays.asList(medias));
		platforms.addAll(0, Arrays.asList(medias));
	}

	/** The platform the share panel shows first, which the stand-in's share goes to. */
	public synchronized SHARE_MEDIA getFirstPlatform() {
		for (SHARE_MEDIA media : platforms) {
			if (!removed.contains(media)) {
				return media;
			}
		}
		return SHARE_MEDIA.SINA;
	}
}
