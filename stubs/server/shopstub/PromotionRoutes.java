package shopstub;

/** The backend stand-in's promotion paths (app/promotion/*). */
class PromotionRoutes {
    static void register(final ShopServer s) {
    }
}
