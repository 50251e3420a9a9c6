package shopstub;

/** The backend stand-in's commodity paths (app/item/*). */
class ItemRoutes {
    static void register(final ShopServer s) {
    }
}
