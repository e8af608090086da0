package backend;

/** placeholder until its area lands */
class ShopApi {
	static void register(Backend b) {
	}
}
