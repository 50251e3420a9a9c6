package shopstub;

/** The backend stand-in's store paths (app/shop/*). */
class StoreRoutes {
    static void register(final ShopServer s) {
    }
}
