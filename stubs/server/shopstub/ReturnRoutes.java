package shopstub;

/** The backend stand-in's after-sale paths (app/return/*). */
class ReturnRoutes {
    static void register(final ShopServer s) {
    }
}
