package shopstub;

/** The backend stand-in's order and review paths (app/orders/*). */
class OrderRoutes {
    static void register(final ShopServer s) {
    }
}
