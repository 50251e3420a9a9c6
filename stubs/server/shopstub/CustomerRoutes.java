package shopstub;

/** The backend stand-in's customer and demand-pool paths (app/client/*, app/demand/*). */
class CustomerRoutes {
    static void register(final ShopServer s) {
    }
}
