package shopstub;

/** The backend stand-in's home, settings and messages paths (app/shop/home, app/setting/*, app/inform/*). */
class HomeRoutes {
    static void register(final ShopServer s) {
    }
}
