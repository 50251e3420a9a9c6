package shopstub;

/** The backend stand-in's funds paths (app/funds/*). */
class FundRoutes {
    static void register(final ShopServer s) {
    }
}
