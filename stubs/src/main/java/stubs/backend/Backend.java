package stubs.backend;

/**
 * Backend stand-in (a replacement for the app's own backend, which can't be had; see Store): the
 * routes of its hosts, one file per API area. app = baseUrl (I:P), https = appHttpsUrl (its
 * *Https paths; the app host's routes are served there too), www = wwwUrl (W), web = the mobile
 * web pages (WH:PH), upload = the upload host (VS).
 */
public final class Backend {
	public final Http app, https, www, web, upload;
	private final Store store;

	public Backend(Store store) {
		this.store = store;
		app = new Http(store, "app");
		https = new Http(store, "https");
		www = new Http(store, "www");
		web = new Http(store, "web");
		upload = new Http(store, "upload");
		MemberApi.register(app, web, https);
		FriendApi.register(app, www);
		FinancingApi.register(app, https);
		TradeApi.register(app, https);
		HallApi.register(app);
		RoomApi.register(app);
		SystemApi.register(app, www, web, upload);
		https.fallback(app);
	}

	/** Hands the seed's rooms to the chat server stand-in (after it started). */
	public void seedRooms() {
		RoomApi.seed(store);
	}
}
